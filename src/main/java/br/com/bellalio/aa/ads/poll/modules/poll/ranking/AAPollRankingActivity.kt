/*
 * Shows the outcome of a submitted poll as a scrolling ranking screen, with one button that closes
 * it with a reward result. The companion start stores the answer result in the intent under
 * "ExtraPollResult" and passes it to RewardedAdActivity.start along with the media. onCreate reads
 * the same key back, so the two key strings must stay identical. onCreate also reads the inherited
 * media to pick the toolbar title. The action button always ends the screen through
 * finishWithResult with REWARDED.
 */
package br.com.bellalio.aa.ads.poll.modules.poll.ranking

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import ads.RewardedAdActivity
import br.com.bellalio.clarofree.R
import app.viewbinding.RecyclerScreenBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.aa.ads.core.model.campaign.AAMediaPlayResult
import br.com.bellalio.aa.ads.core.model.campaign.AAPollAnswerResult
import ui.pollranking.PollRankingAdapter

class AAPollRankingActivity : RewardedAdActivity() {

    private lateinit var binding: RecyclerScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializableExtra overload exists only from API 33. Older versions use the
        // untyped call with a safe cast, so a value of the wrong type becomes null.
        val result: AAPollAnswerResult = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ExtraPollResult", AAPollAnswerResult::class.java)
        } else {
            intent.getSerializableExtra("ExtraPollResult") as? AAPollAnswerResult
        }) ?: run {
            Log.e("MCareAds", "Ranking without result")
            finish()
            return
        }

        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An absent layout, a null title or an empty title all fall back to the pollRanking
        // string.
        val layoutDescription = media.layout
        layoutDescription
            ?.title
            ?.takeIf(String::isNotEmpty)
            ?.let(binding.toolbar::setTitle)
            ?: binding.toolbar.setTitle(R.string.pollRanking)

        val ranking = result.ranking
        // benefitGranted arrives as a string. For example, "10" gives 10, while a missing or
        // unparsable value such as "abc" gives 0.
        val benefitGranted = ranking?.benefitGranted?.toIntOrNull() ?: 0
        val benefitUnit = ranking?.benefitUnit.orEmpty()

        // Zero or a negative benefit shows the close label instead of the formatted submit label.
        // The click still reports REWARDED in both cases.
        if (benefitGranted <= 0) {
            binding.actionButton.setText(R.string.pollRankingClose)
        } else {
            binding.actionButton.text = getString(R.string.pollRankingSubmit, benefitGranted, benefitUnit)
        }

        binding.actionButton.setOnClickListener(this::onRewardClicked)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // A null question list becomes an empty list, so the adapter always gets a non-null list.
        binding.recyclerView.adapter = PollRankingAdapter(
            headerTitle = ranking?.title,
            headerDescription = ranking?.description,
            questions = result.questions.orEmpty()
        )
    }

    private fun onRewardClicked(v: View?) {
        // Disabling the button before finishing stops a second tap from calling finishWithResult
        // again.
        v?.isEnabled = false
        finishWithResult(AAMediaPlayResult.REWARDED)
    }

    companion object {

        fun start(
            context: Context,
            media: AAMedia,
            result: AAPollAnswerResult,
            requestCode: Int? = null,
            fallbackFragment: Fragment? = null,
        ) {
            val intent = Intent(context, AAPollRankingActivity::class.java)
            intent.putExtra("ExtraPollResult", result)

            RewardedAdActivity.start(
                intent,
                context,
                media,
                requestCode,
                fallbackFragment
            )
        }
    }
}
