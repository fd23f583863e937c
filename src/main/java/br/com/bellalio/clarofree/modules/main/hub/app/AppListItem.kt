/*
 * Defines the closed set of list rows: a native ad slot starting as Loading and replaceable in
 * place, loading and empty markers, apps carrying prize counts, zone banners and URL items.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.home.CFApp

sealed interface AppListItem {
    data class NativeAd(
        var native: CFNativeAd = CFNativeAd.Loading,
    ) : AppListItem

    object LoadingItem : AppListItem

    object EmptyItem : AppListItem

    data class App(
        val app: CFApp,
        val prizes: Int = app.prizesAmount,
    ) : AppListItem

    data class ArtemisBanner(
        val zoneId: String,
    ) : AppListItem

    data class Awin(
        val url: String,
    ) : AppListItem
}
