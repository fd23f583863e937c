// Stand-in for Google Mobile Ads (not served with the API the app calls): Ad Manager requests.
package com.google.android.gms.ads.admanager

import android.os.Bundle
import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest private constructor(networkExtras: Map<Class<*>, Bundle>) : AdRequest(networkExtras) {
    class Builder : AdRequest.Builder() {
        override fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder =
            apply { super.addNetworkExtrasBundle(adapterClass, networkExtras) }

        override fun build() = AdManagerAdRequest(extras.toMap())
    }
}
