/*
 * Holds optional media, an ad flag and a native ad; only nativeAd is var, so it can be set after
 * construction while media and isAd stay fixed.
 */
package br.com.bellalio.clarofree.core.model.challenge

import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

data class CFChallengeDetailMediaDTO(
    val media: AAMedia? = null,
    val isAd: Boolean = false,
    var nativeAd: CFNativeAd? = null
)
