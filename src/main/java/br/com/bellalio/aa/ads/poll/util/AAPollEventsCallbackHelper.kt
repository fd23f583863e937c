/*
 * Sends a user's poll answers to the ArtemisAdsProvider service and reports completion events
 * through the inherited AAEventsCallbackHelper. postAnswerEvent is a suspend function, so it must
 * be called from a coroutine. Every failure, whether a null user, a non-200 status or a thrown
 * error, reaches the caller as AAPollAnswersSendException. trackEvent simply maps its finished
 * flag and forwards to sendCompleteEvent.
 */
package br.com.bellalio.aa.ads.poll.util

import android.content.Context
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswerResult
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.aa.ads.poll.util.exception.AAPollAnswersSendException
import artemis.ArtemisAdsProvider

open class AAPollEventsCallbackHelper(private val context: Context) : AAEventsCallbackHelper(context = context) {

    @Throws(AAPollAnswersSendException::class)
    suspend fun postAnswerEvent(
        campaignUuid: String?,
        userId: String?,
        zoneId: String?,
        requestId: String?,
        answers: List<AAPollAnswer>?
    ): AAPollAnswerResult.Wrapper {
        // Rejected before any request is built, so a null user never reaches the service.
        if (userId == null) {
            throw AAPollAnswersSendException("Error sending tracking event: User id is null")
        }
        try {
            // The media uuid is taken from the first answer. A null or empty list sends null.
            val response = ArtemisAdsProvider().getArtemisAdsService(context).sendQuizAnswers(
                campaignUuid, userId, requestId, answers?.firstOrNull()?.mediaUuid, answers
            )

            // Only status 200 counts as success. Any other code, such as 201 or 204, throws.
            if (response.code() == 200) {
                return response.body()!!
            } else throw AAPollAnswersSendException("Erro ao enviar respostas")
        } catch (e: Exception) {
            // This catch also wraps the exception from the else branch and any failure of the
            // non-null body assertion, so callers always get this fixed message.
            throw AAPollAnswersSendException("Erro ao enviar respostas")
        }
    }

    fun trackEvent(
        campaignId: String,
        userId: String?,
        trackingId: String,
        mediaId: String,
        finished: Boolean?
    ) {
        // The last argument is "survey" only when finished is true. False and null both send null.
        sendCompleteEvent(
            campaignId,
            userId,
            trackingId,
            mediaId,
            if (finished == true) "survey" else null
        )
    }
}
