/*
 * Declares the actions the product details screen asks of its presenter, which is bound to a
 * ProductDetailView through LifecycleComponent.
 */
package br.com.bellalio.clarofree.modules.product.details

import app.ui.base.LifecycleComponent
import br.com.bellalio.clarofree.core.model.home.CFPackage

interface ProductDetailPresenter : LifecycleComponent<ProductDetailView> {
    fun purchase(cfPackage: CFPackage)
    fun cancelWithdraw()
    fun withdraw(cfPackage: CFPackage)
    fun showPackageDetails(cfPackage: CFPackage)
}
