/*
 * Display operations of a consent screen: loading state, button enablement, the agreement list,
 * and error or success.
 */
package br.com.bellalio.clarofree.modules.consent

import br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement

interface ConsentView {
    fun showLoading()
    fun setButtonEnabled(enabled: Boolean)
    fun hideLoading()
    fun showAgreements(agreements: List<CFConsentAgreement>)
    fun showError(message: String)
    fun showSuccess()
}
