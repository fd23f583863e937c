/*
 * Exercises the medium native-ad slot from the app's own layout outside any screen, under a plain
 * Application so that none of the app's start-up runs. The slot is bound in turn to Loading, to
 * the first ad NativeAdLoader returns, and, after the device's active network is cleared, to
 * whatever the second load gives. Each bind is checked through the visibility of the slot's parts.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.binding.HomeNativeAdMediumBinding
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.util.NativeAdLoader
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J33: a native-ad slot of the app's own layout shows its ad when one loads and goes away when none does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NativeAdSlotTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val slot = HomeNativeAdMediumBinding.inflate(activity.layoutInflater, null, false).homeNativeAd

    private fun load(): List<NativeAd> {
        // If the callback has not run by the time the wait ends, ads is still null and the !!
        // fails the test.
        var ads: List<NativeAd>? = null
        NativeAdLoader(activity, "home-native").loadAds(1) { ads = it }
        Host.settle(300)
        return ads!!
    }

    @Test
    fun slotShowsTheLoadedAdAndHidesWhenNoneLoads() {
        slot.bind(CFNativeAd.Loading)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.cf_native_ad_loading).visibility)

        val ads = load()
        // An empty result maps to Failed, the same rule the offline load below uses.
        slot.bind(ads.firstOrNull()?.let { CFNativeAd.Loaded(it) } ?: CFNativeAd.Failed)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.cf_native_ad_content).visibility)
        assertEquals(ads[0].headline, slot.findViewById<TextView>(R.id.cf_native_ad_headline).text.toString())
        assertTrue(slot.findViewById<View>(R.id.cf_native_ad_image) != null)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the next load is expected to return no ads, so Failed is bound
        // and the whole slot should become GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val none = load()
        slot.bind(none.firstOrNull()?.let { CFNativeAd.Loaded(it) } ?: CFNativeAd.Failed)
        assertEquals(View.GONE, slot.visibility)
    }
}
