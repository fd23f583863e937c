/*
 * Holds the World Cup schedule as a serializable list of days.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import java.io.Serializable

class CFWorldCup(
    val days: ArrayList<CFWorldCupDay>
) : Serializable
