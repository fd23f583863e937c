/*
 * A presenter contract for the profile screen: start runs on every resume, plus one handler for
 * each tap that the fragment forwards.
 */
package br.com.bellalio.clarofree.modules.main.profile

import app.ui.base.LifecycleComponent

interface ProfilePresenter : LifecycleComponent<ProfileView> {
    fun start()
    fun onLoginClick()
    fun onHeaderClick()
    fun onLogoutClick()
    fun onHistoryClick()
    fun onTermsClick()
    fun onFaqClick()
    fun onMgmClick()
}
