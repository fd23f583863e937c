/*
 * Robolectric tests of the poll screen opened for a signed-in user against a test backend that
 * records events. Helpers collect views by walking the view tree, type into fields one key at a
 * time, and press buttons inside picker dialogs found by fragment tag. The tests cover a fully
 * answered poll that reaches the ranking and pays its coins, an open date picker surviving
 * recreation through a parcel, and invalid or wrong answers that keep Next off or end the poll
 * unrewarded.
 */
package br.com.bellalio.aa.ads.poll

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.poll.modules.poll.AAPollActivity
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.reward.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStandIn

/** J17: a poll media opens the poll screen, whose answers are checked, posted and ranked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class PollTest {

    private val app = SignedIn()

    private fun openPoll(media: AAMedia): Activity = Host.launch(app.open(media)).also { assertTrue(it is AAPollActivity) }

    /**
     * Lists each parent before its children, so results follow layout order; destructuring the
     * EditTexts in the tests relies on that order.
     */
    private fun all(root: View): List<View> =
        listOf(root) + (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } }.orEmpty()

    private inline fun <reified T : View> views(screen: Activity) = all(screen.window.decorView).filterIsInstance<T>()

    /** Typed key by key, as a person types. */
    private fun type(field: EditText, digits: String) {
        // Clearing first and appending one character at a time fires the text watcher on each key,
        // so masks format as they do for a user.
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
        val before = app.balance()
        val poll = openPoll(app.media("challenges", "m-poll-1"))
        val next = poll.findViewById<Button>(R.id.poll_next_button)
        assertFalse(next.isEnabled)

        val (cpf, phone, cep, date, email) = views<EditText>(poll)
        assertEquals(InputType.TYPE_CLASS_TEXT, email.inputType and InputType.TYPE_MASK_CLASS)
        type(cpf, "52998224725")
        type(phone, "11987654321")
        type(cep, "01310100")
        // The masks add separators to the typed digits; for example 52998224725 becomes
        // 529.982.247-25.
        assertEquals(listOf("529.982.247-25", "11 98765-4321", "01310-100"), listOf(cpf, phone, cep).map { it.text.toString() })
        // Next stays off after the text fields are filled; it turns on only after the radio,
        // checkbox and date answers below.
        assertFalse(next.isEnabled)
        views<RadioButton>(poll).first { it.text.toString() == "4" }.performClick()
        views<CheckBox>(poll).first { it.text.toString() == "Vídeos" }.performClick()
        date.requestFocus()
        // Focusing the date field opens the date picker, and confirming it leads to the time
        // picker; together they fill the field with a date and a time.
        pick(poll, "DATE_PICKER_TAG", com.google.android.material.R.id.confirm_button)
        pick(poll, "TIME_PICKER_TAG", com.google.android.material.R.id.material_timepicker_ok_button)
        assertTrue(date.text.toString(), date.text.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d")))
        assertTrue(next.isEnabled)

        next.performClick()
        Host.settle(3000)
        // The poll starts the ranking for a result, so the test launches that intent itself and
        // later feeds the ranking's result back to the poll.
        val started = shadowOf(poll).nextStartedActivityForResult
        val ranking = Host.launch(started.intent)
        val text = Host.screenText(ranking.window.decorView)
        listOf("Obrigado por responder!", "Pergunta 4", "100% dos usuários responderam igual", "Resposta certa").forEach { assertTrue(it, it in text) }
        views<Button>(ranking).first { it.text.toString() == "Resgatar 4 moedas" }.performClick()
        shadowOf(poll).receiveResult(started.intent, shadowOf(ranking).resultCode, shadowOf(ranking).resultIntent)
        // After the redeem the poll finishes with code 11, and the balance rises by exactly the 4
        // coins.
        assertEquals(11, shadowOf(poll).resultCode)
        assertEquals(before + 4, app.balance())
    }

    @Test
    fun theOpenDatePickerComesBackWhenTheSystemRecreatesThePoll() {
        val intent = app.open(app.media("challenges", "m-poll-1"))
        val first = Robolectric.buildActivity(AAPollActivity::class.java, intent).setup()
        // Index 3 is the date field; focusing it opens the picker that must survive recreation.
        views<EditText>(first.get())[3].requestFocus()
        Host.settle(500)
        // The saved state goes through a parcel, as it does when the process is brought back.
        val parcel = Parcel.obtain().apply { writeBundle(Bundle().also { first.saveInstanceState(it) }); setDataPosition(0) }
        val again = Robolectric.buildActivity(AAPollActivity::class.java, intent).setup(parcel.readBundle(javaClass.classLoader))
        Host.settle(500)
        assertTrue((again.get().supportFragmentManager.findFragmentByTag("DATE_PICKER_TAG") as DialogFragment).dialog!!.isShowing)
    }

    @Test
    fun invalidAnswersKeepNextOffAndAWrongAnswerEndsThePollUnrewarded() {
        val before = app.balance()
        val media = app.media("challenges", "m-poll-1")
        // Counts complete events for this media, so the test can show a wrong answer adds none.
        fun completes() = BackendStandIn.recordedEvents.count { it.startsWith("tracker complete") && "m=${media.uuid}" in it }
        val completed = completes()
        val poll = openPoll(media)
        val next = poll.findViewById<Button>(R.id.poll_next_button)
        val (cpf, phone) = views<EditText>(poll)
        views<RadioButton>(poll).first { it.text.toString() == "10" }.performClick()
        // A fully typed CPF of repeated digits is rejected, unlike the valid 52998224725.
        type(cpf, "11111111111")
        assertFalse(next.isEnabled)
        type(cpf, "52998224725")
        assertTrue(next.isEnabled)
        // A partly typed phone turns Next off, while an empty one turns it back on, so the phone
        // may be left blank but must be complete if filled.
        type(phone, "1198")
        assertFalse(next.isEnabled)
        type(phone, "")
        assertTrue(next.isEnabled)

        next.performClick()
        Host.settle(3000)
        // Code 25, an unchanged balance and a quiz event with the media and request ids show that
        // answering 10 ended the poll unrewarded.
        assertEquals(25, shadowOf(poll).resultCode)
        assertEquals(before, app.balance())
        assertTrue(BackendStandIn.recordedEvents.any { it.startsWith("quiz") && "m=${media.uuid} requestId=${media.requestId} " in it })
        assertEquals(completed, completes())
    }
}
