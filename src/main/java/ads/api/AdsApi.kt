/*
 * Declares the Retrofit endpoints used for ad traffic: fetching raw bodies from arbitrary URLs, a
 * connectivity probe, event and quiz tracking, VAST tracking and campaign requests. All calls are
 * suspend functions, so they run inside coroutines. Relative paths resolve against the base URL of
 * the Retrofit instance that creates this interface, while @Url methods bypass it. Methods
 * returning Response hand HTTP error statuses back to the caller instead of throwing.
 */
package ads.api

import br.com.bellalio.aa.ads.core.model.campaign.AACampaignRequest
import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswerResult
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AdsApi {
    /**
     * Returning ResponseBody directly means a non-2xx status surfaces as an HttpException, and the
     * caller owns the body and must close it.
     */
    @GET
    suspend fun fetchUrlBody(@Url url: String): ResponseBody

    // Connectivity
    @GET
    suspend fun checkConnectivity(
        @Url url: String = "https://connectivitycheck.gstatic.com/generate_204"
    ): Response<Void>

    @POST("tracker")
    suspend fun sendTracking(
        @Query("e") eventName: String, // event
        @Query("c") campaignUuid: String,
        @Query("u") userId: String,
        @Query("requestId") requestId: String,
        @Query("m") mediaUuid: String?,
        @Query("s") sessionId: String? // session
    ): Response<Void>

    /**
     * Every parameter is nullable; null queries are left out of the URL.
     */
    @POST("tracker/quiz")
    suspend fun sendQuizAnswers(
        @Query("c") campaignUuid: String?,
        @Query("u") userId: String?,
        @Query("requestId") requestId: String?,
        @Query("m") mediaUuid: String?,
        @Body answers: List<AAPollAnswer?>?
    ): Response<AAPollAnswerResult.Wrapper>

    /**
     * The event name becomes a path segment; mediaUuid is dropped when null, while url always
     * carries its default unless overridden.
     */
    @GET("tracker/vast/{eventName}")
    suspend fun sendVastTracking(
        @Path("eventName") eventName: String,
        @Query("type") type: String,
        @Query("campaignUuid") campaignUuid: String,
        @Query("userId") userId: String,
        @Query("requestId") requestId: String,
        @Query("mediaUuid") mediaUuid: String? = null,
        @Query("url") baseUrl: String = "aHR0cHM6Ly9zMy5hbWF6b25hd3MuY29tL2FydGVtaXMtcHJkLWZpbGVzLXN0YXRpYy5tb2JpY2FyZS5jb20uYnIvc3RhdGljL2UuZ2lm"
    ): Response<Void>

    /**
     * A null tags value sends no t parameter; size is always sent.
     */
    @POST("campaign/v3/{zoneId}")
    suspend fun requestCampaign(
        @Path("zoneId") zoneId: String,
        @Body request: AACampaignRequest,
        @Query("size") size: Int,
        @Query("t") tags: String?
    ): Response<AACampaignResponse?>
}
