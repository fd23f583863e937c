/*
 * Dialog-styled activity that titles its toolbar, shows the installed app version and opens the
 * terms document in an outside viewer when its button is tapped. It takes no extras, and start
 * opens it with a plain Intent.
 */
package br.com.bellalio.clarofree.modules.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.binding.ActivityAboutBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import com.google.android.material.snackbar.Snackbar

/**
 * About screen: the app version and a link to the terms.
 */
class CFAboutActivity : BaseDialogActivity<Nothing>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(getString(R.string.profile_btn_about), binding.aboutToolbar)
        binding.aboutVersionText.text = packageManager.getPackageInfo(packageName, 0).versionName

        binding.aboutTermsButton.setOnClickListener {
            try {
                // The terms open through the PDF opener URL, as on the terms screen.
                val pdfOpenerUrl = getString(R.string.pdf_opener_url, getString(R.string.about_terms_link))
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pdfOpenerUrl)))
            } catch (e: Exception) {
                // Any exception from startActivity, such as no app for the URL, ends in a long
                // snackbar instead of a crash.
                Snackbar.make(binding.root, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CFAboutActivity::class.java))
        }
    }
}
