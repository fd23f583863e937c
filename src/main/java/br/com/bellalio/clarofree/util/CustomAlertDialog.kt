/*
 * An app-styled dialog built from a view-binding layout and set up through a nested Builder that
 * stores each setting and applies them in create(). The private constructor inflates the layout,
 * makes the window transparent and full width, wires the close button to dismiss, and shows the
 * dialog at once, so every instance is visible as soon as it exists. The dialog's setters hide or
 * show views depending on whether content was given. The button handlers dismiss first and then
 * notify the listener with the standard DialogInterface button constants.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import br.com.bellalio.clarofree.R
import app.binding.CustomDialogBinding

class CustomAlertDialog private constructor(
    context: Context
): androidx.appcompat.app.AppCompatDialog(context){

    /**
     * Declared before the init block, so it is already inflated when init calls setContentView.
     */
    private val binding = CustomDialogBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        // The transparent background lets the layout's own background show; the width matches the
        // parent and the height wraps the content.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.dialogCustomClose.setOnClickListener(::dismissOnClick)

        // Because the dialog shows itself here, Builder.create() already returns a visible dialog.
        show()
    }

    /**
     * Clears earlier content first, so a second call replaces the content rather than stacking it;
     * null hides the container.
     */
    fun setCustomContent(customContent: View?) {
        binding.dialogCustomContent.removeAllViews()

        if (customContent == null) {
            binding.dialogCustomContent.visibility = View.GONE
        } else {
            binding.dialogCustomContent.visibility = View.VISIBLE
            binding.dialogCustomContent.addView(customContent)
        }
    }

    /**
     * A null drawable both clears the image and hides the icon view.
     */
    fun setCustomIcon(icon: Drawable?) {
        binding.dialogCustomIcon.setImageDrawable(icon)
        binding.dialogCustomIcon.visibility = if (icon != null) View.VISIBLE else View.GONE
    }

    /**
     * Leaves visibility unchanged, so the icon appears only if an earlier non-null setCustomIcon
     * made the view visible.
     */
    fun setCustomIconRes(iconRes: Int) {
        binding.dialogCustomIcon.setImageResource(iconRes)
    }

    /**
     * Besides controlling back-press cancelling, this shows the close button when cancelable and
     * hides it otherwise.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)

        binding.dialogCustomClose.visibility = if (cancelable) View.VISIBLE else View.GONE
    }

    /**
     * Writes into the layout's own title view; super is not called, so the window title is not
     * used.
     */
    override fun setTitle(title: CharSequence?) {
        binding.dialogCustomTitle.text = title
    }

    /**
     * true tints the icon with colorAccent; false removes any tint.
     */
    fun setCustomIconTint(isWarning: Boolean) {
        if (isWarning) {
            binding.dialogCustomIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            binding.dialogCustomIcon.imageTintList = null
        }
    }

    fun setMessage(message: CharSequence?) {
        binding.dialogCustomMessage.text = message
    }

    override fun setTitle(titleId: Int) {
        binding.dialogCustomTitle.setText(titleId)
    }

    /**
     * Null or empty text hides the button and drops its listener; otherwise the button is shown
     * with the text and a dismiss-then-notify handler.
     */
    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        if (text.isNullOrEmpty()) {
            binding.dialogCustomNegative.visibility = View.GONE
            binding.dialogCustomNegative.setOnClickListener(null)
        } else {
            binding.dialogCustomNegative.visibility = View.VISIBLE
            binding.dialogCustomNegative.text = text
            binding.dialogCustomNegative.setOnClickListener { negativeButtonOnClick(listener, it) }
        }
    }


    /**
     * Unlike the negative button, this never changes visibility; null text just leaves the label
     * empty.
     */
    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        binding.dialogCustomPositive.text = text
        binding.dialogCustomPositive.setOnClickListener { positiveButtonOnClick(listener, it) }
    }

    /**
     * Dismisses before calling the listener, which may be null, so the listener sees an
     * already-dismissed dialog.
     */
    private fun negativeButtonOnClick(listener: DialogInterface.OnClickListener?, view: View) {
        dismiss()
        listener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun positiveButtonOnClick(listener: DialogInterface.OnClickListener?, view: View) {
        dismiss()
        listener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    /**
     * Unset fields fall back to these defaults in create(): no icon, empty title and message, a
     * hidden negative button, hidden custom content, and a visible close button because cancelable
     * starts as true.
     */
    class Builder(private val context: Context) {
        private var cancelable: Boolean = true
        private var customView: View? = null
        private var icon: Drawable? = null
        private var iconRes: Int? = null
        private var iconTint: Boolean? = null
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null

        fun create(): CustomAlertDialog {
            // Constructing the dialog already shows it, so every setting below is applied to a
            // visible dialog.
            val mRet = CustomAlertDialog(context)

            mRet.setCustomIcon(icon)

            // Runs after setCustomIcon, so a resource icon overrides the drawable.
            iconRes?.let { mRet.setCustomIconRes(it) }

            iconTint?.let { mRet.setCustomIconTint(it) }

            mRet.setTitle(title)
            mRet.setMessage(message)
            mRet.setPositiveButton(positiveText, positiveListener)
            mRet.setNegativeButton(negativeText, negativeListener)
            mRet.setCustomContent(customView)
            // Applied last; it sets both cancel behaviour and close-button visibility.
            mRet.setCancelable(cancelable)

            return mRet
        }

        fun setMessage(message: CharSequence?): Builder {
            this.message = message

            return this
        }

        fun setNegativeButtonRes(
            textId: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            // The text is resolved right away with the builder's context.
            negativeText = context.getText(textId)
            negativeListener = listener

            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            positiveText = text
            positiveListener = listener

            return this
        }

        fun setPositiveButtonRes(
            textId: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            positiveText = context.getText(textId)
            positiveListener = listener

            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title

            return this
        }

        /**
         * create() has already shown the dialog, so this show() runs on a dialog that is already
         * visible.
         */
        fun show(): CustomAlertDialog {
            val mRet = create()

            mRet.show()
            return mRet
        }
    }
}
