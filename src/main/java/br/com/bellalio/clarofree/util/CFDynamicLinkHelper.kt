package br.com.bellalio.clarofree.util

import android.content.Context
import android.net.Uri
import br.com.bellalio.clarofree.R
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase

class CFDynamicLinkHelper(val context: Context) {

    private fun formatShareMessage(context: Context, shortLink: String? = null, shareCode: String?): String {
        var invite = CFFirebaseRemoteConfigWrapper.getMgmInviteMessage()
        // The remote text holds literal backslash-n sequences, which are turned into real newlines
        // here.
        invite = invite.replace("\\n", "\n")
        // The format fills the link first and the share code second. When there is no short link,
        // it falls back to the Play Store URL.
        return String.format(invite, shortLink ?: context.getString(R.string.play_store_url), shareCode)
    }

    fun createMgmDynamicLink(success: (String) -> Unit) {
        // With no current user, nothing is built and success is never called.
        PreferenceStore.user?.let {
            val dynamicLink =
                Uri.Builder()
                    .scheme(context.getString(R.string.deeplink_scheme_https))
                    .authority(context.getString(R.string.deeplink_host_dynamic_links))
                    .appendQueryParameter(context.getString(R.string.deeplink_mgm_share_code_parameter), it.id)
                    .build()

            Firebase.dynamicLinks.shortLinkAsync {
                link = dynamicLink
                domainUriPrefix = context.getString(R.string.deeplink_scheme_https) + "://" +
                        context.getString(R.string.deeplink_host_dynamic_links)
                androidParameters {
                    minimumVersion = 23
                }
            }.addOnSuccessListener { shortDynamicLink ->
                success("${shortDynamicLink.shortLink}".let { shortLink -> formatShareMessage(context, shortLink, it.id) })
            }.addOnFailureListener { _ ->
                success(formatShareMessage(context, null, it.id))
            }
        }
    }
}
