/*
 * Retrofit interface for the notification endpoints; relative paths resolve against the base URL
 * that ServiceFactory passes to ApiFactory.init, and each suspend call returns the raw Response,
 * so callers must check the status themselves.
 */
package ads.notification

import br.com.bellalio.aa.notification.model.AANotificationRegisterRequest
import br.com.bellalio.aa.notification.model.AARegisterResponse
import br.com.bellalio.aa.notification.receivers.AANotificationCallbackEvent
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface NotificationService {

    @GET
    suspend fun fetchResource(@Url url: String): Response<ResponseBody>

    @POST("v2/register")
    suspend fun register(@Body request: AANotificationRegisterRequest): Response<AARegisterResponse>

    @POST("v1/unregister")
    suspend fun unregister(@Body request: AANotificationRegisterRequest): Response<AARegisterResponse>


    @POST("v1/device/callback")
    suspend fun callback(
        @Header("APPLICATION-ID") applicationId: String,
        @Header("ACTION") action: AANotificationCallbackEvent,
        @Header("TRAKING-ID") trackingId: String
    ): Response<Void>

}
