// Stand-in for ExoPlayer 2's player view (see ExoPlayer.kt): a plain black frame with a surface child.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer

class StyledPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var player: ExoPlayer? = null
    var useController = true
    val videoSurfaceView: View? = SurfaceView(context).also { addView(it) }
    var isResumed = false
        private set

    fun onResume() {
        isResumed = true
    }

    fun onPause() {
        isResumed = false
    }
}
