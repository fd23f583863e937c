package br.com.bellalio.clarofree.modules.browser

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import br.com.bellalio.clarofree.Host
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J34: the in-app browser, which nothing in the program opens, run from its own intent. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() = Host.startServer()

    @Test
    fun theBarOpensWhatIsTypedAndBackRefreshAndProgressWork() {
        val browser = Host.launch(Intent(app, CFBrowserActivity::class.java).putExtra("EXTRA_START_URL", "https://www.example.com/"))
        val web = browser.findViewById<WebView>(R.id.browser_webview)
        val bar = browser.findViewById<EditText>(R.id.browser_url_text)
        assertEquals("https://www.example.com/", shadowOf(web).lastLoadedUrl)
        // Robolectric's WebView loads nothing, so the test keeps the history that a page load would.
        shadowOf(web).pushEntryToHistory("https://www.example.com/")

        // A typed address without a scheme gets https.
        bar.setText("www.example.com/ofertas")
        browser.findViewById<View>(R.id.browser_btn_go).performClick()
        assertEquals("https://www.example.com/ofertas", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory("https://www.example.com/ofertas")
        assertEquals("https://www.example.com/ofertas", bar.text.toString())
        // A scheme typed in capitals is kept, not doubled.
        bar.setText("HTTPS://www.example.com/ofertas")
        browser.findViewById<View>(R.id.browser_btn_go).performClick()
        assertEquals("HTTPS://www.example.com/ofertas", shadowOf(web).lastLoadedUrl)

        val progress = browser.findViewById<ProgressBar>(R.id.browser_progress_bar)
        shadowOf(web).webChromeClient.onProgressChanged(web, 60)
        assertEquals(60, progress.progress)

        browser.findViewById<View>(R.id.browser_refresh_btn).performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)

        // Back goes to the previous page and shows its address; with no history left it closes.
        browser.findViewById<View>(R.id.browser_back_btn).performClick()
        assertEquals("https://www.example.com/", bar.text.toString())
        assertEquals(1, shadowOf(web).goBackInvocations)
        browser.findViewById<View>(R.id.browser_back_btn).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun withoutExtrasItOpensTheRemoteConfigsDefaultPage() {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
            .putString("browser_default_url", "https://www.example.com/inicio").commit()
        CFFirebaseRemoteConfigWrapper.fetchRemoteConfig()
        Host.settle(300)
        val browser = Host.launch(Intent(app, CFBrowserActivity::class.java))
        assertEquals("https://www.example.com/inicio", shadowOf(browser.findViewById<WebView>(R.id.browser_webview)).lastLoadedUrl)
    }
}
