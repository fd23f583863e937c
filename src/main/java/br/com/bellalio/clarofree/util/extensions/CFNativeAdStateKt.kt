/*
 * Treats a missing native ad, one still loading or one that failed as unavailable.
 */
package br.com.bellalio.clarofree.util.extensions

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

fun CFNativeAd?.isUnavailable(): Boolean {
    return this == null || this == CFNativeAd.Loading || this == CFNativeAd.Failed
}
