/*
 * Gson-mapped holder for a nonce read from the "nonce" JSON field.
 */
package br.com.bellalio.clarofree.core.model.auth

import com.google.gson.annotations.SerializedName

data class CFLoginAnonymousNonce(
    @SerializedName("nonce")
    val nonce: String?
)
