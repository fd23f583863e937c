/*
 * Shows the screen for a visitor who is not a subscriber, with title, message, button labels and
 * link taken from remote config. The first button opens the configured link. The second hands
 * control to the presenter, which logs in anonymously and calls back into this activity to show or
 * hide a cancelable loading dialog, show an error, or open the main screen. The presenter is
 * created here with this activity as its view and the shared session manager.
 */
package br.com.bellalio.clarofree.modules.auth.login.not.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.LoginNotUserBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.auth.CFLoginNotUserConfig
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.UrlOpener
import br.com.bellalio.clarofree.util.extensions.logScreenView
import com.google.firebase.analytics.FirebaseAnalytics

class CFAuthLoginNotUserActivity : BaseDialogActivity<AuthLoginNotUserPresenter>(), AuthLoginNotUserView {

    override fun logAnonymousLoginEvent() {
        Analytics.logEvent(this, "login_anonymous")
    }

    /**
     * Cancelling the loading dialog closes the whole screen rather than only the dialog.
     */
    override fun showLoading() {
        showCancelableDialog(
            title = "",
            message = getString(R.string.login_anonymous_loading_message),
            listener = {
                finish()
            }
        )
    }

    /**
     * The main screen starts as a new task, and finishing this one keeps the user from returning
     * to it with Back.
     */
    override fun openMainScreen() {
        CFMainActivity.startNewTask(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = LoginNotUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter receives this activity directly as its view, so it can call back without a
        // separate bind step.
        presenter = CFAuthLoginNotUserPresenter(this, CFSessionManager.getInstance(this))

        // All texts and the link below are read from the object notNull returns, not straight from
        // the remote config value.
        val config = CFLoginNotUserConfig.notNull(
            CFFirebaseRemoteConfigWrapper.getLoginNotUserConfig(),
            this
        )

        setupToolbar(config.toolbar, binding.loginNotUserToolbar)

        with(binding) {
            title.text = config.title
            message.text = config.message
            notUserButton.text = config.button

            // This button only opens a URL, with the root view passed as context, and starts no
            // login.
            notUserButton.setOnClickListener {
                UrlOpener.openUrlString(view = root, url = config.link)
            }

            // The safe call means a tap does nothing while no presenter is set.
            notUserButtonAnonymous.setOnClickListener {
                presenter?.doAnonymousLogin()
            }
        }

        // The screen view is logged with the toolbar text from the same config.
        FirebaseAnalytics.getInstance(this).logScreenView(activity = this, config.toolbar)
    }

    override fun showError(error: CFErrorModel) {
        CFDialogUtil.showErrorDialog(
            this,
            error.title,
            error.message,
            null,
        )
    }

    override fun hideLoading() {
        dismissDialog()
    }

    companion object {
        /**
         * The activity takes no extras, so callers need only a context.
         */
        fun createIntent(context: Context): Intent = Intent(
            context,
            CFAuthLoginNotUserActivity::class.java
        )
    }

}
