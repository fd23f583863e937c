/*
 * Shows a half-circle progress arc built from an inflated layout holding a container and a
 * circular indicator. After the first layout pass, the container's height is set to half the
 * measured width, and the indicator is sized to the full width. The code only sets progress
 * values, and it does so through setProgress.
 */
package br.com.bellalio.clarofree.modules.widget.custom.arcprogress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.bellalio.clarofree.R
import com.google.android.material.progressindicator.CircularProgressIndicator

class CFArcProgressBar @JvmOverloads constructor(
    context: Context,
    _attrs: AttributeSet
) : ConstraintLayout(context, _attrs) {

    /**
     * Both lookups are lazy, so they resolve only after inflate has attached the layout; reading
     * them before the inflate call in init would return null.
     */
    private val container by lazy { findViewById<ConstraintLayout>(R.id.comp_arc_progress_view_container) }
    private val progressBar by lazy { findViewById<CircularProgressIndicator>(R.id.comp_arc_progress_view_bar) }

    init {
        inflate(context, R.layout.comp_arc_progress_bar, this)

        // The arc is a half circle: its height is half of the measured width
        if (isLaidOut && !isLayoutRequested) {
            // With a measured width of 300 px, the container becomes 150 px tall, the bar becomes
            // 300 by 150, and the indicator diameter becomes 300. The circle therefore spans the
            // full width while the view is only half as tall.
            val size = measuredWidth
            val halfSize = size / 2
            val containerParams = container.layoutParams as ConstraintLayout.LayoutParams
            containerParams.height = halfSize
            container.layoutParams = containerParams
            val barParams = progressBar.layoutParams as ConstraintLayout.LayoutParams
            barParams.width = size
            barParams.height = halfSize
            progressBar.layoutParams = barParams
            progressBar.setIndicatorSize(size)
        } else {
            // While the constructor runs, the view has usually not been laid out yet, so this
            // branch is the common one and waits for a real measured width.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the sizing is applied once; later
                    // width changes do not resize the arc.
                    v.removeOnLayoutChangeListener(this)

                    val size = v.measuredWidth
                    val halfSize = size / 2
                    val containerParams = container.layoutParams as ConstraintLayout.LayoutParams
                    containerParams.height = halfSize
                    container.layoutParams = containerParams
                    val barParams = progressBar.layoutParams as ConstraintLayout.LayoutParams
                    barParams.width = size
                    barParams.height = halfSize
                    progressBar.layoutParams = barParams
                    progressBar.setIndicatorSize(size)
                }
            })
        }
    }

    /**
     * The value is passed straight to the indicator, so its valid range is whatever max the
     * indicator has.
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }
}
