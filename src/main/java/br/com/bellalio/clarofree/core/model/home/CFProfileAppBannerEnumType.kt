/*
 * Two banner kinds, each fixed to an integer code: 0 or 1.
 */
package br.com.bellalio.clarofree.core.model.home

enum class CFProfileAppBannerEnumType(val intType: Int) {
    MINHA_CLARO_MOVEL(0),
    CLARO_PAY(1)
}
