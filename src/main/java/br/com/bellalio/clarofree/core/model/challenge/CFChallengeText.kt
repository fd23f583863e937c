/*
 * Wraps a single non-null priority-type group under the challenges property.
 */
package br.com.bellalio.clarofree.core.model.challenge

data class CFChallengeText(
    val challenges: CFChallengePriorityType
)
