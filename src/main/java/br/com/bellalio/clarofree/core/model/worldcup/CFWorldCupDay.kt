/*
 * Serializable holder for the World Cup games of one day.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import java.io.Serializable

data class CFWorldCupDay(
    val games: List<CFWorldCupGame>
) : Serializable
