/*
 * Screen actions the launch presenter calls: the update and connectivity steps, dialogs, analytics
 * events, moving to the main or phone login screens, and storing a deep link.
 */
package br.com.bellalio.clarofree.modules.launch

import android.net.Uri
import app.ui.base.DialogHost
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Calls the launch presenter makes on the launch screen.
 */
interface LaunchView : DialogHost {
    fun checkForUpdate(appUpdateInfo: AppUpdateInfo)
    fun scheduleConnectivityCheck()
    fun showRootBlockDialog()
    fun showNextSlide()
    fun showAnonymousLoginDialog()
    fun goBack()
    fun trackAnonymousLogin()
    fun trackHeLogin()
    fun trackAutoLogin()
    fun openMainScreen()
    fun openMsisdnLogin()
    fun handleDeepLink(uri: Uri)
}
