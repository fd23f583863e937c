/*
 * Shows placeholder skeleton rows with a shimmer effect while real content loads, then cross-fades
 * to that content. startSkeleton fills skeletonLayout with inflated copies of itemLayoutRes,
 * starts the optional shimmer, and brings the skeleton to the front. replaceSkeletonWith fades the
 * real view in and the skeleton out over 500 ms, then stops and hides the shimmer. Both methods
 * act on the same skeletonLayout and shimmerLayout.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import io.supercharge.shimmerlayout.ShimmerLayout
import kotlin.math.floor

class SkeletonLoader(
    private val context: Context,
    private val skeletonLayout: LinearLayout,
    private val shimmerLayout: ShimmerLayout?,
    private val itemCount: Int?,
    private val itemLayoutRes: Int
) {

    private fun inflateSkeletonItems() {
        // A null itemCount falls back to a count based on the screen height.
        val totalItemCount = itemCount ?: calculateItemCount()
        val inflater = LayoutInflater.from(context)

        skeletonLayout.apply {
            postInvalidate()
            removeAllViews()

            // downTo 0 includes 0, so this adds totalItemCount + 1 views; for example, itemCount 5
            // gives 6 rows.
            for (i in totalItemCount downTo 0) {
                // Inflating with a null parent ignores the layout_* attributes of the item's root.
                addView(
                    inflater.inflate(itemLayoutRes, null) as ViewGroup
                )
            }
        }
    }

    private fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Example: a height of 1920 px with the dimension at 48 px gives 1920 / 48 = 40. Integer
     * division has already dropped any fraction, so floor leaves the value unchanged.
     */
    private fun calculateItemCount() = floor(
        (getScreenHeight(context) /
                context.resources.getDimension(R.dimen.activity_horizontal_margin)
            .toInt()).toDouble()
    ).toInt()

    fun startSkeleton() {
        inflateSkeletonItems()
        shimmerLayout?.apply {
            alpha = 1F
            // Each shimmer sweep takes 2000 ms.
            setShimmerAnimationDuration(2000)
            setVisible()
            startShimmerAnimation()

        }
        skeletonLayout.apply {
            alpha = 1F
            setVisible()
            bringToFront()
        }
    }

    fun replaceSkeletonWith(viewToReplaceSkeleton: View) {
        viewToReplaceSkeleton.apply {
            setVisible()
            alpha = 0F
        }.animate().alpha(1F).setDuration(500).start()

        // The skeleton is only faded to alpha 0, not hidden; the end action acts on shimmerLayout
        // alone.
        skeletonLayout.animate().alpha(0F).setDuration(500)
            .withEndAction(::stopShimmerAndHide).start()
    }

    /**
     * Runs as the end action of the 500 ms skeleton fade.
     */
    private fun stopShimmerAndHide(){
        shimmerLayout?.let {
            it.stopShimmerAnimation()
            it.setGone()
        }
    }
}
