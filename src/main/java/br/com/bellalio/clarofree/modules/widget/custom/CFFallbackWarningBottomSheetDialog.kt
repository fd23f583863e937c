/*
 * Shows a warning bottom sheet with a title, description, action button, close image and a
 * clickable container. The sheet opens fully expanded and ignores taps outside it. Callers set the
 * texts and click listeners through the setters. Each view is looked up lazily and is nullable, so
 * a setter does nothing if its view is missing from the layout.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.bellalio.clarofree.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

@Suppress("RedundantVisibilityModifier")
public class CFFallbackWarningBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.CFStoreBottomSheetStyle) {

    /**
     * Lazy lookups run only after init has called setContentView, so the ids resolve against the
     * inflated layout.
     */
    private val title: TextView? by lazy {
        findViewById<TextView>(R.id.fallback_warning_title)
    }

    private val description: TextView? by lazy {
        findViewById<TextView>(R.id.fallback_warning_description)
    }

    private val goBackButton: Button? by lazy {
        findViewById<Button>(R.id.go_bak_to_home_screen_btn)
    }

    private val container: ConstraintLayout? by lazy {
        findViewById<ConstraintLayout>(R.id.video_thumb_container)
    }

    private val closeImage: ImageView? by lazy {
        findViewById<ImageView>(R.id.imgv_close_bottom_sheet)
    }

    private var behavior: BottomSheetBehavior<*>? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.fallback_warning_bottom_sheet, null)
        setContentView(contentView)
        setCanceledOnTouchOutside(false)

        // The content view's parent exists only after setContentView. It is the sheet container
        // the behavior is read from, so these lines must stay after that call or the cast fails.
        val parent = contentView.parent as View
        behavior = BottomSheetBehavior.from(parent)
        // When the sheet is dragged down, it goes straight to hidden and skips the collapsed
        // state.
        behavior?.skipCollapsed = true

        // ownerActivity is set only when the dialog was built with an Activity context.
        if (context is Activity) {
            ownerActivity = context
        }

    }

    public fun setWarningDescription(description: String) {
        this.description?.text = description
    }

    public fun setWarningTitle(title: String) {
        this.title?.text = title
    }

    public fun setButtonText(btnTile: String) {
        this.goBackButton?.text = btnTile
    }

    public fun setButtonClickListener(onClickListener: View.OnClickListener) {
        this.goBackButton?.setOnClickListener(onClickListener)
    }

    public fun setCloseClickListener(onClickListener: View.OnClickListener) {
        this.closeImage?.setOnClickListener(onClickListener)
    }

    public fun setContainerClickListener(onClickListener: View.OnClickListener) {
        this.container?.setOnClickListener(onClickListener)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet is fully expanded each time it is shown, not only the
        // first time.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
