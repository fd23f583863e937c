/*
 * Shows an in-app browser with an address bar, a WebView, a progress bar and back, go and refresh
 * buttons. onCreate picks the start URL from the intent or the remote-config default, then
 * installs the presenter and listeners, shows the URL and loads it. Addresses typed into the bar
 * go to the presenter's openUrl. loadUrl and showUrl implement UrlView and act on the WebView and
 * the address bar.
 */
package br.com.bellalio.clarofree.modules.browser

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import br.com.bellalio.clarofree.util.extensions.setInvisible
import br.com.bellalio.clarofree.util.extensions.setVisible
import app.binding.BrowserBinding
import web.url.UrlPresenter
import web.url.UrlPresenterImpl
import web.url.UrlView

class CFBrowserActivity : BaseDialogActivity<UrlPresenter>(), UrlView {

    /**
     * Set in onCreate before any listener or WebView setup, so reading it earlier throws.
     */
    private lateinit var binding: BrowserBinding

    /**
     * The remote-config default is read when the activity is constructed, and onCreate may replace
     * it.
     */
    private var startUrl: String = CFFirebaseRemoteConfigWrapper.getBrowserDefaultUrl()

    private fun setupWebView(url: String) {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The bar stays hidden until the next onProgressChanged call shows it again.
                binding.browserProgressBar.setInvisible()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets this WebView load every link itself.
                return false
            }

        }
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Each progress update makes the bar visible again and sets its value from 0 to
                // 100.
                binding.browserProgressBar.setVisible()
                binding.browserProgressBar.progress = newProgress
            }

        }
        loadUrl(url)
    }

    private fun setupListeners() {
        binding.urlText.setOnEditorActionListener { view: TextView, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                presenter?.openUrl(view.text.toString())
            }
            // Returning false leaves the editor's default handling of the action in place.
            return@setOnEditorActionListener false
        }
        binding.goButton.setOnClickListener {
            presenter?.openUrl(binding.urlText.text.toString())
        }
        binding.backButton.setOnClickListener {
            if (binding.webView.canGoBack()) {
                // Show the previous history entry's URL before navigating back
                val webBackForwardList = binding.webView.copyBackForwardList()
                // canGoBack guarantees currentIndex is at least 1, so at index 2 the address bar
                // shows entry 1's URL.
                val newUrl =
                    webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1).url!!
                showUrl(newUrl)
                binding.webView.goBack()
            } else {
                finish()
            }
        }
        binding.refreshButton.setOnClickListener {
            binding.webView.reload()
        }
    }

    override fun loadUrl(url: String) {
        // The keyboard is hidden and focus cleared so the address bar stops editing before the
        // page loads.
        hideKeyboard()
        binding.urlText.clearFocus()
        binding.webView.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The remote-config default applies when the intent has no extras or they lack the key.
        intent.extras?.run {
            startUrl = getString(
                "EXTRA_START_URL",
                CFFirebaseRemoteConfigWrapper.getBrowserDefaultUrl()
            )
        }
        presenter = UrlPresenterImpl(this)
        setupListeners()
        // Fills the address bar before the WebView starts loading the same URL.
        showUrl(startUrl)
        setupWebView(startUrl)
    }

    override fun showUrl(url: String) {
        binding.urlText.setText(url)
    }

    companion object

}
