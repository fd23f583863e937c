package br.com.bellalio.clarofree.modules.carrot.consent

import app.ui.base.LifecycleComponent

interface ConsentView : LifecycleComponent<ConsentScreen> {

    fun setLoading(loading: Boolean)

    /**
     * resourceId may be null, so implementations must handle it being absent.
     */
    fun requestConsent(resourceId: Long?, title: String?, textId: CFConsentActivity.CFConsentType?)
}
