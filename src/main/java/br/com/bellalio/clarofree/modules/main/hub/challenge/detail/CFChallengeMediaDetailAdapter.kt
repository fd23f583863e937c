/*
 * Shows a list of AAMedia as cards, each with a thumbnail loaded through GlideImageLoader or a
 * placeholder drawable when the media has no thumbnail. A single shared click listener handles
 * every card: it reads the media from the card's tag and reports it, with its list index, to the
 * optional OnItemClickListener.
 */
package br.com.bellalio.clarofree.modules.main.hub.challenge.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListChallengeDetailItemBinding
import br.com.bellalio.aa.ads.core.model.campaign.AAMedia
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.GlideImageLoader
import br.com.bellalio.clarofree.util.extensions.setInvisible
import com.bumptech.glide.Glide

class CFChallengeMediaDetailAdapter(
    private val mValues: List<AAMedia>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<CFChallengeMediaDetailAdapter.CardViewHolder>() {

    override fun getItemCount() = mValues.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val media = mValues[position]

        // Called on every bind, so a recycled card never keeps a title visible from an earlier
        // use.
        holder.titleView.setInvisible()

        holder.cardView.apply {
            // The tag carries the bound media to itemClickListener, so no position has to be
            // captured per card.
            tag = media
            setOnClickListener(itemClickListener)
        }

        // Both null and empty thumbnails fall through to the placeholder branch.
        if (!media.thumbnail.isNullOrEmpty()) {
            GlideImageLoader.loadImage(
                media.thumbnail!!,
                R.drawable.video_thumb_bkg,
                null,
                holder.thumbnailView
            )
        } else {
            holder.thumbnailView.apply {
                // Cancels any Glide request left over from this view's previous item, so a late
                // image cannot replace the placeholder.
                Glide.with(this).clear(this)
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_thumb_bkg))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val context = parent.context
        val itemView = ListChallengeDetailItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return CardViewHolder(itemView)
    }

    private val itemClickListener = View.OnClickListener { view ->
        val media = view.tag as AAMedia
        // indexOf looks the item up by equality, so if two equal entries exist the first one's
        // index is reported.
        listener?.onItemClick(media, mValues.indexOf(media))
    }

    inner class CardViewHolder(mView: ListChallengeDetailItemBinding) : RecyclerView.ViewHolder(mView.root) {

        val cardView: CardView = mView.listChallengeDetailCard
        val titleView: TextView = mView.listChallengeDetailCardTitle
        private val descView: TextView = mView.listChallengeDetailCardDesc
        val thumbnailView: ImageView = mView.listChallengeDetailImageview
    }

    interface OnItemClickListener {
        fun onItemClick(media: AAMedia, index: Int)
    }
}
