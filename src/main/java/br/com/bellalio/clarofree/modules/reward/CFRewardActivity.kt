/*
 * Shows the success screen for a rewarded media item that arrives as a serialized AAMedia intent
 * extra. onCreate reads the extras, attaches a RewardPresenterImpl with this activity as its view,
 * and finally calls bindMedia, which calls back into the RewardView methods here to fill in the
 * title, text, buttons and redirect countdown. Button clicks and the end of the countdown both go
 * back to the presenter's handleUri, which picks either navigateToMain or openUrl. Back navigation
 * returns to the main screen when a return-tab extra was supplied, and otherwise finishes with
 * RESULT_OK.
 */
package br.com.bellalio.clarofree.modules.reward

import ads.storage.AppStorage
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.addCallback
import app.binding.RewardActivityBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.util.AAEventsCallbackHelper
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFMainTabType
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.extensions.dpToPx
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.openUri
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.android.material.snackbar.Snackbar

class CFRewardActivity : BaseDialogActivity<RewardPresenter>(), RewardView {
    private lateinit var binding: RewardActivityBinding
    private var redirectTimer: RedirectTimer? = null
    /**
     * Null both when no tab extra was passed and when the extra cannot be read as a CFMainTabType.
     */
    private var homeReturnTab: CFMainTabType? = null
    /**
     * The back handler checks this flag instead of homeReturnTab, so a present but unreadable tab
     * extra still takes the main-screen branch, with a null tab.
     */
    private var hasHomeReturnTab = false
    /**
     * Must be set in onCreate before bindMedia runs, because trackRewardImpression reads it while
     * the presenter is binding.
     */
    private lateinit var mMedia: AAMedia

    companion object IntentFactory {
        /**
         * Builds the same intent that launch starts, so the caller can start it itself, for
         * example to receive the RESULT_OK set on back.
         */
        fun createIntent(
            context: Context,
            media: AAMedia,
            homeReturnTab: CFMainTabType? = null,
        ): Intent {
            return Intent(context, CFRewardActivity::class.java).apply {
                putExtra(EXTRA_MEDIA, media)
                homeReturnTab?.let { putExtra(EXTRA_HOME_RETURN_TAB, it) }
            }
        }

        fun launch(
            context: Context,
            media: AAMedia,
            homeReturnTab: CFMainTabType?,
        ) {
            val intent = Intent(context, CFRewardActivity::class.java).apply {
                putExtra(EXTRA_MEDIA, media)
                // The tab extra is stored only when a tab is given, so back finishes when none is.
                homeReturnTab?.let { putExtra(EXTRA_HOME_RETURN_TAB, it) }
            }
            context.startActivity(intent)
        }

        private const val EXTRA_MEDIA = "EXTRA_MEDIA"
        private const val EXTRA_HOME_RETURN_TAB = "EXTRA_HOME_RETURN_TAB"
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun showRewardText(text: String) {
        binding.rewardText.setVisible()
        binding.rewardText.text = text
    }

    override fun navigateToMain(uri: String) {
        val bundle = Bundle()
        DeepLinkHandler.putDeepLinkBundle(uri, bundle)
        // The deep link travels to the main activity inside the extras bundle filled by
        // DeepLinkHandler, and that activity is started as a new task.
        CFMainActivity.startNewTask(context = context, extras = bundle)
    }

    override fun trackRewardImpression(campaignId: String, mediaId: String, requestId: String) {
        Analytics.logArtemisEvent(context = context, event = "coin_rewarded", campaignId, mediaId, requestId)

        // This event reads its ids from mMedia rather than from the parameters. They match because
        // bindMedia passes the same media's campaignId, uuid and requestId.
        AAEventsCallbackHelper(context).sendEvent(
            "success_impression",
            campaignId = mMedia.campaignId,
            userId = AppStorage.getUserData(this)?.userId,
            trackingId = mMedia.requestId,
            mediaId = mMedia.uuid
        )
    }

    @SuppressLint("InflateParams")
    override fun addButton(
        text: String,
        url: String,
        hasLeftMargin: Boolean
    ) {
        binding.rewardBtnsContainer.setVisible()
        // Inflated with no parent, so any layout params on the XML root are dropped, which is why
        // explicit LinearLayout params are set below.
        val button = layoutInflater
            .inflate(R.layout.comp_reward_screen_btn, null)
            .findViewById<Button>(R.id.yellow_btn)
        button.text = text
        button.setOnClickListener { openDeeplink(url, it) }
        val params = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        // With zero width and weight 0.5, two buttons split the row equally. Every button after
        // the first also gets an 8dp start margin as a gap.
        params.weight = 0.5f
        if (hasLeftMargin) {
            params.marginStart = 8f.dpToPx(context).toInt()
        }
        button.layoutParams = params

        binding.rewardBtnsContainer.addView(button)
    }

    override fun showTitle(text: String) {
        binding.rewardTitle.setVisible()
        binding.rewardTitle.text = text
    }

    override fun openUrl(url: String) {
        val uri = Uri.parse(url)
        // No activity could handle the link
        if (uri == null || uri.openUri(this) == null) {
            Snackbar.make(binding.root, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RewardActivityBinding.inflate(layoutInflater)

        window.addFlags(FLAG_KEEP_SCREEN_ON)
        setContentView(binding.root)

        // The presenter must be set before bindMedia below, because it receives this activity as
        // its view through the constructor.
        setPresenter(RewardPresenterImpl(this))

        if (SDK_INT >= TIRAMISU) {
            // On both branches a missing media extra throws, through the !! here and the non-null
            // cast below, so the screen cannot open without media.
            mMedia = intent.getSerializableExtra(EXTRA_MEDIA, AAMedia::class.java)!!
        } else {
            mMedia = intent.getSerializableExtra(EXTRA_MEDIA) as AAMedia
        }
        hasHomeReturnTab = intent.hasExtra(EXTRA_HOME_RETURN_TAB)
        homeReturnTab = if (SDK_INT >= TIRAMISU) {
            intent.getSerializableExtra(EXTRA_HOME_RETURN_TAB, CFMainTabType::class.java)
        } else {
            // The safe cast yields null when the extra is absent or of another type.
            intent.getSerializableExtra(EXTRA_HOME_RETURN_TAB) as? CFMainTabType
        }

        setupBackButton()
        // This replaces the default back behaviour. In the tab case this handler does not call
        // finish itself.
        onBackPressedDispatcher.addCallback {
            if (hasHomeReturnTab) {
                CFMainActivity.startClearTop(context = context, tab = homeReturnTab)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Called last, so the bindings, the presenter and mMedia are all ready for the view
        // callbacks it triggers.
        presenter?.bindMedia(mMedia)
    }

    override fun onDestroy() {
        // Cancelling stops onFinish from opening the link after the screen is gone.
        redirectTimer?.cancel()
        super.onDestroy()
    }

    override fun startRedirectCountdown(url: String, seconds: Long) {
        // The bar's max is one second longer than the countdown. For seconds = 5, max = 6000 while
        // the timer runs 5000 ms, so the bar starts at 1000 and reaches about 5999 just before it
        // finishes.
        binding.progressIndicator.max = (seconds + 1).toInt() * 1000
        binding.redirectCountText.text = seconds.toString()
        // The 1 ms interval makes onTick fire as often as the timer can run, so the bar moves
        // smoothly.
        redirectTimer = RedirectTimer(seconds * 1000, 1L, url)

        binding.rewardRedirectCountContainer.setVisible()

        redirectTimer?.start()
    }

    private fun openDeeplink(url: String, view: View) {
        // Routes through the presenter together with the app's deep-link scheme, so internal links
        // and external URLs are told apart in one place.
        presenter?.handleUri(url, getString(R.string.deeplink_scheme))
    }

    /**
     * An inner class, so it can reach binding and openDeeplink on this activity.
     */
    inner class RedirectTimer(millisInFuture: Long, countDownInterval: Long, private val url: String) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val delta = millisUntilFinished.toInt()
            binding.progressIndicator.progress = binding.progressIndicator.max - delta
            // The shown second is rounded up. With 4999 ms left it shows 5, and with 999 ms left
            // it shows 1, so 0 never appears before onFinish.
            binding.redirectCountText.text = (delta / 1000 + 1).toString()
        }
        override fun onFinish() {
            binding.rewardRedirectCountContainer.setGone()
            // On completion the redirect follows the same path as a button tap.
            openDeeplink(url, binding.root)
        }
    }
}
