/*
 * Function object that, when invoked, saves the given ad view data under its key through
 * PreferenceStore.
 */
package br.com.bellalio.clarofree.util

import br.com.bellalio.clarofree.core.model.ads.CFInterstitialAdViews

class StoreViewsAction(
    private val key: String,
    private val views: CFInterstitialAdViews,
) : () -> Unit {

    override fun invoke() {
        PreferenceStore.putAdViews(key, views)
    }
}
