/*
 * Launch activity that stores any deep link on its intent, builds a CFLaunchScreenPresenter with
 * the session, an install referrer client and private preferences, and gives it the in-app update
 * helper. The presenter drives the screen through LaunchView. When an update flow ends, either
 * through checkForUpdate's callback or through onActivityResult, a connectivity check is posted
 * back to the presenter. The welcome slide's buttons either retry with the current Wi-Fi state or
 * continue. Navigation forwards this intent's extras, so a stored deep link reaches the next
 * screen.
 */
package br.com.bellalio.clarofree.modules.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.binding.LaunchBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.terms.accept.CFAcceptTermsActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.CFInAppUpdateHelper
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.PreferenceStore
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Launcher: shows the logo, checks for an update, then lets the presenter pick between the
 * welcome slide and the main screen.
 */
class CFLaunchScreenActivity : BaseDialogActivity<LaunchPresenter>(), LaunchView {

    private lateinit var binding: LaunchBinding
    private lateinit var updateHelper: CFInAppUpdateHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept on this intent, so openMainScreen and openMsisdnLogin hand the link on.
        DeepLinkHandler.storeDeepLinkExtra(this, intent)
        binding = LaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.startButton.setOnClickListener {
            presenter?.onRetryConnection(CFConnectivityHelper.isWifiConnected(this))
        }
        binding.startAnonymousButton.setOnClickListener {
            presenter?.onContinueClicked()
        }

        presenter = CFLaunchScreenPresenter(
            view = this,
            session = CFSessionManager.getInstance(this),
            referrer = InstallReferrerClient.newBuilder(this).build(),
            preferences = getPreferences(Context.MODE_PRIVATE),
            headerEnrichmentEnabled = false
        )
        // attachUpdateHelper needs the presenter to exist, and onResume needs updateHelper, which
        // is assigned here.
        updateHelper = CFInAppUpdateHelper(this)
        presenter?.attachUpdateHelper(updateHelper)
    }

    override fun onResume() {
        super.onResume()
        // Uses the same request code as checkForUpdate, so onActivityResult recognizes the update
        // result.
        updateHelper.resumeUpdate(UPDATE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the update request continues the launch, and its callback posts the connectivity
        // check.
        if (requestCode == UPDATE_REQUEST_CODE) {
            updateHelper.handleActivityResult(resultCode, null) { scheduleConnectivityCheck() }
        }
    }

    override fun checkForUpdate(appUpdateInfo: AppUpdateInfo) {
        updateHelper.startUpdateIfAvailable(appUpdateInfo, UPDATE_REQUEST_CODE) { scheduleConnectivityCheck() }
    }

    override fun scheduleConnectivityCheck() {
        // Posting to the root view runs the check later on the main thread and reads the Wi-Fi
        // state at that moment.
        binding.root.post { presenter?.onConnectivityChecked(CFConnectivityHelper.isWifiConnected(this)) }
    }

    override fun showRootBlockDialog() {
        CFDialogUtil.showErrorDialog(
            this,
            getString(R.string.root_block_dialog_title),
            getString(R.string.root_block_dialog_message),
            null
        ) { finish() }
    }

    override fun showNextSlide() {
        // From the logo to the welcome slide, once.
        if (binding.launchViewSwitcher.currentView == binding.launchLogoContainer) {
            binding.launchViewSwitcher.showNext()
        }
    }

    override fun showAnonymousLoginDialog() {
        showCancelableDialog("", getString(R.string.login_anonymous_loading_message), null)
    }

    /**
     * Only the dialog is dismissed; the activity stays open.
     */
    override fun goBack() = dismissDialog()

    override fun trackAnonymousLogin() = Analytics.logEvent(this, "login_anonymous")

    override fun trackHeLogin() = Analytics.logEvent(this, "login_he")

    override fun trackAutoLogin() = Analytics.logEvent(this, "login_auto")

    override fun openMainScreen() {
        // The main screen starts in a new, cleared task and carries this intent's extras,
        // including any stored deep link.
        CFMainActivity.startNewTask(this, extras = intent.extras)
        // A user who has not accepted the terms yet gets them over the main screen.
        if (PreferenceStore.user?.termsAccepted == false) CFAcceptTermsActivity.start(this)
        finish()
    }

    override fun openMsisdnLogin() {
        // Unlike openMainScreen, this does not finish, so closing the login screen comes back
        // here.
        CFMsisdnLoginActivity.start(this, extras = intent.extras)
    }

    override fun handleDeepLink(uri: Uri) {
        // Writes the link into this activity's intent, so a later openMainScreen or
        // openMsisdnLogin passes it on in the extras.
        DeepLinkHandler.putDeepLinkExtra(uri.toString(), intent)
    }

    companion object {
        private const val UPDATE_REQUEST_CODE = 1001

        fun start(context: Context, singleTop: Boolean = true) {
            val intent = Intent(context, CFLaunchScreenActivity::class.java)
            // NEW_TASK with CLEAR_TASK replaces the whole task, so the launch screen becomes its
            // only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (singleTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
        }
    }
}
