/*
 * Feeds the home carousels: a shared base keeps the item list and a selection listener, and two
 * nested adapters bind campaigns and apps into cards. Each bind starts a Glide image load whose
 * RequestListener hides the card's spinner when the load ends either way. It also fills the card
 * texts and sets a click handler that passes the bound item to the listener. Replacing items
 * redraws the whole carousel.
 */
package br.com.bellalio.clarofree.modules.main.home

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.clarofree.core.model.home.CFApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.binding.AdapterHomeCarrousselChallengeBinding
import app.binding.AdapterHomeCarrousselMissionBinding

/**
 * The private constructor lets only the nested adapters extend this class.
 */
abstract class CarrousselAdapter<T, VH : RecyclerView.ViewHolder> private constructor(
    protected val listener: CarrousselListener<T>
) : RecyclerView.Adapter<VH>() {

    class ChallengeAdapter(
        listener: CarrousselListener<AACampaign>
    ) : CarrousselAdapter<AACampaign, ChallengeAdapter.ChallengeViewHolder>(listener) {

        override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
            val item = items[position]

            // Visibility is reset on every bind because holders are recycled; a null or empty icon
            // keeps the spinner hidden.
            holder.binding.homeCarrousselChallengeLoading.visibility =
                if (item.mainData.layout.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Clearing the drawable keeps a recycled card from showing the previous challenge's
            // image during the load.
            holder.binding.challengeImage.setImageDrawable(null)

            Glide.with(holder.binding.challengeImage)
                .load(item.mainData.layout.icon)
                .listener(ChallengeGlideListener(holder))
                .into(holder.binding.challengeImage)

            holder.binding.challengeTitle.text = item.mainData.layout.title
            // Counts media of the five listed types and pads to two digits: 3 matches give 03, and
            // 12 give 12.
            holder.binding.challengeQuantity.text = item.mainData.media.count {
                it.type == "vast" || it.type == "programatica" || it.type == "vpaid" || it.type == "vastSurvey" || it.type == "vpaidSurvey"
            }.toString().padStart(2, '0')
            // Sums offer quantities, treating unparsable ones as 0: quantities 10, x and 5 give
            // 15, and a null offer list leaves the text empty.
            holder.binding.challengeCoins.text =
                item.benefitOffers?.sumOf { it.quantity.toIntOrNull() ?: 0 }?.toString().orEmpty()

            // Rebinding replaces the click handler, so a recycled card reports the item it
            // currently shows.
            holder.binding.challengeCard.setOnClickListener { v ->
                listener.onItemSelected(item)
            }
        }

        /**
         * Holds the view holder whose spinner it hides when the image request ends.
         */
        class ChallengeGlideListener(
            private val holder: ChallengeViewHolder
        ) : RequestListener<Drawable> {

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide run its usual failure handling on the target.
                holder.binding.homeCarrousselChallengeLoading.visibility = View.GONE
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Hides the spinner on success, as on failure; returning false lets Glide still put the
                // drawable into the view.
                holder.binding.homeCarrousselChallengeLoading.visibility = View.GONE
                return false
            }
        }

        class ChallengeViewHolder(
            val binding: AdapterHomeCarrousselChallengeBinding
        ) : RecyclerView.ViewHolder(binding.root)

        /**
         * Inflated without attaching, since RecyclerView adds the item view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
            val binding = AdapterHomeCarrousselChallengeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ChallengeViewHolder(binding)
        }
    }

    class MissionAdapter(
        listener: CarrousselListener<CFApp>
    ) : CarrousselAdapter<CFApp, MissionAdapter.MissionViewHolder>(listener) {

        override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
            val item = items[position]

            // Unlike the challenge card, the spinner is shown on every bind, even with a null
            // thumbUrl, and only the Glide callbacks hide it.
            holder.binding.homeCarrousselMissionLoading.visibility = View.VISIBLE
            Glide.with(holder.binding.missionImage)
                .load(item.thumbUrl)
                .listener(MissionGlideListener(holder))
                .into(holder.binding.missionImage)

            holder.binding.missionTitle.text = item.name
            holder.binding.missionCoins.text = item.prizesAmount.toString()

            holder.binding.missionCard.setOnClickListener { v ->
                listener.onItemSelected(item)
            }
        }

        /**
         * Behaves like ChallengeGlideListener, but for the mission card's spinner.
         */
        class MissionGlideListener(
            private val holder: MissionViewHolder
        ) : RequestListener<Drawable> {

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                holder.binding.homeCarrousselMissionLoading.visibility = View.GONE
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                holder.binding.homeCarrousselMissionLoading.visibility = View.GONE
                return false
            }
        }

        class MissionViewHolder(
            val binding: AdapterHomeCarrousselMissionBinding
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
            val binding = AdapterHomeCarrousselMissionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MissionViewHolder(binding)
        }
    }

    /**
     * Every assignment calls notifyDataSetChanged, even for an equal list, so all visible cards
     * rebind.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    /**
     * Receives the item behind a tapped card, typed by the adapter.
     */
    interface CarrousselListener<T> {
        fun onItemSelected(item: T)
    }
}
