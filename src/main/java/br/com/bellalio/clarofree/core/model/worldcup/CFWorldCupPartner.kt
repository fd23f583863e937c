/*
 * Holds the partner's banner images and links as read by Gson, and builds tracked links by
 * inserting a per-click token.
 */
package br.com.bellalio.clarofree.core.model.worldcup

import android.util.Base64
import br.com.bellalio.clarofree.util.PreferenceStore
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CFWorldCupPartner(
        @SerializedName("homeBannerImage") val homeBannerImage: String?,
        @SerializedName("homeBannerLink") val homeBannerLink: String?,
        @SerializedName("successBannerImage") val successBannerImage: String?,
        @SerializedName("successBannerLink") val successBannerLink: String?,
        @SerializedName("successButtonLink") val successButtonLink: String?) {

    companion object {

        private const val CAMPAIGN_ID = "469552362496201758"

        // Replaces the "(clickId)" placeholder with a Base64 token of timestamp, user id and campaign id
        fun formatLink(link: String): String {
            val user = PreferenceStore.instance.user
            // The token text is the current time in epoch milliseconds, the user id and the
            // campaign id. When no user is stored, the id part becomes the text null.
            val raw = "${Date().time}:${user?.id}:$CAMPAIGN_ID"
            // These flags make the output URL-safe, unpadded and single-line, so it can be placed
            // in a link without further escaping.
            val clickId: String = Base64.encodeToString(raw.toByteArray(), Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
            // Every match is replaced, ignoring case, and a link without the placeholder comes
            // back unchanged.
            return link.replace("(clickId)", clickId, true)
        }
    }

}
