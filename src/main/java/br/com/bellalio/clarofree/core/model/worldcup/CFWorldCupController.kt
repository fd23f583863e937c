/*
 * World Cup settings: an on/off switch, a reward for each bet type, game timing limits in minutes
 * and days, and an optional ad unit.
 */
package br.com.bellalio.clarofree.core.model.worldcup

data class CFWorldCupController(
    val enabled: Boolean,
    val betRewardValues: Map<CFWorldCupBetType, Int>,
    val minutesBeforeGameLimit: Int,
    val daysBeforeGameOpening: Int,
    val rewardAdUnit: String?
)
