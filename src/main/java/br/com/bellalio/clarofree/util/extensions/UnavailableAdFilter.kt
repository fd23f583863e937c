/*
 * A predicate that reads an item's native ad and returns true when that ad is unavailable.
 */
package br.com.bellalio.clarofree.util.extensions

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

class UnavailableAdFilter<T : Any>(
    private val getter: (T) -> CFNativeAd
) : (T) -> Boolean {
    override fun invoke(item: T): Boolean = getter(item).isUnavailable()
}
