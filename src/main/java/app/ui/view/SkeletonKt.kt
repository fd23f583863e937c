/*
 * Wraps views in the skeleton library's placeholder layouts and returns a SkeletonHandle instead
 * of the library's Skeleton type. Lists go through the library's applySkeleton, and other views
 * are replaced in their parent by a SkeletonLayout that holds them. Both paths end in toHandle.
 */
package app.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.applySkeleton as applyLibrarySkeleton

/**
 * Wraps this list in a skeleton showing skeletonCount placeholder items of the layout, three by
 * default.
 */
fun RecyclerView.applySkeleton(
    @LayoutRes layoutResId: Int,
    skeletonCount: Int = 3,
    config: SkeletonConfig = SkeletonConfig.default(context),
): SkeletonHandle = applyLibrarySkeleton(
    layoutResId,
    skeletonCount,
    config,
).toHandle()

/**
 * Puts this view inside a SkeletonLayout that keeps the view's parent slot and layout params.
 */
fun View.createSkeleton(
    config: SkeletonConfig,
): SkeletonHandle {
    val parent: ViewGroup? = parent as? ViewGroup
    // The index is read before the view is removed, so the wrapper goes back into the same slot. A
    // view with no parent uses 0.
    val indexOfLayouts: Int = parent?.indexOfChild(this) ?: 0
    val layoutParams: ViewGroup.LayoutParams? = layoutParams

    if (parent != null) {
        // An Android view can have only one parent at a time, so it leaves its old parent before
        // being wrapped.
        parent.removeView(this)
    }

    val skeletonLayout = SkeletonLayout(
        context,
        null,
        0,
        this,
        config,
    )

    if (layoutParams != null) {
        skeletonLayout.layoutParams = layoutParams
    }

    // Without a parent, the caller must attach the returned wrapper itself.
    if (parent != null) {
        parent.addView(skeletonLayout, indexOfLayouts)
    }

    return skeletonLayout.toHandle()
}

/**
 * show() puts the placeholder over the content, hide() brings the content back.
 */
private fun com.faltenreich.skeletonlayout.Skeleton.toHandle(): SkeletonHandle = object : SkeletonHandle {
    override fun show() = showSkeleton()
    override fun hide() = showOriginal()
}
