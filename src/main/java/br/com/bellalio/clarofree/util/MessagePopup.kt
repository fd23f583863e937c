/*
 * Shows a full-width, wrap-height popup built from an inflated tooltip layout, with settable title
 * and description text and a close button that dismisses it.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.annotation.StringRes
import app.binding.PopupTooltipBinding

class MessagePopup private constructor(private val context: Context, private val binding: PopupTooltipBinding, focusable: Boolean) : PopupWindow(binding.root, MATCH_PARENT, WRAP_CONTENT, focusable) {

    /**
     * Inflates without a parent view and makes the popup focusable. The binding is kept so the
     * setters can reach the same views that serve as the popup content.
     */
    constructor(context: Context): this(
        context,
        PopupTooltipBinding.inflate(LayoutInflater.from(context)),
        true
    )

    init {
        binding.close.setOnClickListener(::dismissOnClick)
    }

    /**
     * Both resource variants use getText, which keeps any styling spans in the string resource.
     */
    fun setMessageRes(@StringRes message: Int) {
        setMessage(context.getText(message))
    }

    fun setMessage(message: CharSequence) {
        binding.description.text = message
    }

    fun setTitleRes(@StringRes title: Int) {
        setTitle(context.getText(title))
    }

    fun setTitle(title: CharSequence) {
        binding.title.text = title
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }
}
