/*
 * Abstracts how dialogs are shown and dismissed, so callers depend on this interface rather than
 * on an activity.
 */
package app.ui.base

import android.content.DialogInterface

interface DialogHost {
    fun showDialog(title: String, message: String, listener: DialogInterface.OnClickListener? = null)
    fun dismissDialog()
    fun dismissAll()
    fun showSessionExpiredDialog()
    fun showCancelableDialog(title: String, message: String, listener: DialogInterface.OnCancelListener?)
}
