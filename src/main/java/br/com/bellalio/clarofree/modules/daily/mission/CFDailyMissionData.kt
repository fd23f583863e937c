/*
 * Models the items of a daily mission screen as one sealed family: a header, a progress track with
 * milestone points and a tooltip, a partner banner, a native ad slot, and individual missions.
 * MissionTitle lets a title be either a literal string or a string resource, and the resource is
 * resolved only when a Context is passed to resolveText.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import android.content.Context
import androidx.annotation.StringRes
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO

sealed interface CFDailyMissionData {
    interface MissionTitle: CFDailyMissionData {
        fun resolveText(context: Context): String

        data class ValueTitle(
            val title: String
        ): MissionTitle {
            override fun resolveText(context: Context): String {
                return title
            }
        }

        data class ResourceTitle(
            @StringRes val title: Int
        ): MissionTitle {
            override fun resolveText(context: Context): String {
                return context.getString(title)
            }
        }
    }

    data class HeaderItem(
        val title: String?,
        val description: String?
    ): CFDailyMissionData

    data class Progress(
        val value: Int,
        val points: List<PointItem>,
        val tooltip: TooltipInfo,
        val isActive: Boolean,
        val explanation: String?
    ): CFDailyMissionData {
        data class TooltipInfo(
            val extraTitle: String?,
            val title: String?,
            val message: String?
        )

        data class PointItem(
            val title: String?,
            val prize: Int,
            val status: Status,
            val isCurrent: Boolean
        )

        enum class Status {
            UNDEFINED, SUCCESS, FAILED
        }
    }

    data class PartnerBannerItem(
        val image: String,
        val link: String?
    ): CFDailyMissionData

    /**
     * nativeAd is mutable and nullable, so the same item can exist without an ad and have one
     * assigned or cleared later.
     */
    data class NativeAdItem(
        val adType: CFNativeAdControllerDTO.AdType,
        var nativeAd: com.google.android.gms.ads.nativead.NativeAd?
    ): CFDailyMissionData

    /**
     * current is mutable while type, title and total are fixed, so a mission's progress can be
     * updated in place.
     */
    data class Mission(
        val type: Type,
        val title: String,
        val total: Int,
        var current: Int
    ): CFDailyMissionData {
        enum class Type {
            CHALLENGE,
            MISSION,
            SURVEY,
            BET
        }
    }
}
