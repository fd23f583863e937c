package br.com.bellalio.clarofree.util.elronex.journeys

import br.com.bellalio.clarofree.core.model.home.CFPackage

/**
 * JourneyParam is a sealed interface that represents the parameters
 * which can be passed along with a journey trigger.
 */
sealed interface JourneyParam {
    /**
     * Sealed, so this is the only parameter kind handlers receive.
     */
    class PackageParam(val pkg: CFPackage) : JourneyParam
}
