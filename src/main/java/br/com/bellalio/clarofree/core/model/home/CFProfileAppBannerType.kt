/*
 * Pairs a banner kind with an optional link that may be null.
 */
package br.com.bellalio.clarofree.core.model.home

data class CFProfileAppBannerType(
    val type: CFProfileAppBannerEnumType,
    val link: String?
)
