package br.com.bellalio.clarofree.modules.main.hub.survey

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SurveysTest {

    @Before
    fun server() = Host.startServer()

    @Test
    fun theSurveysPageListsTheZonesPollsOpensOneAsAPollAndItsAnswerLeadsToTheReward() {
        val app = RuntimeEnvironment.getApplication()
        // The Application started before the server here, so its SDK start is repeated.
        // A test is a fresh start of the app: a session manager kept from an earlier test's app is dropped.
        CFSessionManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, WeakReference<CFSessionManager>(null))
        AAManager.setInitialized(false)
        AAManager.init(app, app.getString(R.string.artemis_ads_app_key))
        Host.settle(1000)
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        Host.settle(1000)
        val main = Host.launch(Intent(app, CFMainActivity::class.java)) as CFMainActivity
        // Nothing in the program shows this page (the hub never lists it), so it is put on the main screen here.
        val page = CFSurveyFragment()
        main.supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container_view, page).commitNow()
        Host.settle()

        val list = main.findViewById<RecyclerView>(R.id.fragment_survey_list)
        assertEquals(listOf("Pesquisa de opinião"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.list_survey_item_title).text.toString() })
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("tracker impression c=c-survey") })

        shadowOf(main).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        val poll = shadowOf(main).nextStartedActivity
        assertEquals(AAPollActivity::class.java.name, poll.component?.className)
        // 1983 is the fallback video's request code; a survey of the list is not one.
        assertNotEquals(1983, poll.getIntExtra("EXTRA_REQUEST_CODE", 1983))

        val media = poll.getSerializableExtra("EXTRA_MEDIA") as AAMedia
        val answered = Intent().putExtra("EXTRA_RETURN_AD_WATCH_RESULT", AAAdWatchResult(media, AAMediaPlayResult.REWARDED))
        shadowOf(main).receiveResult(poll, AAMediaPlayResult.REWARDED.resultCode, answered)
        Host.settle(1000)
        assertEquals(CFRewardActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
