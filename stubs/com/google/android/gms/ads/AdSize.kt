// Stand-in for Google Mobile Ads (not served with the API the app calls): banner sizes in dp.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** Anchored adaptive banners are about a tenth of the width high, 50 to 90 dp. */
        @JvmStatic
        fun getPortraitAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width / 10).coerceIn(50, 90))
    }
}
