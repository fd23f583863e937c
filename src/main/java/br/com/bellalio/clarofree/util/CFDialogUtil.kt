/*
 * Builds, shows and returns MaterialDialog instances for choice, information, error and loading
 * prompts, so callers can later dismiss them. Each helper sets up the dialog inside an apply block
 * and calls show() last, except the loading dialog, which fills in its text after showing. Button
 * presses and dismissals go to optional DialogInterface listeners, with the dialog itself passed
 * in as the DialogInterface.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView

import br.com.bellalio.clarofree.R

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

object CFDialogUtil {
        fun showChooseOptionDialog(context: Context, title: String, message: String, positiveBtnText: String,
                                   positiveBtnAction: DialogInterface.OnClickListener?, negativeBtnText: String,
                                   negativeBtnAction: DialogInterface.OnClickListener?): MaterialDialog {
                return MaterialDialog(context).apply {
                        title(text = title)
                        message(text = message)
                        cancelable(true)
                        // The listeners tell the buttons apart by the which argument: 0 for
                        // positive and 1 for negative.
                        positiveButton(text = positiveBtnText) { positiveBtnAction?.onClick(this, 0) }
                        negativeButton(text = negativeBtnText) { negativeBtnAction?.onClick(this, 1) }
                        show()
                }
        }

        fun showDialog(context: Context,
                                        title: String,
                                        message: String,
                                        isClickable: Boolean = true,
                                        buttonText: String? = null,
                                        okListener: DialogInterface.OnClickListener? = null): MaterialDialog {

                return MaterialDialog(context).apply {
                        title(text = title)
                        message(text = message)
                        // Passing false blocks cancelling by back press or outside touch.
                        cancelable(isClickable)
                        // A null buttonText falls back to the label "OK".
                        positiveButton(text = buttonText ?: "OK") { okListener?.onClick(this, 0) }
                        show()
                }

        }

        fun showErrorDialog(context: Context,
                            title: String,
                            text: String,
                            onClickListener: DialogInterface.OnClickListener? = null,
                            onDismissListener: DialogInterface.OnDismissListener? = null): MaterialDialog {
                return MaterialDialog(context).apply {
                        title(text = title)
                        message(text = text)
                        cancelable(true)
                        positiveButton(text = "OK") { onClickListener?.onClick(this, 0) }
                        // The dismiss callback is registered only when a listener is supplied. It
                        // fires on every dismissal, including the one after OK is pressed.
                        onDismissListener?.let { onDismiss { onDismissListener.onDismiss(this) } }
                        show()
                }

        }

        fun showLoadingDialog(context: Context, title: String, text: String, listener: DialogInterface.OnCancelListener?): MaterialDialog {
                return MaterialDialog(context).apply {
                        // The dialog can be cancelled only when a listener is given. Without one,
                        // the caller must dismiss the returned dialog.
                        cancelable(listener != null)
                        customView(R.layout.dialog_loading)
                        // onCancel is driven by onDismiss, so it also runs when the caller
                        // dismisses the dialog in code.
                        onDismiss { dialog -> listener?.onCancel(dialog) }
                        show()
                        // The dialog_loading layout must contain loading_dialog_text, or the
                        // lookup fails.
                        getCustomView().findViewById<TextView>(R.id.loading_dialog_text).text = text
                }
        }
}
