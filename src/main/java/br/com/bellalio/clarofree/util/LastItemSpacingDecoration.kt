/*
 * A divider decoration that gives every item except the last the divider's offsets and a right
 * margin of spacing dp, while the last item gets no offsets at all.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class LastItemSpacingDecoration(
    context: Context,
    orientation: Int,
    spacing: Int
) : DividerItemDecoration(context, orientation) {

    /**
     * Given in dp; for example, 8 at a display density of 3 becomes 24 px.
     */
    private var spacing: Int? = spacing

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Compares the adapter position with state.itemCount - 1 to find the last item.
        if (parent.getChildAdapterPosition(view) == (state.itemCount - 1)){
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
            spacing?.let {
                // Replaces the right offset set by super instead of adding to it.
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), parent.context.resources.displayMetrics).toInt()
            }
        }
    }
}
