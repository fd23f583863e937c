/*
 * Drives a new user through the app from the launcher to the end of the questionnaire. It runs
 * against the server that Host.startServer brings up before each test and that BackendStandIn.stop
 * shuts down after it. The single test runs in order: phone login, then the terms screen, which
 * holds the user until the positive button is pressed, then the stored termsAccepted flag, then
 * the questions screen with two answers, and finally a direct getQuestions call that should find
 * nothing left. Each screen is launched from the intent its predecessor started, read through
 * Robolectric's shadow, so every step depends on the ones before it.
 */
package br.com.bellalio.clarofree.modules.terms

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.questions.CFQuestionsActivity
import br.com.bellalio.clarofree.modules.terms.accept.CFAcceptTermsActivity
import br.com.bellalio.clarofree.util.PreferenceStore
import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class TermsAndQuestionsTest {

    @Before
    fun server() = Host.startServer()

    /** The next start seeds the server again, so the terms this test accepted don't carry over. */
    @After
    fun reset() = BackendStandIn.stop()

    @Test
    fun aUserWithoutTheTermsAcceptsThemAfterThePhoneLoginAndAnswersEachQuestion() {
        val launcher = Host.launch()
        launcher.findViewById<View>(R.id.launch_welcome_start_btn).performClick()
        // The number is a fixed value. The activity Host.phoneLogin returns is the one whose
        // started intents are read next.
        val sms = Host.phoneLogin(shadowOf(launcher).nextStartedActivity, "21988880002")
        // The terms come over the main screen (the last started comes first here).
        val termsIntent = shadowOf(sms).nextStartedActivity
        assertEquals(CFAcceptTermsActivity::class.java.name, termsIntent?.component?.className)
        // nextStartedActivity removes the intent it returns, so this second call gets the earlier
        // start, which is main.
        assertEquals(CFMainActivity::class.java.name, shadowOf(sms).nextStartedActivity?.component?.className)

        // A later start, terms still not accepted, opens them over main again.
        assertEquals(CFAcceptTermsActivity::class.java.name, shadowOf(Host.launch()).nextStartedActivity?.component?.className)

        // The terms screen is built from the intent captured above rather than from a fresh start,
        // so whatever that intent carries reaches it.
        val terms = Host.launch(termsIntent)
        // Neither back nor refusing leaves the terms before they are accepted.
        terms.onBackPressed()
        terms.findViewById<View>(R.id.accept_terms_negative_btn).performClick()
        // Refusing does not close the screen. It shows a dialog, and the test searches that
        // dialog's decor view for the refusal text.
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains(terms.getString(R.string.accept_terms_negative_dialog_text)))
        assertFalse(terms.isFinishing)
        terms.findViewById<View>(R.id.accept_terms_positive_btn).performClick()
        // The finishing and stored-flag checks below are made only after this wait, which gives
        // the acceptance time to complete.
        Host.settle(3000)
        assertTrue(terms.isFinishing)
        // This uses assertEquals with true rather than assertTrue because both user and
        // termsAccepted are nullable here.
        assertEquals(true, PreferenceStore.user?.termsAccepted)

        val questionsIntent = shadowOf(terms).nextStartedActivity
        assertEquals(CFQuestionsActivity::class.java.name, questionsIntent?.component?.className)
        val questions = Host.launch(questionsIntent)
        val next = questions.findViewById<View>(R.id.questions_next_button)
        assertTrue(Host.screenText(questions.window.decorView).contains("Como você usa o celular?"))
        // Next stays disabled until an answer is chosen for the current question.
        assertFalse(next.isEnabled)
        // The indexes pick the second answer of the first question and the first answer of the
        // second question. After the first answer, the screen text must show the second question
        // and Concluir.
        chooseAnswer(questions, 1)
        next.performClick()
        Host.settle(500)
        assertTrue(Host.screenText(questions.window.decorView).containsAll(listOf("O que você prefere ganhar?", "Concluir")))
        chooseAnswer(questions, 0)
        next.performClick()
        Host.settle(2000)
        assertTrue(questions.isFinishing)

        // The server holds both answers: nothing is left to ask.
        val left = runBlocking { ApiClient.service.getQuestions() }
        // If the call returns anything other than Success, the cast throws ClassCastException and
        // the test fails.
        assertTrue((left as NetworkResponse.Success).body.isEmpty())
    }

    private fun chooseAnswer(screen: Activity, index: Int) {
        // getChildAt counts attached child views, so the index matches a row position only while
        // the list is unscrolled.
        screen.findViewById<RecyclerView>(R.id.questions_recycler_view).getChildAt(index).performClick()
        Host.settle(300)
    }
}
