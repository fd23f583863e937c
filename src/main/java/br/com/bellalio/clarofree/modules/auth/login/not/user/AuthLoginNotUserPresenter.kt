/*
 * Contract for the presenter behind the anonymous-login screen, bound to its view.
 */
package br.com.bellalio.clarofree.modules.auth.login.not.user

import app.ui.base.LifecycleComponent

interface AuthLoginNotUserPresenter : LifecycleComponent<AuthLoginNotUserView> {

    fun doAnonymousLogin()

}
