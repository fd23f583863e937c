// Stand-in for the IMA SDK's types that ExoPlayer 2's IMA extension hands the app (see
// com/google/android/exoplayer2/ExoPlayer.kt for why they stand in with it).
package com.google.ads.interactivemedia.v3.api

class AdEvent(val type: AdEventType, val ad: Any?) {
    enum class AdEventType { LOADED, STARTED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, SKIPPED, TAPPED, CLICKED, AD_BREAK_FETCH_ERROR }

    fun interface AdEventListener {
        fun onAdEvent(event: AdEvent)
    }
}

class ImaSdkSettings internal constructor() {
    var language: String = "en"
    var isDebugMode = false
}

class ImaSdkFactory private constructor() {
    fun createImaSdkSettings() = ImaSdkSettings()

    companion object {
        private val instance = ImaSdkFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
