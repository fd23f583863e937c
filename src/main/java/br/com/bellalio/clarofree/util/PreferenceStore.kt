/*
 * Wraps Hawk key-value storage with typed getters. Absent keys read back as defaults or null, and
 * two properties read fixed keys. Hawk must be initialised before any of these calls.
 */
package br.com.bellalio.clarofree.util

import br.com.bellalio.aa.ads.core.model.campaign.AACampaignResponse
import br.com.bellalio.clarofree.core.model.ads.CFInterstitialAdViews
import br.com.bellalio.clarofree.core.model.auth.CFUser
import com.orhanobut.hawk.Hawk
import java.util.Date

object PreferenceStore {

    val instance: PreferenceStore get() = this

    fun isStorageEmpty(): Boolean {
        return Hawk.count() == 0L
    }

    fun getBoolean(key: String): Boolean {
        // A missing key reads as false.
        return Hawk.get<Boolean>(key, false)
    }

    fun getDate(key: String): Date? {
        return Hawk.get<Date?>(key)
    }

    val fallbackZoneBody: AACampaignResponse?
        get() = Hawk.get<AACampaignResponse?>("PREF_FALLBACK_ZONE_BODY")

    fun getInt(key: String, defValue: Int): Int {
        return Hawk.get<Int>(key, defValue)
    }

    fun getAdViews(key: String): CFInterstitialAdViews? {
        if (!contains(key)) return null
        // A stored value of another type yields null instead of a cast exception.
        return Hawk.get<Any>(key) as? CFInterstitialAdViews
    }

    fun getString(key: String): String? {
        return Hawk.get<String?>(key)
    }

    val user: CFUser?
        get() = Hawk.get<CFUser?>("PREF_USER")

    fun contains(key: String): Boolean {
        return Hawk.contains(key)
    }

    fun remove(key: String): Boolean {
        return Hawk.delete(key)
    }

    /**
     * Passing null deletes the key, so a later getAdViews returns null.
     */
    fun putAdViews(key: String, views: CFInterstitialAdViews?) {
        if (views == null) {
            remove(key)
        } else {
            put(key, views)
        }
    }

    fun clear(): Boolean {
        // Wipes every key, including the stored user and fallback campaign body.
        return Hawk.deleteAll()
    }

    fun put(key: String, value: Any) {
        Hawk.put<Any>(key, value)
    }
}
