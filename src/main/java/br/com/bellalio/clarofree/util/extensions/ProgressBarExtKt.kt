/*
 * Animates a ProgressBar from its current progress to a target value over one second, optionally
 * reporting each frame to a listener.
 */
package br.com.bellalio.clarofree.util.extensions

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ProgressBar

fun ProgressBar.animateProgress(
    progress: Int,
    listener: ValueAnimator.AnimatorUpdateListener? = null
) {
    val animation =
        ObjectAnimator.ofInt(this, "progress", progress).setDuration(1000).apply {
            listener?.let {
                addUpdateListener(listener)
            }
        }

    animation.start()
}
