package br.com.bellalio.aa.ads.poll

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import br.com.bellalio.aa.AAManager
import br.com.bellalio.aa.ads.AAAdsManager
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.util.PreferenceStore
import br.com.bellalio.clarofree.util.extensions.openMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStandIn

/** J17: a poll media opens the poll screen, whose answers are checked, posted and ranked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class PollTest {

    private lateinit var main: Activity

    private fun <T> await(block: suspend () -> T): T {
        var value: T? = null
        CoroutineScope(Dispatchers.Main).launch { value = block() }
        Host.settle(1500)
        return value!!
    }

    /** Signed in anonymously from the launcher, on the main screen, with the ads SDK set up for the user. */
    private fun signIn() {
        Host.startServer()
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_anonymous_btn).performClick()
        Host.settle(5000)
        main = Host.launch(shadowOf(launcher).nextStartedActivity)
        AAManager.init(main, "app-key-1")
        Host.settle(1000)
        AAManager.setUserId(main, PreferenceStore.user!!.id)
        Host.settle(1000)
    }

    private fun pollMedia(): AAMedia = await { AAAdsManager.requestCampaign(main, "challenges", 10) }
        .campaignResponse!!.campaigns.flatMap { it.mainData.media }.first { it.type == "data_search" }

    private fun balance() = await { CFWalletManager.getOrCreate(main).refresh().value }

    private fun openPoll(media: AAMedia): Activity {
        media.openMedia(main, 3)
        return Host.launch(shadowOf(main).nextStartedActivityForResult.intent).also { assertTrue(it is AAPollActivity) }
    }

    private fun all(root: View): List<View> =
        listOf(root) + (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } }.orEmpty()

    private inline fun <reified T : View> views(screen: Activity) = all(screen.window.decorView).filterIsInstance<T>()

    /** Typed key by key, as a person types. */
    private fun type(field: EditText, digits: String) {
        field.setText("")
        digits.forEach { field.append(it.toString()) }
    }

    private fun pick(poll: Activity, tag: String, button: Int) {
        Host.settle(500)
        val picker = (poll as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        picker.dialog!!.findViewById<View>(button).performClick()
    }

    @Test
    fun everyKindOfAnswerIsTakenPostedAndRankedAndTheRankingGivesTheCoins() {
        signIn()
        val before = balance()
        val poll = openPoll(pollMedia())
        val next = poll.findViewById<Button>(R.id.poll_next_button)
        assertFalse(next.isEnabled)

        val (cpf, phone, cep, date) = views<EditText>(poll)
        type(cpf, "52998224725")
        type(phone, "11987654321")
        type(cep, "01310100")
        assertEquals(listOf("529.982.247-25", "11 98765-4321", "01310-100"), listOf(cpf, phone, cep).map { it.text.toString() })
        assertFalse(next.isEnabled)
        views<RadioButton>(poll).first { it.text.toString() == "4" }.performClick()
        views<CheckBox>(poll).first { it.text.toString() == "Vídeos" }.performClick()
        date.requestFocus()
        pick(poll, "DATE_PICKER_TAG", com.google.android.material.R.id.confirm_button)
        pick(poll, "TIME_PICKER_TAG", com.google.android.material.R.id.material_timepicker_ok_button)
        assertTrue(date.text.toString(), date.text.matches(Regex("\\d\\d/\\d\\d/\\d{4} +\\d\\d:\\d\\d")))
        assertTrue(next.isEnabled)

        next.performClick()
        Host.settle(3000)
        val started = shadowOf(poll).nextStartedActivityForResult
        val ranking = Host.launch(started.intent)
        val text = Host.screenText(ranking.window.decorView)
        listOf("Obrigado por responder!", "Pergunta 4", "100% dos usuários responderam igual", "Resposta certa").forEach { assertTrue(it, it in text) }
        views<Button>(ranking).first { it.text.toString() == "Resgatar 4 moedas" }.performClick()
        shadowOf(poll).receiveResult(started.intent, shadowOf(ranking).resultCode, shadowOf(ranking).resultIntent)
        assertEquals(11, shadowOf(poll).resultCode)
        assertEquals(before + 4, balance())
    }

    @Test
    fun invalidAnswersKeepNextOffAndAWrongAnswerEndsThePollUnrewarded() {
        signIn()
        val before = balance()
        val media = pollMedia()
        val poll = openPoll(media)
        val next = poll.findViewById<Button>(R.id.poll_next_button)
        val (cpf, phone) = views<EditText>(poll)
        views<RadioButton>(poll).first { it.text.toString() == "10" }.performClick()
        type(cpf, "11111111111")
        assertFalse(next.isEnabled)
        type(cpf, "52998224725")
        assertTrue(next.isEnabled)
        type(phone, "1198")
        assertFalse(next.isEnabled)
        type(phone, "")
        assertTrue(next.isEnabled)

        next.performClick()
        Host.settle(3000)
        assertEquals(25, shadowOf(poll).resultCode)
        assertEquals(before, balance())
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("quiz") && "m=${media.uuid} requestId=${media.requestId} " in it })
    }
}
