/*
 * One list entry: either a World Cup day or, when isAd is true, a slot whose nativeAd can be set
 * after creation.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import com.google.android.gms.ads.nativead.NativeAd

data class CFWorldCupDayDTO(
    val media: CFWorldCupDay? = null,
    val isAd: Boolean = false,
    var nativeAd: NativeAd? = null
)
