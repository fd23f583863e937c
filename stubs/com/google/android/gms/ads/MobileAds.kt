// Stand-in for Google Mobile Ads (not served with the API the app calls): SDK start-up; no mediation adapters.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        AdRequest.post { listener?.onInitializationComplete(InitializationStatus(emptyMap())) }
    }
}
