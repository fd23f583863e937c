/*
 * Groups three required text slots, top, middle and bottom, none nullable.
 */
package br.com.bellalio.clarofree.core.model.challenge

data class CFChallengePriorityType(
    val top: CFChallengePriorityText,
    val middle: CFChallengePriorityText,
    val bottom: CFChallengePriorityText
)
