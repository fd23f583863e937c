/*
 * Declares the backend's HTTP calls as Retrofit suspend functions, so each call runs in a
 * coroutine and resumes with a NetworkResponse rather than throwing on an HTTP error. The first
 * type argument is the parsed success body, and CFBaseModel is always the parsed error body, so
 * callers branch on the NetworkResponse subtype. Relative paths resolve against the Retrofit base
 * URL, while getAwinProducts and getLinxAds take a full URL through @Url. Most per-call data
 * travels in headers: a null header argument is left out of the request, and a Boolean one is sent
 * as true or false.
 */
package api

import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.auth.CFLoginAnonymousNonce
import br.com.bellalio.clarofree.core.model.auth.CFLoginResponse
import br.com.bellalio.clarofree.core.model.auth.CFSMSTokenRequest
import br.com.bellalio.clarofree.core.model.auth.CFSMSTokenResponse
import br.com.bellalio.clarofree.core.model.awin.CFAwinProduct
import br.com.bellalio.clarofree.core.model.carrot.pack.CFGrantCarrotPackRequest
import br.com.bellalio.clarofree.core.model.consent.CFConsentAnswerRequest
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse
import br.com.bellalio.clarofree.core.model.daily.mission.DTODailyMission
import br.com.bellalio.clarofree.core.model.history.CFHistoryDayStatement
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthAgg
import br.com.bellalio.clarofree.core.model.history.CFHistoryMonthStatement
import br.com.bellalio.clarofree.core.model.home.CFAppInstall
import br.com.bellalio.clarofree.core.model.home.CFHomeResponse
import br.com.bellalio.clarofree.core.model.linx.CFLinxRequest
import br.com.bellalio.clarofree.core.model.linx.CFLinxResponse
import br.com.bellalio.clarofree.core.model.optin.CFOptInRequest
import br.com.bellalio.clarofree.core.model.optin.CFOptInResponse
import br.com.bellalio.clarofree.core.model.promotion.CFRewardPromotion
import br.com.bellalio.clarofree.core.model.promotion.CFRewardShare
import br.com.bellalio.clarofree.core.model.question.CFQuestionAgg
import br.com.bellalio.clarofree.core.model.question.CFQuestionAnswerRequest
import br.com.bellalio.clarofree.core.model.smv.CFServiceMobileVerificationInfo
import br.com.bellalio.clarofree.core.model.withdraw.CFCustomWithdrawRequest
import br.com.bellalio.clarofree.core.model.withdraw.CFWithdrawRequest
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCup
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupBet
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend. Every call but the sign-in ones needs the session token, which AuthInterceptor
 * sends as X-AUTHORIZATION; a new token comes back in the "token" header of the sign-in answers.
 */
interface ConsentService {

    // Sign-in and session
    @GET("auth/nonce")
    suspend fun requestNonce(@Query("id") id: String?): NetworkResponse<CFLoginAnonymousNonce, CFBaseModel>

    /**
     * Sends no body: the device id and integrity token go only as headers, and a successful answer
     * parses as CFLoginResponse.
     */
    @POST("auth/anonymous")
    suspend fun loginAnonymous(
        @Header("X-DEVICE-ID") deviceId: String?,
        @Header("X-INTEGRITY-TOKEN") integritySecret: String?
    ): NetworkResponse<CFLoginResponse, CFBaseModel>

    /**
     * The success value is the Wrapper type nested in CFServiceMobileVerificationInfo, not the
     * info model itself.
     */
    @GET("auth/verification")
    suspend fun getServiceMobileVerificationInfo(): NetworkResponse<CFServiceMobileVerificationInfo.Wrapper, CFBaseModel>

    /**
     * Takes only the X-WIFI flag, sent as the text true or false, and sends no body.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Header("X-WIFI") hasWifiConnection: Boolean): NetworkResponse<CFLoginResponse, CFBaseModel>

    /**
     * The only sign-in call that sends both X-DEVICE-ID and X-MSISDN along with a body; it answers
     * with CFSMSTokenResponse, not a login.
     */
    @POST("auth/register/sms")
    suspend fun requestSmsToken(
        @Header("X-DEVICE-ID") deviceId: String?,
        @Header("X-MSISDN") msisdn: String?,
        @Header("X-INTEGRITY-TOKEN") integritySecret: String?,
        @Body body: CFSMSTokenRequest
    ): NetworkResponse<CFSMSTokenResponse, CFBaseModel>

    /**
     * Carries the SMS token as X-SMS-TOKEN next to the same device id and MSISDN headers as
     * requestSmsToken, and answers with CFLoginResponse.
     */
    @POST("auth/register")
    suspend fun registerWithToken(
        @Header("X-DEVICE-ID") deviceId: String?,
        @Header("X-MSISDN") msisdn: String?,
        @Header("X-SMS-TOKEN") token: String?,
        @Header("X-INTEGRITY-TOKEN") integritySecret: String?
    ): NetworkResponse<CFLoginResponse, CFBaseModel>

    /**
     * Retrofit matches parameters by annotation, so putting the body before the headers changes
     * nothing; unlike requestSmsToken, this call sends no X-DEVICE-ID or X-MSISDN header.
     */
    @POST("auth/login/sms")
    suspend fun loginSmsToken(
        @Body body: CFSMSTokenRequest,
        @Header("X-WIFI") hasWifiConnection: Boolean,
        @Header("X-INTEGRITY-TOKEN") integritySecret: String?
    ): NetworkResponse<CFSMSTokenResponse, CFBaseModel>

    /**
     * Uses the same MSISDN and SMS token headers as registerWithToken, but X-WIFI takes the place
     * of X-DEVICE-ID.
     */
    @POST("auth/login")
    suspend fun loginWithToken(
        @Header("X-MSISDN") msisdn: String?,
        @Header("X-SMS-TOKEN") token: String?,
        @Header("X-WIFI") hasWifiConnection: Boolean,
        @Header("X-INTEGRITY-TOKEN") integritySecret: String?
    ): NetworkResponse<CFLoginResponse, CFBaseModel>

    // Home, wallet and apps with missions
    @GET("home")
    suspend fun getHome(): NetworkResponse<CFHomeResponse, CFBaseModel>

    /**
     * A plain GET with no parameters; the answer parses straight into CFAppInstall.
     */
    @GET("apps")
    suspend fun fetchAppInstall(): NetworkResponse<CFAppInstall, CFBaseModel>

    @GET("daily-mission")
    suspend fun fetchChallenge(): NetworkResponse<DTODailyMission.Wrapper, CFBaseModel>

    // Account consent and sponsored-package consent
    @GET("consent")
    suspend fun fetchConsent(): NetworkResponse<CFConsentResponse, CFBaseModel>

    /**
     * Shares its path with fetchConsent, and only the HTTP method differs. Success and error
     * bodies are both CFBaseModel, so the outcome shows only in the NetworkResponse subtype.
     */
    @POST("consent")
    suspend fun sendAnswer(@Body request: CFConsentAnswerRequest): NetworkResponse<CFBaseModel, CFBaseModel>

    /** 204 when the sponsored-package consent was already given. */
    @GET("carrot/consent")
    suspend fun getConsentStatus(): NetworkResponse<CFBaseModel, CFBaseModel>

    /**
     * Posts with no body at all, unlike grantCarrotPackage, which sends a
     * CFGrantCarrotPackRequest.
     */
    @POST("carrot/product")
    suspend fun grantProductPackage(): NetworkResponse<CFBaseModel, CFBaseModel>

    @POST("carrot/grant")
    suspend fun grantCarrotPackage(@Body request: CFGrantCarrotPackRequest): NetworkResponse<CFBaseModel, CFBaseModel>

    // Coupons and invites
    @POST("promotion/coupon")
    suspend fun redeemCoupon(@Body request: CFRewardPromotion): NetworkResponse<CFBaseModel, CFBaseModel>

    /**
     * Takes the same CFRewardPromotion body as redeemCoupon; only the path tells a coupon from an
     * invite.
     */
    @POST("promotion/invite")
    suspend fun redeemPromotion(@Body request: CFRewardPromotion): NetworkResponse<CFBaseModel, CFBaseModel>

    /**
     * A GET on the path that redeemPromotion posts to.
     */
    @GET("promotion/invite")
    suspend fun getRewardShare(): NetworkResponse<CFRewardShare, CFBaseModel>

    // History
    @GET("history")
    suspend fun fetchHistory(): NetworkResponse<CFHistoryMonthAgg, CFBaseModel>

    /**
     * Retrofit URL-encodes the id into the path. Months come back as an ArrayList, while days
     * below come back as a List.
     */
    @GET("history/months/{id}")
    suspend fun getMonthStatements(@Path("id") id: String): NetworkResponse<ArrayList<CFHistoryMonthStatement>, CFBaseModel>

    @GET("history/days/{id}")
    suspend fun getDayStatements(@Path("id") id: String): NetworkResponse<List<CFHistoryDayStatement>, CFBaseModel>

    // Packages
    @POST("packages/withdraw")
    suspend fun requestWithdraw(@Body request: CFWithdrawRequest): NetworkResponse<CFBaseModel, CFBaseModel>

    @POST("packages/withdraw/custom")
    suspend fun requestCustomWithdraw(@Body request: CFCustomWithdrawRequest): NetworkResponse<CFBaseModel, CFBaseModel>

    // Bets
    @GET("worldcup")
    suspend fun getWorldCup(): NetworkResponse<CFWorldCup, CFBaseModel>

    /**
     * The success body is a CFWorldCupBet, the same type as the bet sent.
     */
    @POST("worldcup/bets")
    suspend fun sendBet(@Body bet: CFWorldCupBet): NetworkResponse<CFWorldCupBet, CFBaseModel>

    // Terms and onboarding questions
    @POST("terms/opt-in")
    suspend fun optIn(@Body request: CFOptInRequest): NetworkResponse<CFOptInResponse, CFBaseModel>

    @GET("questions")
    suspend fun getQuestions(): NetworkResponse<CFQuestionAgg, CFBaseModel>

    /**
     * Posts to the path that getQuestions reads; the success body is only a CFBaseModel.
     */
    @POST("questions")
    suspend fun postAnswers(@Body request: CFQuestionAnswerRequest): NetworkResponse<CFBaseModel, CFBaseModel>

    // Partner products and ads
    @GET
    suspend fun getAwinProducts(@Url url: String): NetworkResponse<List<CFAwinProduct>, CFBaseModel>

    /** 204 when a Linx ad is there to show. */
    @GET("linx")
    suspend fun fetch(): NetworkResponse<CFBaseModel, CFBaseModel>

    /** The Linx server's ads of the requested ad units. */
    @POST
    suspend fun getLinxAds(@Url url: String, @Body request: CFLinxRequest): NetworkResponse<CFLinxResponse, CFBaseModel>
}
