/*
 * One ranking entry; Serializable, and every field can be reassigned.
 */
package br.com.bellalio.clarofree.core.model.challenge

import java.io.Serializable

data class CFRanking(
    var name: String,

    var amount: Int,

    var current: Boolean

): Serializable
