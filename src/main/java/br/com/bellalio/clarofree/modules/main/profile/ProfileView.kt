/*
 * Lists what the profile presenter can ask of its screen, which is also a dialog host. It can fill
 * the banner and action lists, toggle the mgm container, prompt for logout and open other screens.
 */
package br.com.bellalio.clarofree.modules.main.profile

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.home.CFProfileAction
import br.com.bellalio.clarofree.core.model.home.CFProfileAppBanner

interface ProfileView : DialogHost {
    fun showAppBanners(items: List<CFProfileAppBanner>)
    fun openAbout()
    fun showActions(actions: List<CFProfileAction>)
    fun openMgmInput()
    fun openHistory()
    fun showMgmContainer()
    fun openLogin()
    fun showLogoutPromptDialog()
    fun openMgmShare()
    fun openFaq()
    fun hideMgmContainer()
}
