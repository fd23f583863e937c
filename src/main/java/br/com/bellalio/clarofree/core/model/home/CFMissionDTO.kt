/*
 * Mission entry holding an optional app, an optional native ad and the isAd and isLinx flags, all
 * with default values.
 */
package br.com.bellalio.clarofree.core.model.home

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

data class CFMissionDTO(val mission: CFApp? = null, val isAd: Boolean = false, var nativeAd: CFNativeAd? = null, var isLinx: Boolean = false)
