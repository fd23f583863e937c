package br.com.bellalio.clarofree.modules.terms.accept

import app.ui.base.LifecycleComponent

/**
 * Presenter side of the terms screen; bind hands the view to setView, and unbind cancels the
 * pending requests.
 */
interface CFAcceptTermsPresenterContract : LifecycleComponent<CFAcceptTermsView> {
    fun closeIfTermsAccepted()
    fun positiveBtnPressed()
    fun cancelRequests()
    fun setView(view: CFAcceptTermsView?)
    fun onNegativeButtonClicked()
    fun showPrivacyText(text: String)
    override fun bind(model: CFAcceptTermsView?) = setView(model)
    override fun unbind() = cancelRequests()
}
