// Stand-in for Google Play Integrity (com.google.android.play:integrity is served, but it attests
// the device through the Play Store, which no host here has): IntegrityManagerFactory, its manager,
// request, response and error. The manager answers each request at once with a token made from the
// request's nonce; the stand-in server takes a sign-in only with a token of a nonce it issued.
package com.google.android.play.core.integrity

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object IntegrityManagerFactory {
    @JvmStatic
    fun create(context: Context): IntegrityManager = IntegrityManager()
}

class IntegrityManager internal constructor() {
    fun requestIntegrityToken(request: IntegrityTokenRequest): Task<IntegrityTokenResponse> {
        val nonce = request.nonce
            ?: return Tasks.forException(IntegrityServiceException(-2, "Nonce missing"))
        val token = Base64.encodeToString("device-attestation:$nonce".toByteArray(), Base64.NO_WRAP)
        return Tasks.forResult(IntegrityTokenResponse(token))
    }
}

class IntegrityTokenRequest private constructor(val nonce: String?) {
    class Builder internal constructor() {
        private var nonce: String? = null
        fun setNonce(nonce: String): Builder = apply { this.nonce = nonce }
        fun build(): IntegrityTokenRequest = IntegrityTokenRequest(nonce)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class IntegrityTokenResponse internal constructor(private val token: String) {
    fun token(): String = token
}

class IntegrityServiceException(val errorCode: Int, message: String) : Exception(message)
