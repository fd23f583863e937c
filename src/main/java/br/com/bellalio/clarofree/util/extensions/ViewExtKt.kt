/*
 * Changes view visibility and sets or animates a view's horizontal bias inside its
 * ConstraintLayout parent, which each bias call requires or throws Resources.NotFoundException.
 */
package br.com.bellalio.clarofree.util.extensions

import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun View.setInvisible(): Unit {
    visibility = View.INVISIBLE
}

fun View.setGone(): Unit {
    visibility = View.GONE
}

fun View.setVisible(): Unit {
    visibility = View.VISIBLE
}

fun View.setHorizontalBias(bias: Float) {
    val parent = parent as? ConstraintLayout ?: throw Resources.NotFoundException(
        "Parent must be instance of ConstraintLayout"
    )
    ConstraintSet().apply {
        clone(parent)
        // Pinning both sides to the parent with zero margin is what makes the bias position the
        // view across the parent's width.
        connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
        connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
        setHorizontalBias(id, bias)
    }.applyTo(parent)
}

fun View.animateHorizontalBias(bias: Float, startBias: Float? = null) {
    val parent = parent as? ConstraintLayout ?: throw Resources.NotFoundException(
        "Parent must be instance of ConstraintLayout"
    )
    // Without startBias, the current bias is read from a snapshot of the parent's constraints.
    val initialBias = startBias ?: ConstraintSet().apply {
        clone(parent)
    }.getConstraint(id).layout.horizontalBias
    ValueAnimator().apply {
        setObjectValues(initialBias, bias)
        duration = 1000 // in ms
        addUpdateListener { applyAnimatedBias(parent, this@animateHorizontalBias, it) }
        start()
    }
}

private fun applyAnimatedBias(
    parent: ConstraintLayout,
    view: View,
    animation: ValueAnimator
) {
    // Each frame clones the parent's current constraints, so other changes made during the
    // one-second animation are kept while only this view's bias moves.
    val constraintSet = ConstraintSet().apply {
        clone(parent)
        setHorizontalBias(view.id, animation.animatedValue as Float)
    }
    constraintSet.applyTo(parent)
}
