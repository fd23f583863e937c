/*
 * Gives screens a shared lifecycle, dialog and overlay setup. onCreate caches the context that
 * every dialog and overlay uses. The binding is stored through setBinding and cleared in
 * onDestroyView, where the presenter also gets onDestroy, but the presenter reference itself lives
 * until onDestroy. As a DialogHost it tracks only the cancelable loading dialog, while error
 * dialogs are shown and forgotten. Loading and error overlays replace each other in the given view
 * or the root view, and the empty overlay is separate and needs an explicit parent group.
 */
package app.ui.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.ErrorViewBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.launch.CFLaunchScreenActivity
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.PushTokenRegistrar
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Base fragment that holds a presenter and a view binding and shows loading, error and empty overlays.
 */

open class BaseFragment<Presenter : LifecycleComponent<out DialogHost>, Binding> : Fragment, DialogHost {

    /**
     * Set in onCreate, so any dialog or logout call before that throws because the lateinit
     * property is still unset.
     */
    lateinit var mContext: Context
    var dialog: MaterialDialog? = null

    var emptyView: View? = null
        private set
    var errorView: View? = null
        private set
    private var loadingView: View? = null

    protected var presenter: Presenter? = null

    protected var viewBinding: Binding? = null
    /**
     * Throws while viewBinding is null, which is before setBinding runs and again after
     * onDestroyView.
     */
    protected val binding: Binding get() = viewBinding
        ?: throw RuntimeException("Should only use binding after onCreateView and before onDestroyView")

    protected fun requireBinding(): Binding = binding

    protected fun setBinding(binding: Binding?) {
        viewBinding = binding
    }

    protected fun setNonNullPresenter(value: Presenter) {
        presenter = value
    }

    /**
     * Throws until setNonNullPresenter runs, and again once onDestroy clears the reference.
     */
    protected fun requirePresenter(): Presenter = presenter
        ?: throw RuntimeException("Presenter must be initialized before")

    protected val appContext: Context get() = mContext

    constructor() : super()
    constructor(@LayoutRes id: Int) : super(id)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mContext = requireContext()
    }

    override fun onDestroyView() {
        // The presenter is told to destroy with each view, but the same instance stays held until
        // onDestroy.
        presenter?.onDestroy()
        viewBinding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter = null
        super.onDestroy()
    }

    override fun showCancelableDialog(title: String, message: String, cancelListener: DialogInterface.OnCancelListener?) {
        // Only this loading dialog is kept in dialog, so dismissDialog cannot close dialogs from
        // showDialog. A dialog already held is dismissed, without running its listener, before
        // the reference is replaced.
        dialog?.setOnDismissListener(null)
        dismissDialog()
        dialog = CFDialogUtil.showLoadingDialog(mContext, title, message, cancelListener)
    }

    override fun showDialog(title: String, message: String, listener: DialogInterface.OnClickListener?) {
        CFDialogUtil.showErrorDialog(mContext, title, message, listener)
    }

    override fun dismissDialog() {
        // Only a showing dialog is dismissed, and the reference is kept, so a repeated call does
        // nothing.
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    /**
     * Closes only the tracked loading dialog, so error dialogs from showDialog stay open.
     */
    override fun dismissAll() = dismissDialog()

    override fun showSessionExpiredDialog() {
        // Clicking the dialog's button logs the user out through onLogoutClicked.
        CFDialogUtil.showErrorDialog(
            mContext,
            getString(R.string.session_expired_dialog_title),
            getString(R.string.session_expired_dialog_text),
            { _, _ -> onLogoutClicked() }
        )
    }

    fun showLoadingOverlay(mView: View? = null) {
        // Any loading or error overlay is removed first, so at most one of the two is shown, and
        // the empty overlay is left alone.
        if (loadingView != null) removeLoadingView()
        if (errorView != null) removeErrorView()
        // If neither mView nor the root view is a ViewGroup, nothing is added, though the older
        // overlays are already gone.
        val view = (mView ?: getView()) as? ViewGroup
        if (view != null) {
            loadingView = layoutInflater.inflate(R.layout.comp_loading, view, false)
            // It is added as the last child, so it is drawn after its siblings.
            view.addView(loadingView, view.childCount)
        }
    }

    fun showErrorOverlay(
        text: String? = null,
        btnText: String? = null,
        mView: View? = null,
        onClickListener: View.OnClickListener? = null
    ) {
        if (errorView != null) removeErrorView()
        if (loadingView != null) removeLoadingView()
        val view = (mView ?: getView()) as? ViewGroup
        if (view != null) {
            errorView = layoutInflater.inflate(R.layout.comp_error, view, false)
            // Null arguments keep the text and click handling from the comp_error layout.
            text?.let { me -> errorView?.findViewById<TextView>(R.id.comp_error_text)?.text = me }
            btnText?.let { me -> errorView?.findViewById<Button>(R.id.comp_error_btn)?.text = me }
            onClickListener?.let { me -> errorView?.findViewById<Button>(R.id.comp_error_btn)?.setOnClickListener(me) }
            view.addView(errorView, view.childCount)
        }
    }

    fun showEmptyOverlay(
        mViewGroup: ViewGroup? = null,
        messageFotter: String? = null,
        messageMiddle: String? = null,
        btnText: String? = null,
        onClickListener: View.OnClickListener? = null,
        icon: Drawable? = null
    ) {
        if (emptyView != null) removeEmptyView()
        // With a null group nothing is shown, but any previous empty view has already been
        // removed.
        mViewGroup?.also { view ->
            ErrorViewBinding.inflate(layoutInflater, view, false).let {
                emptyView = it.root

                icon?.let { me -> it.errorIcon.setImageDrawable(me) }
                it.errorText.setText(R.string.comp_empty_default_text)
                messageFotter?.let { me -> it.errorText.text = me }
                // messageFotter and messageMiddle both overwrite the same text: given both,
                // messageMiddle wins, and given neither, the default string stays.
                messageMiddle?.let { me -> it.errorText.text = me }
                it.compErrorBtn.setText(R.string.comp_empty_default_text_btn)
                btnText?.let { me -> it.compErrorBtn.text = me }
                // The button is shown only when a listener is given, so btnText alone leaves it
                // hidden.
                onClickListener?.let { me -> it.compErrorBtn.setOnClickListener(me); it.compErrorBtn.isVisible = true }
                ?: kotlin.run { it.compErrorBtn.isVisible = false }

                view.addView(emptyView, view.childCount)
            }
        }
    }

    fun removeEmptyView() {
        (emptyView?.parent as? ViewGroup)?.removeView(emptyView)
        // Cleared even when the view was not attached.
        emptyView = null
    }

    fun removeErrorView() {
        (errorView?.parent as? ViewGroup)?.let { group ->
            errorView?.let {
                group.removeView(it)
                errorView = null
            }
        }
    }

    fun removeLoadingView() {
        (loadingView?.parent as? ViewGroup)?.let { group ->
            loadingView?.let {
                group.removeView(it)
                loadingView = null
            }
        }
    }

    private fun onLogoutClicked() {
        // Runs whether or not a session is still stored: the launch screen refreshes a stored one
        // and offers the login without one.
        PushTokenRegistrar(mContext).unregisterPushTokenForSession()

        CFLaunchScreenActivity.start(mContext)
    }
}
