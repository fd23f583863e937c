package app.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.recyclerview.SkeletonRecyclerView

/**
 * Wraps this list in a skeleton showing itemCount placeholder items, with three spans by default.
 */
fun RecyclerView.applySkeleton(
    itemCount: Int,
    spanCount: Int = 3,
    config: SkeletonConfig = SkeletonConfig.defaultConfig(context),
): SkeletonHandle = SkeletonRecyclerView(
    this,
    itemCount,
    spanCount,
    config,
)

fun View.createSkeleton(
    config: SkeletonConfig,
): SkeletonHandle {
    // Index and layout params are read before removal, because they are lost once the view is
    // detached.
    val parent: ViewGroup? = parent as? ViewGroup
    val indexOfLayouts: Int = parent?.indexOfChild(this) ?: 0
    val layoutParams: ViewGroup.LayoutParams? = layoutParams

    if (parent != null) {
        // Android allows a view only one parent, so it is detached before being wrapped.
        parent.removeView(this)
    }

    val skeletonLayout = SkeletonLayout(
        this,
        config,
    )

    if (layoutParams != null) {
        skeletonLayout.layoutParams = layoutParams
    }

    if (parent != null) {
        // The wrapper takes the view's old slot, so sibling order is unchanged.
        parent.addView(skeletonLayout, indexOfLayouts)
    }

    return skeletonLayout
}
