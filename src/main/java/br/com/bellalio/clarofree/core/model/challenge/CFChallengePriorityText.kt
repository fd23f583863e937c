/*
 * Title and description pair; both are nullable and default to null.
 */
package br.com.bellalio.clarofree.core.model.challenge

data class CFChallengePriorityText(
    val title: String? = null,
    val description: String? = null
)
