/*
 * A base activity that implements DialogHost, owns a lifecycle component, and manages one stored
 * dialog and one overlay view. The component is destroyed and released in onDestroy. The
 * cancelable dialog is kept in dialog, and the error or loading overlay is kept in loadingOverlay.
 * Each of these replaces the previous one only after removing it. The dialog methods read
 * mContext, so they need onCreate to have run first.
 */
package app.ui.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.binding.ErrorViewBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Abstract base class for activities that handle dialogs and lifecycle events.
 * This class holds a presenter and provides utility methods
 * for managing dialogs, keyboard visibility, and loading overlays.
 *
 * @param <T> The type under which the presenter is read and assigned through [presenter].
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseDialogActivity<T> : AppCompatActivity(), DialogHost {
    
    /**
     * Held as a generic host presenter; presenter casts it to T without any check.
     */
    private var component: LifecycleComponent<out DialogHost>? = null
    /**
     * Both casts are unchecked because generics are erased. Setting a non-null value that is not a
     * LifecycleComponent throws in the setter, while a wrong T only fails where the result is
     * used.
     */
    protected var presenter: T?
        get() = component as T?
        set(value) { component = value as LifecycleComponent<out DialogHost>? }
    lateinit var mContext: Context
    val context: Context get() = this
    var loadingOverlay: View? = null
    var dialog: MaterialDialog? = null

    /**
     * Writes the same field as the presenter setter, but without any cast.
     */
    fun setPresenter(presenter: LifecycleComponent<out DialogHost>?) {
        component = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading mContext before this line throws UninitializedPropertyAccessException.
        mContext = this
    }

    override fun onDestroy() {
        // The component is destroyed and its reference cleared before super.onDestroy runs.
        component?.onDestroy()
        component = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the up arrow enabled in setupToolbar, and it is routed to back
        // navigation.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun showDialog(title: String, message: String, listener: DialogInterface.OnClickListener?) {
        CFDialogUtil.showErrorDialog(mContext, title, message, listener)
    }

    override fun dismissDialog() {
        // This is a no-op when no dialog is stored or the stored one is no longer showing.
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Only the stored cancelable dialog is closed, because showDialog keeps no reference to the
     * dialog it opens.
     */
    override fun dismissAll() = dismissDialog()

    override fun showSessionExpiredDialog() {
        CFDialogUtil.showErrorDialog(
            context = mContext,
            title = getString(R.string.session_expired_dialog_title),
            text = getString(R.string.session_expired_dialog_text),
            onClickListener = { _, _ ->
                PushTokenRegistrar(mContext).unregisterPushTokenForSession()
                // The launch screen restarts whether or not a session is still stored: it
                // refreshes a stored one and offers the login without one.
                CFLaunchScreenActivity.start(mContext)
            }
        )
    }

    override fun showCancelableDialog(title: String, message: String, listener: DialogInterface.OnCancelListener?) {
        // A dialog already held is dismissed, without running its listener, before the reference
        // is replaced.
        dialog?.setOnDismissListener(null)
        dismissDialog()
        // The returned dialog is kept so that dismissDialog and the next call here can close it.
        dialog = CFDialogUtil.showLoadingDialog(mContext, title, message, listener)
    }

    fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0
        )
    }

    fun hideLoadingOverlay() {
        removeLoadingOverlay()
    }

    fun removeLoadingOverlay() {
        // If the parent is null or not a ViewGroup, the overlay is not removed and an error is
        // logged, but the reference is still cleared below.
        loadingOverlay?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
                ?: run { app.logging.Logger.forest.error("Parent view is not ViewGroup. ${overlay.parent}") }
        }
        loadingOverlay = null
    }

    fun detachLoadingOverlay(existingRoot: ViewGroup?) {
        removeLoadingOverlay()
    }

    open fun setupToolbar(title: String, toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = title
    }

    fun showErrorOverlay(
        message: String? = null,
        buttonLabel: String? = null,
        listener: View.OnClickListener? = null,
        root: ViewGroup? = window.decorView.rootView as? ViewGroup
    ) {
        // Forwards with title set to null and reorders root and listener to match the
        // five-argument overload.
        showErrorOverlay(message, null, buttonLabel, root, listener)
    }

    fun showErrorOverlay(
        title: String? = null,
        message: String? = null,
        buttonLabel: String? = null,
        root: ViewGroup? = window.decorView.rootView as? ViewGroup,
        listener: View.OnClickListener? = null
    ) {
        // Any earlier overlay is removed first, so only one overlay reference is held at a time.
        loadingOverlay?.let { detachLoadingOverlay(it.parent as? ViewGroup) }

        // Without a root, nothing is inflated and loadingOverlay stays null.
        if(root == null) return

        // With attachToRoot set to true, inflating also adds the view to root, so no explicit
        // addView is needed.
        val bind: ErrorViewBinding = ErrorViewBinding.inflate(
            layoutInflater,
            root,
            true
        )
        loadingOverlay = bind.root

        title?.let { bind.errorText.text = it }
        message?.let { bind.errorText.text = it }
        buttonLabel?.let { bind.compErrorBtn.text = it }
        listener?.let { bind.compErrorBtn.setOnClickListener(it) }
    }

    fun showLoadingOverlay(root: ViewGroup?) {
        loadingOverlay?.let { removeLoadingOverlay() }

        root?.let {
            // Inflating against root without attaching gives the view root's layout params, and
            // adding at childCount appends it after every existing child.
            loadingOverlay = layoutInflater.inflate(R.layout.comp_loading, it, false)
            it.addView(loadingOverlay, it.childCount)
        }
    }

}
