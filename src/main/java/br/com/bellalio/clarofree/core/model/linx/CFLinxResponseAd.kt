/*
 * Bundles an ad's colors, card, button, discount stamp and price, with discountStamp reusing the
 * button type.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseAd(

    val colors: CFLinxResponseColors,

    val card: CFLinxResponseCard,

    val button: CFLinxResponseButton,

    val discountStamp: CFLinxResponseButton,

    val price: CFLinxResponseArrow
)
