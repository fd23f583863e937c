/*
 * Binds a fixed list of AACampaign challenges into card rows. Each row shows a title, a
 * Glide-loaded icon with a logo fallback, a summed coin reward, a count of playable media and an
 * optional progress bar. onCreateViewHolder inflates a ChallengeViewHolder that caches the card's
 * views, and onBindViewHolder fills it from the campaign at that position. Cards with nothing left
 * to play are dimmed. The others carry their campaign as the view tag, so one shared click
 * listener can route taps to the OnChallengeClickListener.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.GlideImageLoader
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setInvisible
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.binding.ListChallengeItemBinding
import app.logging.Logger

/**
 * [ChallengeAdapter] RecyclerView adapter for displaying and binding challenges.
 */
internal class ChallengeAdapter(
    private val mValues: List<AACampaign>,
    private val listener: OnChallengeClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnChallengeClickListener {
        fun onChallengeSelected(item: AACampaign, position: Int)
        fun onChallengeMediasSelected(item: AACampaign, position: Int)
    }

    /**
     * Reads the campaign back from the tag set in onBindViewHolder. A campaign with exactly one
     * media entry of any type goes to onChallengeSelected, and any other goes to
     * onChallengeMediasSelected. The position is the index of the first equal element in mValues,
     * or -1 if none matches.
     */
    private val clickListener = View.OnClickListener { v ->
        val item = v.tag as AACampaign
        if (item.mainData.media.size == 1) listener?.onChallengeSelected(item, mValues.indexOf(item))
        else listener?.onChallengeMediasSelected(item, mValues.indexOf(item))
    }

    /**
     * Glide listener that shows the card logo when the icon fails to load and hides it once the icon is ready.
     */
    private class MediaImageLoadListener(
        private val holder: ChallengeViewHolder,
        private val adapter: ChallengeAdapter
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Clears the icon and reveals the logo so the card is not left blank.
            Logger.forest.logThrowableWithMessage(e, "Media image failed to load")
            adapter.clearLogo(holder)
            return false // return false to allow target.onLoadFailed
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Hides the logo once the icon is ready; returning false lets Glide still deliver the
            // drawable to the target.
            holder.logoView.setInvisible()
            return false
        }
    }

    override fun getItemCount() = mValues.size

    /**
     * Both the Glide failure path and the no-icon branch of onBindViewHolder use this, so both end
     * with an empty icon and a visible logo.
     */
    fun clearLogo(holder: ChallengeViewHolder) {
        holder.iconView.setImageDrawable(null)
        holder.logoView.setVisible()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        // Only ChallengeViewHolder is bound, and onCreateViewHolder creates no other type.
        if (holder is ChallengeViewHolder) {
            holder.titleView.text = item.mainData.layout.title

            if (!item.mainData.layout.icon.isNullOrEmpty()) {
                GlideImageLoader.loadImage(item.mainData.layout.icon!!, R.color.colorAccent, null, holder.iconView, MediaImageLoadListener(holder, this))
            } else {
                // Cancels any earlier load into this recycled view so it cannot land after the
                // logo is shown.
                Glide.with(holder.iconView).clear(holder.iconView)
                clearLogo(holder)
            }

            // Calcula a quantidade total de coins com base na lista de benefitOffers
            var coins = 0
            // A null benefitOffers list leaves the total at 0, and an entry whose quantity fails
            // toInt() is logged and skipped. For quantities 10, 5 and an unparsable value, the
            // card shows 15. The Int sum wraps on overflow.
            item.benefitOffers?.forEach {
                try {
                    coins += it.quantity.toInt()
                } catch (e: Exception) {
                    Logger.forest.error("Error parsing quantity from campaign")
                }
            }
            holder.coinsView.text = holder.coinsView.context.getString(R.string.challenge_card_reward, coins.toString())

            // Counts only the five playable media types. Exactly one picks the singular string,
            // while 0, 2 or more pick the plural one.
            val validMediaList =
                item.mainData.media.filter { it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey" }

            if (validMediaList.size == 1) {
                holder.mediasView.text = holder.mediasView.context.getString(R.string.challenge_max_media, validMediaList.size.toString())
            } else {
                holder.mediasView.text = holder.mediasView.context.getString(R.string.challenge_max_medias, validMediaList.size.toString())
            }

            // True if any playable media is still unviewed, or if any data_search media exists
            // whatever its viewed flag. Only when this is false is the card dimmed, made
            // unclickable and left without its progress bar.
            val incompleteMedias =
                item.mainData.media.any { (it.viewed == false && (it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey")) || it.type == "data_search" }
            if (!incompleteMedias) {
                holder.cardView.alpha = 0.3f
                holder.cardView.isClickable = false
                holder.progressView.setGone()
            } else {
                holder.cardView.alpha = 1f
                val limitation = item.mainData.media.size > 1
                val shouldShowProgress = limitation && item.mainData.media.any { it.viewed == true }
                if (shouldShowProgress) {
                    holder.progressView.setVisible()
                    val viewedMediasSize = item.mainData.media
                        .filter { it.viewed == true && (it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey") }
                        .size

                    // The bar appears only with more than one media and at least one viewed. Its
                    // maximum counts every media, while progress counts only viewed playable ones,
                    // so 4 media with 2 viewed vast and 1 viewed data_search show 2 of 4.
                    holder.progressView.max = item.mainData.media.size
                    holder.progressView.progress = viewedMediasSize
                } else {
                    holder.progressView.setGone()
                }
                // "tag", para evitar ter que criar um listener especifico em cada item
                holder.cardView.run {
                    tag = item
                    // setOnClickListener also makes the card clickable again after an earlier
                    // dimmed bind of this holder turned clicks off.
                    setOnClickListener(clickListener)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        val viewBinding = ListChallengeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChallengeViewHolder(viewBinding)
    }

    inner class ChallengeViewHolder(mView: ListChallengeItemBinding) :
        RecyclerView.ViewHolder(mView.root) {
        val cardView: CardView = mView.listChallengeCard
        val logoView: ImageView = mView.listChallengeCardLogo
        val titleView: TextView = mView.listChallengeCardTitle
        val coinsView: TextView = mView.listChallengeCardCoins
        val mediasView: TextView = mView.listChallengeCardMedias
        val iconView: ImageView = mView.listChallengeImageview
        val progressView: LinearProgressIndicator = mView.listChallengeSponsoredImageviewProgress
    }
}
