/*
 * Builds two custom widgets directly in a bare Activity, after an anonymous sign-in against the
 * server Host starts. The first is CFLinxWebView, created from an attribute set carrying an ad
 * unit and a client id. The second is CFArcProgressBar. The web view test checks the loaded HTML
 * while the server is running and the view's visibility after BackendStandIn.stop. The arc test
 * checks its container's height after layout.
 */
package br.com.bellalio.clarofree.modules.widget.custom

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.modules.widget.custom.arcprogress.CFArcProgressBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

/** J35: the web ad widgets that no screen places yet, each in a plain activity. */
@RunWith(RobolectricTestRunner::class)
class WebAdWidgetsTest {

    private lateinit var activity: Activity

    @Before
    fun host() {
        Host.startServer()
        // The Linx availability call is made for a signed-in user.
        assertTrue(runBlocking { CFSessionManager.getInstance(RuntimeEnvironment.getApplication()).loginAnonymous() } is CFResult.Success)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun linxWebView() = CFLinxWebView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.adUnitId, "unit-1").addAttribute(R.attr.clientId, "client-1").build())
        .also { Host.settle(1000) }

    @Test
    fun theLinxWebViewLoadsItsAdUnitOnlyWhenTheServerHasAnAd() {
        val shown = linxWebView()
        assertTrue(shadowOf(shown).lastLoadDataWithBaseURL.data.contains("pads-ad-unit-id=\"unit-1\""))

        // Once the server is stopped, the next view built is expected to find no ad and hide
        // itself.
        BackendStandIn.stop()
        assertEquals(View.GONE, linxWebView().visibility)
    }

    @Test
    fun theArcIsHalfAsHighAsItIsWide() {
        val arc = CFArcProgressBar(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply { addView(arc, ViewGroup.LayoutParams(400, 400)) })
        Host.settle(300)
        // In a 400 by 400 frame, the container's height is half the 400 width: 200.
        assertEquals(200, arc.findViewById<View>(R.id.comp_arc_progress_view_container).layoutParams.height)
    }
}
