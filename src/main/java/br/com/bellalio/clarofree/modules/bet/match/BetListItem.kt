/*
 * Defines the closed set of row types for the bet list that is handed to
 * BetMatchScreen.showBetItems. Because the interface is sealed, a when over its items can be
 * exhaustive.
 */
package br.com.bellalio.clarofree.modules.bet.match

import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.bet.CFBetAd
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch

sealed interface BetListItem {
    data class Banner(val banner: CFBetAd.Banner) : BetListItem
    data class Championship(
        val title: String?,
        val titleFemale: Boolean,
        val championships: List<Option>,
        val hideTitle: Boolean = false
    ) : BetListItem {
        /**
         * selected is a var, so selection can change in place, and it takes part in data class
         * equality.
         */
        data class Option(val option: CFBetChampionship, var selected: Boolean)
    }

    object LoadingItem : BetListItem
    data class GroupHeader(val title: String) : BetListItem
    data class Match<Match : CFBetMatch>(val match: Match, val showDate: Boolean) : BetListItem
    /**
     * native starts as CFNativeAd.Loading and is mutable, so the loaded ad can replace it after
     * the item is created.
     */
    data class NativeAd(val ad: CFBetAd.NativeAd, var native: CFNativeAd = CFNativeAd.Loading) : BetListItem
}
