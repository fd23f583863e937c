/*
 * Presenter operations for the package detail screen, on top of the bind and unbind lifecycle
 * inherited from LifecycleComponent for CFPackageDetailView.
 */
package br.com.bellalio.clarofree.modules.redeempackage.details

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.home.CFPackage

interface CFPackageDetailPresenterContract : LifecycleComponent<CFPackageDetailView> {
    fun bindPackage(cfPackage: CFPackage)

    fun redeemPackage(cfPackage: CFPackage)

    fun onPackagePrizes(cfPackage: CFPackage)

    fun onBackPressed()
}
