package br.com.bellalio.clarofree.core.model.ads

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Contador de exibições de um intersticial no dia (yyyyMMdd); o contador volta a zero num novo dia.
 */
data class CFInterstitialAdViews(
    val day: String? = null,
    val views: Int = 0
) {
    fun with(config: CFInterstitialAdControllerDTO) = Check(config)

    inner class Check(private val config: CFInterstitialAdControllerDTO) {
        private val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        private val viewsToday = if (day == today) views else 0

        val canShow: Boolean
            get() = config.maxViewsPerDay?.let { viewsToday < it } ?: true

        fun markShowed() = CFInterstitialAdViews(today, viewsToday + 1)
    }
}
