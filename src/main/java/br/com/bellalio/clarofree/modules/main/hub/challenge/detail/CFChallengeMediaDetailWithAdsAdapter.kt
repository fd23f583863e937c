/*
 * Builds one list from CFChallengeDetailMediaDTO entries that mixes video cards (view type 0) with
 * native ad slots (view type 1). The ad layout depends on adControl.type: MEDIUM uses the medium
 * layout, and every other type uses the small layout. The ads themselves arrive after the list is
 * shown. setNativeAds writes them into the DTOs' nativeAd field and notifies those rows, and
 * onBindViewHolder reads that same field. destroyNativeAds releases the loaded ads and marks their
 * slots Failed. Viewed videos are dimmed and ignore clicks; other videos report clicks through
 * OnMediaClickListener.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListChallengeAdItemBinding
import app.binding.ListChallengeAdItemSmallBinding
import app.binding.ListChallengeDetailItemWithAdsBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFChallengeDetailNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.challenge.CFChallengeDetailMediaDTO
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView
import br.com.bellalio.clarofree.util.GlideImageLoader
import br.com.bellalio.clarofree.util.extensions.setInvisible
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd

class CFChallengeMediaDetailWithAdsAdapter(
    val mValues: List<CFChallengeDetailMediaDTO>,
    private val adControl: CFChallengeDetailNativeAdControllerDTO,
    private val listener: OnMediaClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = mValues.size

    /**
     * Entries flagged isAd become 1, which onCreateViewHolder maps to an ad layout; all other
     * entries become 0, a video card.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mValues[position]
        return if (item.isAd) 1 else 0
    }

    /**
     * Destroys all native ads in the list
     */
    fun destroyNativeAds() {
        // Only a Loaded state holds an ad object, so only those entries are destroyed. Marking
        // them Failed afterwards keeps a second call or a later bind from touching the destroyed
        // ad.
        mValues.asSequence()
            .mapNotNull { if (it.nativeAd != null) it else null }
            .forEach { mediaDTO ->
                val nativeAd = mediaDTO.nativeAd
                if (nativeAd != CFNativeAd.Loading && nativeAd != CFNativeAd.Failed && nativeAd is CFNativeAd.Loaded) {
                    nativeAd.ad.destroy()
                    mediaDTO.nativeAd = CFNativeAd.Failed
                }
            }
    }

    /**
     * Sets the list of native ads that will be shown in the viewholders. Existing ad DTOs will be
     * used for this, until they run out; any remaining ads are destroyed.
     */
    fun setNativeAds(nativeAdsList: List<NativeAd>) {
        // A lazy walk over the ad slots in list order that holds no Loaded ad yet (null, Loading
        // or Failed). For example, with ad slots at positions 2, 5 and 8 where 5 is already
        // Loaded, two incoming ads go to positions 2 and 8. A third incoming ad would find no free
        // slot and be destroyed.
        val mediaItemsIterator = mValues.asSequence()
            .mapNotNull { it.takeIf { it.isAd } }
            .filter { it.nativeAd !is CFNativeAd.Loaded }
            .iterator()

        for (nativeAd in nativeAdsList) {
            if (mediaItemsIterator.hasNext()) {
                val mediaItem = mediaItemsIterator.next()
                mediaItem.nativeAd = CFNativeAd.Loaded(nativeAd)
                // The row is found by identity (===), so the exact DTO that was changed is
                // refreshed even if another entry is equal to it.
                notifyItemChanged(mValues.indexOfFirst { it === mediaItem })
            } else {
                // An ad with no free slot is destroyed rather than kept.
                nativeAd.destroy()
            }
        }

        // Mark ad slots left without an ad as failed
        mediaItemsIterator.asSequence().forEach { mediaItem ->
            mediaItem.nativeAd = CFNativeAd.Failed
            notifyItemChanged(mValues.indexOfFirst { it === mediaItem })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = mValues[position]

        if (holder is VideoViewHolder) {
            // The non-null assertions below rely on every non-ad entry carrying a media.
            val media = mValues[position].media
            holder.titleView.setInvisible()
            holder.cardView.apply {
                tag = dto
                // viewed is compared with true, so a null viewed counts as not viewed and the card
                // stays at full opacity and clickable.
                alpha = if (media!!.viewed == true) {
                    setOnClickListener(null)
                    0.3f
                } else {
                    setOnClickListener(itemClickListener)
                    1.0f
                }
                // Set after setOnClickListener, which makes the view clickable again.
                isClickable = media!!.viewed != true
                isFocusable = media!!.viewed != true
            }

            if (!media?.thumbnail.isNullOrEmpty()) {
                GlideImageLoader.loadImage(
                    media?.thumbnail!!,
                    R.drawable.video_thumb_bkg,
                    null,
                    holder.thumbnailView
                )
            } else {
                holder.thumbnailView.apply {
                    Glide.with(this).clear(this)
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_thumb_bkg))
                }
            }
        } else if (holder is MediumAdViewHolder) {
            // A slot that has not been filled yet is shown as Loading until setNativeAds or
            // destroyNativeAds sets its state.
            holder.adView.bind(dto.nativeAd ?: CFNativeAd.Loading)
        } else if (holder is LargeAdViewHolder) {
            holder.adView.bind(dto.nativeAd ?: CFNativeAd.Loading)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 is treated as an ad. Both ad holders bind through
        // CFNativeAdView in the same way.
        return if (viewType == 0) {
            val binding = ListChallengeDetailItemWithAdsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            VideoViewHolder(binding)
        } else if (adControl.type == CFChallengeDetailNativeAdControllerDTO.AdType.MEDIUM) {
            val binding = ListChallengeAdItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            MediumAdViewHolder(binding)
        } else {
            val binding = ListChallengeAdItemSmallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            LargeAdViewHolder(binding)
        }
    }

    /**
     * The tag holds the DTO set in onBindViewHolder. Only cards that have not been viewed have
     * this listener attached, and the index comes from indexOf on the DTO list.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val dto = view.tag as CFChallengeDetailMediaDTO
        listener?.onMediaClick(dto.media!!, mValues.indexOf(dto))
    }

    inner class VideoViewHolder(mView: ListChallengeDetailItemWithAdsBinding) : RecyclerView.ViewHolder(mView.root) {

        val cardView: CardView = mView.listChallengeDetailCard
        val titleView: TextView = mView.listChallengeDetailCardTitle
        private val descView: TextView = mView.listChallengeDetailCardDesc
        val thumbnailView: ImageView = mView.listChallengeDetailImageview
    }

    inner class MediumAdViewHolder(mView: ListChallengeAdItemBinding) : RecyclerView.ViewHolder(mView.root) {

        val adRoot: LinearLayout = mView.listChallengeDetailAdRoot
        val adView: CFNativeAdView = mView.listChallengeDetailAd
    }

    inner class LargeAdViewHolder(mView: ListChallengeAdItemSmallBinding) : RecyclerView.ViewHolder(mView.root) {

        val adRoot: LinearLayout = mView.listChallengeDetailAdRoot
        val adView: CFNativeAdView = mView.listChallengeDetailAd
    }

    interface OnMediaClickListener {
        fun onMediaClick(media: AAMedia, index: Int)
    }

    companion object
}
