// Stand-in for the IMA SDK's ad data (see com/google/android/exoplayer2/ExoPlayer.kt): the click-through URL.
package com.google.ads.interactivemedia.v3.impl.data

class AdImpl(val clickThruUrl: String?)
