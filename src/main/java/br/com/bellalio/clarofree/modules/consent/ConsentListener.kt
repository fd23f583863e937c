/*
 * Callbacks for the consent flow: continuing, receiving a consent response, an agreement change,
 * and closing.
 */
package br.com.bellalio.clarofree.modules.consent

import br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse

interface ConsentListener {
    fun onContinue()
    fun onResponse(response: CFConsentResponse)
    fun onAgreementChanged(agreement: CFConsentAgreement)
    fun close()
}
