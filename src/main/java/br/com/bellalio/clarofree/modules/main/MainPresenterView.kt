/*
 * Contract a main-screen component implements, on top of DialogHost, to take daily mission
 * requests, loaded base, error and consent models, a user id, retries and tab choices.
 */
package br.com.bellalio.clarofree.modules.main

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.core.model.home.CFMainTabType

interface MainPresenterView : DialogHost {

    fun showDailyMissionOnboarding()
    fun showDailyMission()

    fun onBaseModel(baseModel: CFBaseModel)
    fun onErrorModel(erroModel: CFErrorModel)
    fun onConsentResponse(consent: CFConsentResponse)

    fun onUserId(userId: String)

    fun onRetry()

    fun onTabSelected(type: CFMainTabType)
    /**
     * destinationId is nullable, so a hub tab can open without a target item.
     */
    fun onHubTabSelected(type: CFHubTabType, destinationId: String?)
}
