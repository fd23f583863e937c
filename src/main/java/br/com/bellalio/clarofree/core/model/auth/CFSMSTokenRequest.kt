/*
 * Gson request for an SMS token, with msisdn sent as "userId" and ip and port as device fields.
 * Callers can supply msisdn only, all three, or ip and port only.
 */
package br.com.bellalio.clarofree.core.model.auth

import com.google.gson.annotations.SerializedName

/**
 * The trailing unit parameter keeps this signature apart from the public (String?, String?, Int?)
 * constructor.
 */
data class CFSMSTokenRequest private constructor(
    @SerializedName("userId")
    val msisdn: String?,
    @SerializedName("deviceIp")
    val ip: String? = null,
    @SerializedName("devicePort")
    val port: Int? = null,
    private val unit: Unit?
) {

    constructor(msisdn: String) : this(msisdn, null, null, null)

    constructor(msisdn: String?, ip: String?, port: Int?) : this(msisdn, ip, port, null)

    constructor(ip: String?, port: Int?) : this(null, ip, port, null)

}
