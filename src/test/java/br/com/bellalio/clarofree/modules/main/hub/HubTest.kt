package br.com.bellalio.clarofree.modules.main.hub

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.aa.ads.core.model.campaign.AAAdWatchResult
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult.CONNECTION_ERROR
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult.MEDIA_WATCHED
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult.REWARDED
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.aa.ads.rv.modules.vast.AAVastPlayerActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.core.model.home.CFHubTabType
import br.com.bellalio.clarofree.modules.bet.home.CFBetHomeFragment
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.main.hub.challenge.detail.CFChallengeDetailActivity
import br.com.bellalio.clarofree.modules.main.hub.challenge.detail.CFChallengeMediaDetailWithAdsAdapter
import br.com.bellalio.clarofree.modules.main.hub.survey.CFSurveyFragment
import br.com.bellalio.clarofree.modules.reward.CFRewardActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HubTest {

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric made for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() = Host.startServer()

    /** The remote config's console, the running app's preferences that the config fetches. */
    private fun remoteConfig(vararg config: Pair<String, String>) {
        // clear() comes first, so the preferences hold exactly the given pairs and nothing from
        // earlier. commit() writes at once, so the fetch on the next line already sees them.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().clear()
            .apply { config.forEach { putString(it.first, it.second) } }.commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
    }

    /**
     * remoteConfig with no pairs clears every key and fetches again, so the next test starts from
     * the defaults.
     */
    @After
    fun remoteConfigBack() = remoteConfig()

    /** Signs in, then opens the main screen as the launcher does for a session. */
    private fun signedInMain(vararg config: Pair<String, String>): CFMainActivity {
        // The config goes in before the main screen is launched, because that screen reads it as
        // it builds.
        remoteConfig(*config)
        Host.startAdsSdk()
        // loginAnonymous suspends, so runBlocking waits for it; anything other than
        // CFResult.Success fails the test here, before any screen opens.
        assertTrue(runBlocking { CFSessionManager.getInstance(app).loginAnonymous() } is CFResult.Success)
        Host.settle(1000)
        return Host.launch(Intent(app, CFMainActivity::class.java)) as CFMainActivity
    }

    /** The main screen's Hub tab, tapped. */
    private fun hubOfSignedInMain(vararg config: Pair<String, String>) = signedInMain(*config).also {
        Host.selectTab(it, R.id.home_tab_hub)
        Host.settle(1500)
    }

    /**
     * The card's id is built from the position, so "top" looks up challenge_campaigns_top_card. A
     * card that isn't visible gives an empty list. The rows are the RecyclerView's laid-out
     * children only, not every adapter item.
     */
    private fun items(main: CFMainActivity, position: String): List<View> {
        val card = main.findViewById<ViewGroup>(main.resources.getIdentifier("challenge_campaigns_${position}_card", "id", app.packageName))
        if (card.visibility != View.VISIBLE) return emptyList()
        val list = card.findViewById<RecyclerView>(R.id.challenge_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(main: CFMainActivity, position: String) =
        items(main, position).map { it.findViewById<TextView>(R.id.list_challenge_card_title).text.toString() }

    /** A finger on the title of the position's one card. */
    private fun tap(main: CFMainActivity, position: String) =
        Host.tapOn(items(main, position).single().findViewById(R.id.list_challenge_card_title))

    /**
     * The extra under which each faked player or poll result below carries its AAAdWatchResult.
     */
    private val RESULT = "EXTRA_RETURN_AD_WATCH_RESULT"

    /**
     * Only the tracker impressions count, so the other events the server records don't change the
     * before-and-after sizes.
     */
    private fun impressions() = BackendStandIn.recordedEvents.filter { it.startsWith("tracker impression") }

    @Test
    fun theChallengesPageSplitsTheZoneIntoCardsSendsImpressionsReloadsAndOpensMediaOrDetail() {
        val main = hubOfSignedInMain()
        val tabs = main.findViewById<TabLayout>(R.id.fragment_challenge_hub_tab_layout)
        assertEquals(listOf("Desafios", "Missões"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Assista e ganhe"), titles(main, "top"))
        assertEquals(listOf("Série de vídeos"), titles(main, "middle"))
        assertEquals(listOf("Responda e ganhe"), titles(main, "bottom"))
        // Each card counts the coins of its campaign's offers.
        assertEquals(listOf("5 moedas", "6 moedas", "4 moedas"), listOf("top", "middle", "bottom")
            .map { items(main, it).single().findViewById<TextView>(R.id.list_challenge_card_coins).text.toString() })
        // Taken before the reload, so the count after it can be compared with this one.
        val sent = impressions()
        // The space after the uuid keeps an impression for a longer uuid that begins with
        // "c-video" from counting for c-video.
        assertTrue(listOf("c-video", "c-series", "c-poll").all { c -> sent.any { it.startsWith("tracker impression c=$c ") } })

        // The zone's ka (300 s) reloads the list, and its impressions go again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        Host.settle()
        // One more impression per card. With three cards, a first load that sent n sends n + 3 in
        // all after the reload.
        assertEquals(sent.size + 3, impressions().size)

        tap(main, "top")
        // A single-video campaign goes straight to the VAST player.
        assertEquals(AAVastPlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        tap(main, "middle")
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(CFChallengeDetailActivity::class.java.name, detail.component?.className)
        // A series campaign opens its detail instead, and the campaign travels to it as a
        // serializable extra.
        assertEquals("c-series", (detail.getSerializableExtra("EXTRA_CAMPAIGN") as AACampaign).campaignUuid)
    }

    @Test
    fun aCampaignAskedForOpensOnItsPageOnlyAndRemoteConfigAddsTheBetTabAndTheDetailsAdGrid() {
        // world_cup_bet adds the third tab. The detail ad control asks for an ad after every media
        // (adInterval 1) in two columns.
        val main = hubOfSignedInMain(
            "world_cup_bet" to """{"enabled":true,"betRewardValues":{},"minutesBeforeGameLimit":0,"daysBeforeGameOpening":0}""",
            "challenge_detail_native_ad_control" to """{"enabled":true,"adUnitId":"unit-detail","adInterval":1,"columns":2}""")
        // Earlier starts are dropped, so the next read returns the one that navigateToHub caused.
        shadowOf(main).clearNextStartedActivities()
        main.navigateToHub("c-series", CFHubTabType.CHALLENGE)
        Host.settle()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals("c-series", (detail.getSerializableExtra("EXTRA_CAMPAIGN") as AACampaign).campaignUuid)
        val grid = Host.launch(detail).findViewById<RecyclerView>(R.id.challenge_detail_media_list)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // The series has two media. With adInterval 1 the adapter gives media, ad, media, ad.
        assertEquals(listOf(false, true, false, true), (grid.adapter as CFChallengeMediaDetailWithAdsAdapter).mValues.map { it.isAd })

        val tabs = main.findViewById<TabLayout>(R.id.fragment_challenge_hub_tab_layout)
        // Index 2 exists only because the bet config was enabled.
        assertEquals("Bolão", tabs.getTabAt(2)!!.text)
        tabs.getTabAt(2)!!.select()
        Host.settle()
        val hub = main.supportFragmentManager.fragments.filterIsInstance<CFHubFragment>().single()
        val bet = hub.childFragmentManager.fragments.filterIsInstance<CFBetHomeFragment>().single()
        // The campaign asked for was a challenge, so the bet page gets no campaign to open by
        // itself.
        assertNull(bet.requireArguments().getString("ARG_AUTO_OPEN_CAMPAIGN_ID"))
    }

    @Test
    fun theBannerShowsOnceADayAndOnlyWhenOnePositionHasCampaigns() {
        val banner = """{"enabled":true,"adUnitId":"unit-banner","collapsible":true}"""
        // The survey zone holds one campaign, all in the top position.
        val main = hubOfSignedInMain("challenge_list_banner_ad_control" to banner, "challenges_zone_id" to "surveys")
        val container = main.findViewById<ViewGroup>(R.id.challenge_banner_container)
        // On the first visit of the day, the container's first child is the ad view.
        assertTrue(container.getChildAt(0) is AdManagerAdView)

        // Back to the hub later the same day: no banner.
        main.findViewById<View>(R.id.home_tab_home).performClick()
        Host.settle(1000)
        main.findViewById<View>(R.id.home_tab_hub).performClick()
        Host.settle()
        // The second visit the same day adds no view to the container at all.
        assertEquals(0, main.findViewById<ViewGroup>(R.id.challenge_banner_container).childCount)
    }

    @Test
    fun theDetailListsTheMediaMarksAWatchedOneOffersTheFallbackOnAFailedPlayAndReloads() {
        val main = hubOfSignedInMain()
        tap(main, "middle")
        val detail = Host.launch(shadowOf(main).nextStartedActivity)
        val list = detail.findViewById<RecyclerView>(R.id.challenge_detail_media_list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Each row's card holds its AAMedia in its tag, so the shown uuids come from the bound
        // data, not from text.
        fun shown() = rows().map { (it.findViewById<View>(R.id.list_challenge_detail_card).tag as AAMedia).uuid }
        fun tapPicture(row: View) = Host.tapOn(row.findViewById(R.id.list_challenge_detail_imageview))
        // The header shows the campaign title, its media count and the coins it pays.
        assertTrue(Host.screenText(detail.window.decorView).containsAll(listOf("Série de vídeos", "2 vídeos", "6 moedas")))
        assertEquals(listOf("m-series-1", "m-series-2"), shown())

        tapPicture(rows().first())
        val player = shadowOf(detail).nextStartedActivity
        assertEquals(AAVastPlayerActivity::class.java.name, player.component?.className)
        val watched = player.getSerializableExtra("EXTRA_MEDIA") as AAMedia
        // A MEDIA_WATCHED result for the media the player was given marks that episode as watched,
        // so the list drops it.
        shadowOf(detail).receiveResult(player, MEDIA_WATCHED.resultCode, Intent().putExtra(RESULT, AAAdWatchResult(watched, MEDIA_WATCHED)))
        Host.settle(1000)
        assertEquals(listOf("m-series-2"), shown())

        // A programmatic play that fails on the connection, without credit, offers the fallback sheet.
        tapPicture(rows().single())
        val next = shadowOf(detail).nextStartedActivity
        // The media goes through JSON so its type can be changed to "programatica" before it is
        // read back as an AAMedia.
        val json = Gson().toJsonTree(next.getSerializableExtra("EXTRA_MEDIA")).asJsonObject.apply { addProperty("type", "programatica") }
        val failed = AAAdWatchResult(Gson().fromJson(json, AAMedia::class.java), CONNECTION_ERROR)
        shadowOf(detail).receiveResult(next, CONNECTION_ERROR.resultCode, Intent().putExtra(RESULT, failed))
        Host.settle(1000)
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet must be on screen and offer the way back home.
        assertTrue(sheet.isShowing)
        assertTrue(Host.screenText(sheet.window!!.decorView).contains("Voltar para o início"))
        sheet.dismiss()

        // The zone's ka reloads the campaign from the server, where no episode was finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        Host.settle()
        // Both episodes are listed again, so the watched mark shown earlier did not outlive the
        // reload.
        assertEquals(listOf("m-series-1", "m-series-2"), shown())
    }

    @Test
    fun theSurveysPageListsTheZonesPollsOpensOneAsAPollAndItsAnswerLeadsToTheReward() {
        // Only the signed-in main screen is needed here, not the hub tab.
        val main = signedInMain()
        // Nothing in the program shows this page (the hub never lists it), so it is put on the main screen here.
        main.supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container_view, CFSurveyFragment()).commitNow()
        Host.settle()

        val list = main.findViewById<RecyclerView>(R.id.fragment_survey_list)
        assertEquals(listOf("Pesquisa de opinião"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.list_survey_item_title).text.toString() })
        // The list sends an impression for its survey campaign as soon as it shows it.
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("tracker impression c=c-survey") })

        // Starts made while the main screen opened are dropped, so the next read is the poll that
        // the tap opens.
        shadowOf(main).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        val poll = shadowOf(main).nextStartedActivity
        assertEquals(AAPollActivity::class.java.name, poll.component?.className)
        // 1983 is the fallback video's request code; a survey of the list is not one.
        assertNotEquals(1983, poll.getIntExtra("EXTRA_REQUEST_CODE", 1983))

        val media = poll.getSerializableExtra("EXTRA_MEDIA") as AAMedia
        val answered = Intent().putExtra(RESULT, AAAdWatchResult(media, REWARDED))
        // A REWARDED answer to the poll is what leads on to the reward screen.
        shadowOf(main).receiveResult(poll, REWARDED.resultCode, answered)
        Host.settle(1000)
        assertEquals(CFRewardActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
