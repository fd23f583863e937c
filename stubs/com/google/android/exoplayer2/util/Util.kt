// Stand-in for ExoPlayer 2's Util (see ExoPlayer.kt).
package com.google.android.exoplayer2.util

import android.os.Build

object Util {
    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}
