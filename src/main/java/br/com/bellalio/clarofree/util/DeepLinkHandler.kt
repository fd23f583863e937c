/*
 * Builds the app's deep-link URIs and turns incoming ones into navigation results. Companion
 * helpers build campaign links and copy a link string into an Intent or Bundle under the single
 * "EXTRA_DEEP_LINK_URI" key, and getDeepLinkUri reads it back. The caller then passes that string
 * to parseDeepLink, which matches the URI host against string resources and the fixed base host.
 * Some hosts launch an MGM activity as a side effect before a DeepLinkResult is returned, and the
 * caller acts on the tab, campaign and UTM fields.
 */
package br.com.bellalio.clarofree.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.mgm.input.CFMGMInputActivity
import br.com.bellalio.clarofree.modules.mgm.share.CFMGMShareActivity
import app.network.ApiClient
import app.logging.Logger
import java.util.Locale

class DeepLinkHandler(private val context: Context) {

    companion object DeepLinkUris {
        /**
         * The scheme and host here are fixed, and the same host literal is also accepted in
         * storeDeepLinkExtra and parseDeepLink, so all three must change together.
         */
        fun baseBuilder(): Uri.Builder {
            return Uri.Builder()
                .scheme("https")
                .authority("deeplink.example")
        }

        fun buildCampaignLink(
            context: Context,
            type: CFHubTabType? = null,
            campaignId: String? = null
        ): Uri {
            return Uri.Builder()
                .scheme(context.getString(R.string.deeplink_scheme))
                .authority(context.getString(R.string.deeplink_open_campaign_host))
                .apply {
                    if (type != null) {
                        appendQueryParameter(
                            context.getString(R.string.deeplink_open_campaign_hub_tab_parameter),
                            type.position.toString()
                        )
                    }
                    if (campaignId != null) {
                        appendQueryParameter(
                            context.getString(R.string.deeplink_open_campaign_parameter),
                            campaignId
                        )
                    }
                }
                .build()
        }

        /**
         * Returns null when the intent is null or the extra was never written by one of the put or
         * store helpers.
         */
        fun getDeepLinkUri(intent: Intent?): String? {
            return intent?.getStringExtra("EXTRA_DEEP_LINK_URI")
        }

        /**
         * Copies the intent's data URI into the extra only for ACTION_VIEW intents that use the
         * app's own scheme, or http/https with the dynamic-links host or the base host. A null
         * intent, null data or any other URI leaves the intent unchanged.
         */
        fun storeDeepLinkExtra(context: Context, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            if (action != Intent.ACTION_VIEW) return
            val data = intent.data ?: return
            if (data.scheme == context.getString(R.string.deeplink_scheme)) {
                intent.putExtra("EXTRA_DEEP_LINK_URI", data.toString())
            } else if (data.scheme == "http" || data.scheme == "https") {
                val host = data.host
                if (host == context.getString(R.string.deeplink_host_dynamic_links) || host == "deeplink.example") {
                    intent.putExtra("EXTRA_DEEP_LINK_URI", data.toString())
                }
            }
        }

        fun putDeepLinkExtra(uri: String, intent: Intent?) {
            intent?.putExtra("EXTRA_DEEP_LINK_URI", uri)
        }

        /**
         * Uses the same key as the Intent helpers, so getDeepLinkUri can read it once the bundle
         * becomes an intent's extras.
         */
        fun putDeepLinkBundle(uri: String, bundle: Bundle?) {
            bundle?.putString("EXTRA_DEEP_LINK_URI", uri)
        }

        fun forwardDeepLink(uri: String, intent: Intent?) {
            putDeepLinkExtra(uri, intent)
        }
    }

    class MgmLinkBuilder(private val context: Context) {
        fun buildMgmShareLink(code: String): Uri {
            return baseBuilder()
                .appendQueryParameter(context.getString(R.string.deeplink_mgm_share_code_parameter), code)
                .build()
        }
    }

    data class UtmParams(
        val source: String?,
        val medium: String?,
        val campaign: String?
    ) {
        override fun toString(): String = "Utm(source=$source, medium=$medium, campaign=$campaign)"
    }

    data class DeepLinkResult(
        val mainTab: CFMainTabType? = null,
        val hubTab: CFHubTabType? = null,
        val campaignId: String? = null,
        val utm: UtmParams? = null
    ) {
        override fun toString(): String =
            "Result(mainTab=$mainTab, hubTab=$hubTab, campaignId=$campaignId, utm=$utm)"
    }

    /**
     * Tries the exact key, then its lowercase form, so "shareYourCode" also matches
     * "shareyourcode". A missing parameter counts as false, and Android treats "false" or "0" as
     * false.
     */
    private fun hasBooleanFlag(uri: Uri, key: String): Boolean {
        if (uri.getBooleanQueryParameter(key, false)) return true
        return uri.getBooleanQueryParameter(key.lowercase(Locale.ROOT), false)
    }

    /**
     * Only the exact spelling and the all-lowercase spelling are tried, so other mixed-case
     * variants return null.
     */
    private fun getParamIgnoreCase(uri: Uri, key: String): String? {
        return uri.getQueryParameter(key) ?: uri.getQueryParameter(key.lowercase(Locale.ROOT))
    }

    /**
     * Tries Gson enum deserialisation of the raw value first and swallows any failure, then falls
     * back to getEnumOrUnknown. A missing tab becomes UNKNOWN rather than null.
     */
    private fun resolveHubTab(rawTab: String?): CFHubTabType {
        if (rawTab == null) return CFHubTabType.UNKNOWN

        val jsonTab = try {
            ApiClient.getGson().fromJson(rawTab, CFHubTabType::class.java)
        } catch (e: Exception) {
            null
        }

        return jsonTab ?: CFHubTabType.getEnumOrUnknown(rawTab)
    }

    /**
     * Returns null for a null or empty string, a parse failure, an unmatched host, a share-code
     * host without its code, or a campaign host with neither a campaign nor a tab. Some hosts
     * launch an activity before returning.
     */
    fun parseDeepLink(uriStr: String?): DeepLinkResult? {
        if (uriStr.isNullOrEmpty()) return null

        val uri = try {
            Uri.parse(uriStr)
        } catch (e: Exception) {
            Logger.forest.logThrowableWithMessage(e, "Failed to parse deeplink")
            return null
        }

        // UTM data is dropped when none of its parameters is present
        val utmParams = UtmParams(
            source = uri.getQueryParameter("utm_source"),
            medium = uri.getQueryParameter("utm_medium"),
            campaign = uri.getQueryParameter("utm_campaign")
        ).takeIf { !it.source.isNullOrEmpty() || !it.medium.isNullOrEmpty() || !it.campaign.isNullOrEmpty() }

        val host = uri.host

        // Hosts are compared as plain strings against resources, and the first matching branch
        // wins. This host opens the share screen and returns only UTM data, so no tab navigation
        // follows.
        if (host == context.getString(R.string.deeplink_host_mgm_share)) {
            CFMGMShareActivity.launcher.launch(context)
            return DeepLinkResult(utm = utmParams)
        } else if (host == context.getString(R.string.deeplink_host_dynamic_links)) {
            // Without an invite code, this branch falls through to the final null.
            val inviteCode = uri.getQueryParameter(context.getString(R.string.deeplink_mgm_share_code_parameter))
            if (!inviteCode.isNullOrEmpty()) {
                CFMGMInputActivity.launcher.launch(context, inviteCode)
                return DeepLinkResult(utm = utmParams)
            }
        } else if (host == context.getString(R.string.deeplink_open_campaign_host)) {
            val campaignId = uri.getQueryParameter(context.getString(R.string.deeplink_open_campaign_parameter))
            val tabStr = uri.getQueryParameter(context.getString(R.string.deeplink_open_campaign_hub_tab_parameter))
            // Either a non-empty campaign or the mere presence of the tab parameter is enough, so
            // "?tab=" still yields a HUB result with the resolved tab.
            if (!campaignId.isNullOrEmpty() || tabStr != null) {
                val tab = resolveHubTab(tabStr)
                return DeepLinkResult(CFMainTabType.HUB, tab, campaignId, utmParams)
            }
        } else if (host == context.getString(R.string.deeplink_open_wc_host)) {
            // All query parameters except UTM are ignored, and the result always targets the BET
            // hub tab.
            return DeepLinkResult(
                mainTab = CFMainTabType.HUB,
                hubTab = CFHubTabType.BET,
                utm = utmParams
            )
        } else if (host == "deeplink.example") {
            // On the base host, lookups are case-tolerant. Both the invite and share screens may
            // launch from one link, and a result is returned even when nothing matched.
            val inviteCode = getParamIgnoreCase(uri, context.getString(R.string.deeplink_mgm_share_code_parameter))
            if (!inviteCode.isNullOrEmpty()) {
                CFMGMInputActivity.launcher.launch(context, inviteCode)
            }

            if (hasBooleanFlag(uri, "shareYourCode")) {
                CFMGMShareActivity.launcher.launch(context)
            }

            val campaignId = getParamIgnoreCase(uri, context.getString(R.string.deeplink_open_campaign_parameter))
            if (!campaignId.isNullOrEmpty()) {
                // The tab is read only when a campaign is present; otherwise the tab parameter is
                // ignored on this host.
                val tabStr = getParamIgnoreCase(uri, context.getString(R.string.deeplink_open_campaign_hub_tab_parameter))
                val tab = resolveHubTab(tabStr)
                return DeepLinkResult(CFMainTabType.HUB, tab, campaignId, utmParams)
            }

            return DeepLinkResult(utm = utmParams)
        }

        // Reached for unmatched hosts, and for dynamic-links or campaign hosts missing their
        // required parameters.
        return null
    }
}
