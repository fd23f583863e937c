package br.com.bellalio.clarofree.modules.carrot.consent

import app.ui.base.LifecycleComponent

interface ConsentView : LifecycleComponent<ConsentScreen> {

    fun setConsentChecked(checked: Boolean)

    /**
     * eventId may be null, so implementations must handle it being absent.
     */
    fun requestConsent(eventId: Long?, url: String?, type: CFConsentActivity.CFConsentType?)
}
