package br.com.bellalio.clarofree.modules.mgm

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.mgm.input.CFMGMInputActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A fresh server: no invite code has been used yet. */
    @Before
    fun server() {
        BackendStandIn.stop()
        Host.startServer()
    }

    @Test
    fun myCodeIsCopiedAndSharedAndAFriendRedeemsItTypedAfterAnEmptyOneIsRefused() {
        val share = Host.launch(fromProfile(mainScreen(), "Convide amigos"))
        val code = share.findViewById<TextView>(R.id.mgm_share_code_text).text.toString()
        // Six characters from A to Z and 2 to 9, so "AB2C9Z" matches and "ab0c1z" doesn't.
        assertTrue(code.matches(Regex("[A-Z2-9]{6}")))
        share.findViewById<View>(R.id.mgm_share_copy_btn).performClick()
        // Copy puts exactly the code on the clipboard.
        assertEquals(code, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text)
        share.findViewById<View>(R.id.mgm_share_share_btn).performClick()
        // The share button starts a chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The text holds the code twice: as the link's codigo parameter and on its own line.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.run { contains("codigo=$code") && contains("\nUse meu código de convite: $code") })

        // A friend on another device signs in and enters the code.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-friend")
        // A new anonymous session under the new ANDROID_ID, so the friend is not the code's owner.
        runBlocking { CFSessionManager.getInstance(app).loginAnonymous() }
        val input = Host.launch(fromProfile(mainScreen(), "Código de convite"))
        // The rules' link in the terms line opens them as a PDF.
        val terms = input.findViewById<TextView>(R.id.mgm_input_terms)
        assertTrue(terms.isShown)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        assertEquals(app.getString(R.string.pdf_opener_url, app.getString(R.string.mgm_share_terms_link)), shadowOf(input).nextStartedActivity.dataString)
        input.findViewById<View>(R.id.mgm_input_btn).performClick()
        // With the field empty, the tap shows the required-code dialog.
        assertTrue(dialogText().contains(app.getString(R.string.mgm_input_required_text)))
        input.findViewById<EditText>(R.id.mgm_input_text).setText(code)
        input.findViewById<View>(R.id.mgm_input_btn).performClick()
        Host.settle()
        // With the code typed, the server credits the 30-coin reward.
        assertTrue(dialogText().contains("Você e quem te convidou ganharam 30 moedas."))
        ShadowDialog.getLatestDialog().dismiss()
        Host.settle(300)
        // Dismissing the success dialog closes the input screen.
        assertTrue(input.isFinishing)
    }

    @Test
    fun aDeepLinkedCodeIsSentAtOnceAndTheServersRefusalIsShown() {
        val main = mainScreen()
        // The code is passed at launch, as a deep link would pass it.
        CFMGMInputActivity.launch(main, "NOPE42")
        Host.launch(shadowOf(main).nextStartedActivity)
        // The code is sent with no tap, and the server's refusal is shown in the dialog.
        assertTrue(dialogText().contains("Código de convite inválido."))
    }

    /** The program's start: a stored session is refreshed into main, else the welcome slide's anonymous button signs in. */
    private fun mainScreen(): Activity {
        val launcher = Host.launch()
        // If the launcher started main by itself (a stored session), that intent is used.
        // Otherwise the anonymous button signs in, and what it starts after the wait is used.
        return Host.launch(shadowOf(launcher).nextStartedActivity ?: run {
            launcher.findViewById<View>(R.id.launch_welcome_start_anonymous_btn).performClick()
            Host.settle(5000)
            shadowOf(launcher).nextStartedActivity
        })
    }

    private fun fromProfile(main: Activity, card: String): Intent {
        Host.selectTab(main, R.id.home_tab_profile)
        Host.tap(main.window.decorView, card)
        // The start that the card's tap caused.
        return shadowOf(main).nextStartedActivity
    }

    private fun dialogText() = Host.screenText(ShadowDialog.getLatestDialog().window!!.decorView)
}
