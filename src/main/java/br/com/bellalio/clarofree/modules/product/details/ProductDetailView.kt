/*
 * Declares what the product details presenter can ask of its screen: filling in the details,
 * showing the withdraw sheet and its states, tracking analytics and showing errors, along with the
 * DialogHost behaviour.
 */
package br.com.bellalio.clarofree.modules.product.details

import app.ui.base.DialogHost

interface ProductDetailView : DialogHost {
    fun setupToolbar()
    fun setPackageName(value: String)
    fun setDescription(desc: String)

    fun showWithdrawSheet(
        prize: String,
        total: Int,
        terms: String?
    )

    fun showWithdrawLoading()
    fun dismissWithdrawSheet()
    fun showWithdrawSuccess(message: String?)
    fun trackPurchase()
    fun trackNoCredit()
    fun trackError()

    fun showError(title: String? = null, message: String? = null)
}
