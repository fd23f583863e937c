/*
 * Gson reads ip and port, both nullable, and Wrapper reads the same object nested under a client
 * key.
 */
package br.com.bellalio.clarofree.core.model.smv

import com.google.gson.annotations.SerializedName

data class CFServiceMobileVerificationInfo(
    @SerializedName("ip") val ip: String?,
    @SerializedName("port") val port: Int?
) {
    data class Wrapper(
        @SerializedName("client") val client: CFServiceMobileVerificationInfo?
    )
}
