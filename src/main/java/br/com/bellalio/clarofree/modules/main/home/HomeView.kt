/*
 * Home screen contract, also a DialogHost, for showing content with optional native ad settings,
 * loading, errors and item updates.
 */
package br.com.bellalio.clarofree.modules.main.home

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd

interface HomeView : DialogHost {

    fun showContent(items: List<HomeItem>, nativeAdConfig: CFNativeAd.Config?)
    fun hideLoading()

    fun showError(model: CFErrorModel)

    fun showLoading()

    /**
     * Takes a position in the adapter's list, while onItemChanged takes the item itself.
     */
    fun onItemRemoved(index: Int)

    fun onItemChanged(item: HomeItem)
}
