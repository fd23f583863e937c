/*
 * Presenter for the package list; the activity calls start on creation and after login.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import app.ui.base.LifecycleComponent

interface CFPackagePresenter : LifecycleComponent<CFPackageView> {
    fun start()
}
