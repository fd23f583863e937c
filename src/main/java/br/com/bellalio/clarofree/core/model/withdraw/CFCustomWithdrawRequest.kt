/*
 * Serializable withdraw request with data, sms and voice amounts, each defaulting to zero.
 */
package br.com.bellalio.clarofree.core.model.withdraw

import java.io.Serializable

data class CFCustomWithdrawRequest(
    var data: Float? = 0f,
    var sms: Float? = 0f,
    var voice: Float? = 0f
) : Serializable
