// Stand-in for the Vungle adapter of Google Mobile Ads mediation (not served): its initialisation listener type.
package com.google.ads.mediation.vungle

import com.google.android.gms.ads.AdError

class VungleInitializer {
    interface VungleInitializationListener {
        fun onInitializeSuccess()
        fun onInitializeError(error: AdError)
    }
}
