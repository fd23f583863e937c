package br.com.bellalio.aa.ads.poll.modules.poll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.fragment.app.Fragment
import ads.RewardedAdActivity
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswer
import br.com.bellalio.aa.ads.poll.modules.poll.page.AAPollLandingPageFragment
import br.com.bellalio.aa.ads.poll.modules.poll.ranking.AAPollRankingActivity
import br.com.bellalio.aa.ads.poll.util.AAPollEventsCallbackHelper
import br.com.bellalio.aa.ads.poll.util.PollAnswerUtils
import br.com.bellalio.clarofree.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hosts a poll media: the landing page with every question, a Next button that the page enables
 * while the answers are valid, then the answers posted and the ranking screen, whose result is
 * handed back to whoever started the poll.
 */
class AAPollActivity : RewardedAdActivity() {

    /** Answers keyed "questionUuid" or "questionUuid-optionUuid", as PollAnswerUtils builds them. */
    val answers = LinkedHashMap<String, AAPollAnswer>()

    private lateinit var nextButton: Button
    private var nextClickListener: (() -> Unit)? = null
    private var answerJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll)
        nextButton = findViewById(R.id.poll_next_button)
        nextButton.setOnClickListener { nextClickListener?.invoke() }

        val questions = media.content?.dataSearch?.questions.orEmpty()
        answers.putAll(PollAnswerUtils.buildAnswers(media, userId.orEmpty(), questions))
        supportFragmentManager.beginTransaction()
            .replace(R.id.poll_fragment_container, AAPollLandingPageFragment(questions))
            .commit()
    }

    fun setNextEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
    }

    fun setNextClickListener(listener: () -> Unit) {
        nextClickListener = listener
    }

    /** The keyboard's done action on the last question: Next, when it is enabled. */
    fun clickNext() {
        if (nextButton.isEnabled) nextButton.performClick()
    }

    /** Posts the answers; the server's form opens the ranking, its error message ends the poll. */
    fun goForward() {
        nextButton.isEnabled = false
        val helper = AAPollEventsCallbackHelper(this)
        answerJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val wrapper = helper.postAnswerEvent(
                    media.campaignId, userId, media.zoneId, media.requestId, answers.values.toList()
                )
                // A refused answer does not complete the media.
                if (wrapper.error == null) helper.trackEvent(
                    media.campaignId, userId, media.requestId, media.uuid,
                    intent.getBooleanExtra(EXTRA_FINISHED, false)
                )
                val form = wrapper.form
                when {
                    form != null -> AAPollRankingActivity.start(this@AAPollActivity, media, form, RANKING_REQUEST_CODE)
                    wrapper.error != null -> finishWithResult(AAMediaPlayResult.POLL_WRONG_ANSWER, wrapper.error)
                    else -> finishWithResult(AAMediaPlayResult.REWARDED)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("MCareAds", "Error sending poll answers", e)
                finishWithResult(AAMediaPlayResult.ERROR, e.message)
            }
        }
    }

    override fun onDestroy() {
        answerJob?.cancel()
        super.onDestroy()
    }

    /** The ranking screen's result is this poll's result. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RANKING_REQUEST_CODE) {
            setResult(resultCode, data)
            finish()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val EXTRA_FINISHED = "EXTRA_POLL_FINISHED"
        private const val RANKING_REQUEST_CODE = 1983

        val launcher get() = this

        /** Opens the poll after a video (finished = true) or on its own, with the caller's request code. */
        fun open(context: Context, media: AAMedia, finished: Boolean, requestCode: Int?, fragment: Fragment?) {
            val intent = Intent(context, AAPollActivity::class.java)
            intent.putExtra(EXTRA_FINISHED, finished)
            RewardedAdActivity.start(intent, context, media, requestCode, fragment)
        }

        fun start(context: Context, media: AAMedia, finished: Boolean, requestCode: Int?) =
            open(context, media, finished, requestCode, null)
    }
}
