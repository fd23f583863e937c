/*
 * Reads the app's remotely controlled settings from Firebase Remote Config and turns them into
 * typed values for the rest of the app. fetchRemoteConfig registers the bundled XML defaults and
 * starts a fetch, and a successful fetch activates the new values. Every getter reads the
 * currently active value on each call, with no caching, so results can change after activation.
 * Plain keys return strings, longs or booleans directly, while JSON keys are parsed with Gson into
 * DTOs and fall back to null or a disabled default when they are blank or cannot be parsed.
 */
package br.com.bellalio.clarofree.util

import app.network.ApiClient
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFAppOpenAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFChallengeDetailNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFChallengeListBannerAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFInterstitialAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFPackageListFooterBannerControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFPackageRedeemInterstitialAdControllerDTO
import br.com.bellalio.clarofree.core.model.auth.CFLoginNotUserConfig
import br.com.bellalio.clarofree.core.model.awin.CFAwinConfig
import br.com.bellalio.clarofree.core.model.bet.CFBetAd
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeText
import br.com.bellalio.clarofree.core.model.daily.mission.CFDailyMissionPartnerBannerConfig
import br.com.bellalio.clarofree.core.model.daily.mission.CFDailyMissionTextConfig
import br.com.bellalio.clarofree.core.model.faq.CFFaq
import br.com.bellalio.clarofree.core.model.home.CFHomeLaunchOptions
import br.com.bellalio.clarofree.core.model.home.CFProfileAppBanner
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupController
import br.com.bellalio.clarofree.core.model.worldcup.CFWorldCupPartner
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import app.logging.Logger

/**
 * Singleton holder; all state lives in the lazily created FirebaseRemoteConfig instance.
 */
object CFFirebaseRemoteConfigWrapper {
    /**
     * Returns the object itself, so callers can reach the singleton through an explicit instance
     * property.
     */
    val instance: CFFirebaseRemoteConfigWrapper get() = this

    /**
     * Created on first access, so no getter touches Firebase until it is used.
     */
    private val mRemoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    private fun onFetchSuccess(it: Task<*>) {
        Logger.forest.debug("Firebase remote config fetched sucessfully")
        // Only activation makes fetched values visible to the getters below; until then they
        // return the defaults or previously activated values.
        mRemoteConfig.activate()
    }

    /**
     * A failed fetch is only logged, and the getters keep serving whatever values are already
     * active.
     */
    private fun onFetchFailure(it: Exception) {
        Logger.forest.debug("Firebase remote config fetch failed")
    }

    /**
     * Call early, before the getters are needed; calling it again starts another fetch and can
     * activate newer values.
     */
    fun fetchRemoteConfig() {
        // Registers defaults asynchronously without waiting, so a getter read in the meantime may
        // not see them yet.
        mRemoteConfig.setDefaultsAsync(R.xml.default_config)

        val task = mRemoteConfig.fetch()

        // The listener ignores its own argument and passes the outer task to onFetchSuccess.
        task.addOnSuccessListener {
            onFetchSuccess(task)
        }

        task.addOnFailureListener {
            onFetchFailure(it)
        }
    }

    fun getChallengesRedemptionDays(): Long =
        mRemoteConfig.getLong("challenges_redemption_days")

    fun isSendVwCampaignEvent(): Boolean =
        mRemoteConfig.getBoolean("send_vw_campaign_event")

    /**
     * Banner is accepted only when both image and link are present; for example
     * {"image":"a.png","link":""} yields null.
     */
    val betHomeBanner: CFBetAd.Banner? get() {
        val json = mRemoteConfig.getString("bet_home_banner") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            val banner = Gson().fromJson(json, CFBetAd.Banner::class.java)

            val (image, link) = banner.image to banner.link
            // A failed require throws IllegalArgumentException, which the catch below turns into
            // null just like a JSON parse error.
            require(!image.isNullOrEmpty() && !link.isNullOrEmpty())

            // A missing id is replaced with an empty string, so callers always receive a non-null
            // id.
            if (banner.id == null) banner.copy(id = "") else banner
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Unlike most readers here, there is no empty check or catch, so whatever Gson returns or
     * throws reaches the caller.
     */
    val challengesText: CFChallengeText? get() {
        val json = mRemoteConfig.getString("challenges_text")
        return Gson().fromJson(json, CFChallengeText::class.java)
    }

    /**
     * Follows the common pattern: blank value or parse failure gives null, so callers treat null
     * as "not configured".
     */
    val challengeListBannerAdControl: CFChallengeListBannerAdControllerDTO? get() {
        val json = mRemoteConfig.getString("challenge_list_banner_ad_control") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFChallengeListBannerAdControllerDTO::class.java)
        } catch (ex: Exception) {
            null;
        }
    }

    val awinConfig: CFAwinConfig? get() {
        val json = mRemoteConfig.getString("awin_config") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFAwinConfig::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Never returns null, because a null parse result falls back to a disabled controller; parse
     * exceptions are not caught here.
     */
    val appOpenAdControl: CFAppOpenAdControllerDTO get() {
        val json = mRemoteConfig.getString("app_open_ad_control")
        return json?.let {
            Gson().fromJson(json, CFAppOpenAdControllerDTO::class.java)
        } ?: CFAppOpenAdControllerDTO(false)
    }

    /**
     * Thin alias of getInterstitialAdControl bound to one key.
     */
    val challengeListInterstitialAdControl: CFInterstitialAdControllerDTO? get() =
        getInterstitialAdControl(key = "challenge_list_interstitial_ad_control")

    /**
     * Public so other screens can read interstitial settings stored under their own keys in the
     * same JSON shape.
     */
    fun getInterstitialAdControl(key: String): CFInterstitialAdControllerDTO? {
        val json = mRemoteConfig.getString(key) ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFInterstitialAdControllerDTO::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    val packageListFooterBannerAdControl: CFPackageListFooterBannerControllerDTO? get() {
        val json = mRemoteConfig.getString("package_list_footer_banner_ad_control") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFPackageListFooterBannerControllerDTO::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Same blank-or-invalid-to-null rule as the other nullable ad controls.
     */
    fun getPackageRedeemInterstitialAdControl(): CFPackageRedeemInterstitialAdControllerDTO? {
        val json = mRemoteConfig.getString("package_redeem_interstitial_ad_control") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFPackageRedeemInterstitialAdControllerDTO::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Same fallback as appOpenAdControl: a null parse result becomes a disabled controller.
     */
    val challengeDetailNativeAdControl: CFChallengeDetailNativeAdControllerDTO get() {
        val json = mRemoteConfig.getString("challenge_detail_native_ad_control")
        return json?.let {
            Gson().fromJson(json, CFChallengeDetailNativeAdControllerDTO::class.java)
        } ?: CFChallengeDetailNativeAdControllerDTO(false)
    }

    val mgmInputDescription: String get() =
        mRemoteConfig.getString("mgm_input_description")

    fun getFallbackCampaignId(): String =
        mRemoteConfig.getString("fallback_campaign_id")

    /**
     * Reads through the value object rather than getLong, converting the stored value to a long.
     */
    fun getActivateCarrotPackageMillis(): Long =
        mRemoteConfig.getValue("activate_carrot_package_millis").asLong()

    fun getPackageDataDetailText(): String =
        mRemoteConfig.getString("package_data_detail_text")

    fun getPackageSmsDetailText(): String =
        mRemoteConfig.getString("package_sms_detail_text")

    fun getPackageVoiceDetailText(): String =
        mRemoteConfig.getString("package_voice_detail_text")

    fun getBrowserDefaultUrl(): String =
        mRemoteConfig.getString("browser_default_url")

    fun getChallengesZoneId(): String =
        mRemoteConfig.getString("challenges_zone_id")

    fun getSurveyZoneId(): String =
        mRemoteConfig.getString("survey_zone_id")

    fun getTrialCampaignId(): String =
        mRemoteConfig.getString("trial_campaign_id")

    /**
     * Format text with the invite link first and the share code second.
     */
    fun getMgmInviteMessage(): String =
        mRemoteConfig.getString("mgm_invite_message")

    fun isAutoAnonymousLogin(): Boolean =
        mRemoteConfig.getBoolean("auto_anonymous_login")

    /**
     * Falls back to an empty CFFaq only when parsing yields null, so callers can use the result
     * without a null check.
     */
    val faqList: CFFaq get() {
        val json = mRemoteConfig.getString("faq_list")
        return json?.let {
            Gson().fromJson(json, CFFaq::class.java)
        } ?: CFFaq()
    }

    /**
     * Returns the Nullable variant, so individual fields may still be null even when the whole
     * object is present.
     */
    fun getLoginNotUserConfig(): CFLoginNotUserConfig.Nullable? {
        val json = mRemoteConfig.getString("login_not_user_config") ?: return null
        if (json.isEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFLoginNotUserConfig.Nullable::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    val mgmShareText: String get() =
        mRemoteConfig.getString("mgm_share_text")

    val mgmShareDescription: String get() =
        mRemoteConfig.getString("mgm_share_description")

    val linxMissionAdUnitId: String get() =
        mRemoteConfig.getString("linx_mission_ad_unit_id")

    /**
     * Every failure path, whether blank or invalid JSON, returns a fresh default
     * CFHomeLaunchOptions instead of null.
     */
    fun getHomeLaunchOptions(): CFHomeLaunchOptions {
        val json = mRemoteConfig.getString("home_launch_options") ?:
        return CFHomeLaunchOptions()

        if (json.isEmpty()) {
            return CFHomeLaunchOptions()
        }

        return try {
            Gson().fromJson(json, CFHomeLaunchOptions::class.java)
        } catch (ex: Exception) {
            CFHomeLaunchOptions()
        }
    }

    /**
     * The key holds a wrapper object, and only its banners list is returned; null means missing,
     * invalid, or a wrapper without banners.
     */
    fun getProfileBanners(): List<CFProfileAppBanner>? {
        val json = mRemoteConfig.getString("profile_banners_type")
        if (json.isNullOrEmpty()) {
            return null
        }

        return try {
            // The safe call covers Gson returning a null wrapper.
            Gson().fromJson(json, CFProfileAppBanner.Wrapper::class.java)?.banners
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Goes through parseValue, so it is parsed with the Gson from ApiClient rather than a new
     * default Gson.
     */
    val homeNativeAdControl: CFNativeAdControllerDTO get() =
        parseValue("home_native_ad_control", CFNativeAdControllerDTO::class.java) ?: CFNativeAdControllerDTO(false)

    /**
     * Covers blank values, a null parse result and exceptions, falling back to a disabled native
     * ad controller in all three cases.
     */
    fun getDailyMissionNativeAdControl(): CFNativeAdControllerDTO {
        val json = mRemoteConfig.getString("daily_mission_native_ad_control")
        if (json.isNullOrEmpty()) {
            return CFNativeAdControllerDTO(false)
        }

        return try {
            Gson().fromJson(json, CFNativeAdControllerDTO::class.java) ?: CFNativeAdControllerDTO(false)
        } catch (ex: Exception) {
            CFNativeAdControllerDTO(false)
        }
    }

    /**
     * The fallback controller is built explicitly with empty and zero arguments when parsing
     * yields null.
     */
    fun getWorldCupBet(): CFWorldCupController {
        val json = mRemoteConfig.getString("world_cup_bet")
        return json?.let {
            Gson().fromJson(json, CFWorldCupController::class.java)
        } ?: CFWorldCupController(false, HashMap(), 0, 0, null)
    }

    fun getWorldCupPartner(): CFWorldCupPartner? {
        val json = mRemoteConfig.getString("world_cup_partner")
        if (json.isNullOrEmpty()) {
            return null
        }

        return try {
            Gson().fromJson(json, CFWorldCupPartner::class.java)
        } catch (ex: Exception) {
            // The only reader that logs a parse failure before returning null.
            Logger.forest.logThrowableWithMessage(ex, "Failed to parse CFWorldCupPartner")
            null
        }
    }

    /**
     * Same shape as appOpenAdControl, falling back to a disabled controller when the parse result
     * is null.
     */
    val worldCupBetNativeAdControl: CFNativeAdControllerDTO get() {
        val json = mRemoteConfig.getString("world_cup_bet_native_ad_control")
        return json?.let {
            Gson().fromJson(json, CFNativeAdControllerDTO::class.java)
        } ?: CFNativeAdControllerDTO(false)
    }

    /**
     * Same null-to-disabled fallback as worldCupBetNativeAdControl.
     */
    val packageListNativeAdControl: CFNativeAdControllerDTO get() {
        val json = mRemoteConfig.getString("package_list_native_ad_control")
        return json?.let {
            Gson().fromJson(json, CFNativeAdControllerDTO::class.java)
        } ?: CFNativeAdControllerDTO(false)
    }

    /**
     * Same null-to-disabled fallback as worldCupBetNativeAdControl.
     */
    val missionsNativeAdControl: CFNativeAdControllerDTO get() {
        val json = mRemoteConfig.getString("missions_native_ad_control")
        return json?.let {
            Gson().fromJson(json, CFNativeAdControllerDTO::class.java)
        } ?: CFNativeAdControllerDTO(false)
    }

    /**
     * A blank value and invalid JSON are not told apart: both return null.
     */
    fun getDailyMissionTexts(): CFDailyMissionTextConfig? {
        val json = mRemoteConfig.getString("daily_mission_texts")
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(json, CFDailyMissionTextConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A blank value and invalid JSON are not told apart: both return null.
     */
    fun getDailyMissionPartnerBanner(): CFDailyMissionPartnerBannerConfig? {
        val json = mRemoteConfig.getString("daily_mission_partner_banner")
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(json, CFDailyMissionPartnerBannerConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Generic form of the nullable-reader pattern: blank value or exception gives null, and
     * otherwise returns Gson's result for clazz.
     */
    private fun <T> parseValue(key: String, clazz: Class<T>): T? {
        val json = mRemoteConfig.getString(key) ?: return null
        return if (json.isEmpty()) {
            null
        } else {
            try {
                // Uses the shared ApiClient Gson, so any type adapters configured there also apply
                // to config parsing.
                ApiClient.getGson().fromJson(json, clazz)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
