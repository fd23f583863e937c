// Stand-in for Google Mobile Ads' AdMob adapter class (not served): only named as the key of network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
