/*
 * Fills RecyclerView rows from a fixed list of survey campaigns, each row showing the campaign
 * name, a question count, a coin reward and an icon. onCreateViewHolder inflates one row layout
 * into a SurveyViewHolder, and onBindViewHolder fills it from the campaign at that position.
 * Tapping a row hands that campaign's first media to the optional listener. The item count is
 * simply the size of the list passed in.
 */
package br.com.bellalio.clarofree.modules.main.hub.survey

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.ListSurveyItemBinding

import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.GlideImageLoader
import com.bumptech.glide.Glide

class SurveyAdapter(
    private val campaigns: List<AACampaign>,
    private val listener: OnMediaClickListener?
 ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        /**
         * Keeps the row's views from the binding so that each bind writes to them directly.
         */
        inner class SurveyViewHolder(view: ListSurveyItemBinding) : RecyclerView.ViewHolder(view.root) {
            val root: LinearLayoutCompat = view.root
            val title: TextView = view.listSurveyItemTitle
            val image: ImageView = view.listSurveyItemImage
            val countQuestions: TextView = view.listSurveyItemCountQuestionsTitle
            val coins: TextView = view.listSurveyItemCoinsQuestionsTitle
        }

        /**
         * Implemented by the host screen to receive the media that a tapped row resolves to.
         */
        interface OnMediaClickListener {
            fun onMediaClick(surveyMedia: AAMedia)
        }

        override fun getItemCount(): Int {
            return campaigns.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val aaCampaign = campaigns[position]
            val context = holder.itemView.context

            // Only SurveyViewHolder is ever created here, so this check passes for every row.
            if (holder is SurveyViewHolder) {
                holder.title.text = aaCampaign.campaignName

                // For a single item the last character of the format is dropped
                val countQuestions = aaCampaign.mainData.media.size
                // The count is the number of media entries in the campaign's main data, so a
                // campaign with 3 media shows the full format text, and an empty list shows 0 with
                // the full text.
                holder.countQuestions.text = if(countQuestions == 1)
                    context.getString(R.string.challenge_count_questions_format,countQuestions).dropLast(1)
                else
                    context.getString(R.string.challenge_count_questions_format, countQuestions)

                // If there are no benefit offers, or the first has no numeric quantity, this falls
                // back to 0.
                val coins = aaCampaign.benefitOffers?.firstOrNull()?.quantity?.toIntOrNull() ?:0
                // This follows the same rule as the question count: a quantity of "1" drops the
                // final character, while the fallback 0 keeps the whole text.
                holder.coins.text = if(coins==1)
                    context.getString(R.string.daily_challenges_coins_format,coins).dropLast(1)
                else
                    context.getString(R.string.daily_challenges_coins_format, coins)

                // A null or empty icon URL skips the loader and takes the run branch below.
                aaCampaign.mainData.layout.icon?.takeIf { it.isNotEmpty() }?.let { imageUrl ->
                    GlideImageLoader.loadImage(imageUrl,
                        R.drawable.image_loading_placeholder,
                        R.drawable.ic_prezao_free_square,
                        holder.image)
                } ?: run {
                    // A pending load is cleared and the image set explicitly, so that a recycled
                    // holder never keeps an image from an earlier campaign.
                    Glide.with(holder.image).clear(holder.image)
                    holder.image.setImageResource(R.drawable.ic_prezao_free_square)
                }

                // The row opens only the first media, so a campaign with no media or a null
                // listener makes the tap do nothing.
                holder.root.setOnClickListener {
                    val campaignToOpen = aaCampaign.mainData.media.firstOrNull()
                        campaignToOpen?.let { listener?.onMediaClick(it) }
                }
            }
        }

        /**
         * The view type is ignored because every row uses the same layout. The row is inflated
         * with attachToRoot false because RecyclerView attaches it itself.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return SurveyViewHolder(
                ListSurveyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

 }
