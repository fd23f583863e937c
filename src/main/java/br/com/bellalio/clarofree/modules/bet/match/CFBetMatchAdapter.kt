/*
 * Drives a RecyclerView list of betting content: championship filter chips, group headers, match
 * rows, native ad slots and partner banners. Each item type maps to a numeric view type, which
 * onCreateViewHolder turns into a holder and onBindViewHolder fills. Callers replace the whole
 * list with setItems, fill ad slots later with setNativeAds, refresh one match with updateMatch
 * and release loaded ads with destroyNativeAds. Subclasses supply match rows through
 * createMatchViewHolder, and a class token checks at bind time that the holder and the item agree
 * with the adapter's type. User actions go out through MatchListener.
 */
package br.com.bellalio.clarofree.modules.bet.match

import br.com.bellalio.clarofree.modules.bet.match.BetListItem as CFBetMatchModel
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.BetMatchAdMediumBinding
import app.binding.BetMatchAdSmallBinding
import app.binding.BetMatchBannerBinding
import app.binding.BetMatchChampionshipBinding
import app.binding.BetMatchChampionshipOptionBinding
import app.binding.BetMatchGroupFooterBinding
import app.binding.BetMatchGroupHeaderBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.bet.CFBetAd
import br.com.bellalio.clarofree.core.model.bet.CFBetChampionship
import br.com.bellalio.clarofree.core.model.bet.CFBetMatch
import br.com.bellalio.clarofree.util.Analytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.chip.ChipGroup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

/**
 * Generic types are erased at runtime, so clazz is kept as a class token. onBindViewHolder
 * compares it with each MatchHolder's token and with the bound match, and fails fast with
 * IllegalStateException on a mismatch.
 */
abstract class CFBetMatchAdapter<Match : CFBetMatch>(
    protected val listener: MatchListener<Match>,
    private val clazz: Class<Match>,
) : RecyclerView.Adapter<CFBetMatchAdapter.ItemViewHolder>() {

    /**
     * Replaced only by setItems; setNativeAds and destroyNativeAds change the ad items inside it
     * in place rather than the list itself.
     */
    private var items: List<CFBetMatchModel> = listOf()

    /**
     * One listener is shared by every championship row. It reads the chip list stored on the
     * reporting group, or else whichever chip list was last passed to setChips.
     */
    private val chipGroupListener = object : ChipGroup.OnCheckedStateChangeListener {
        private var chips = emptyList<CFBetMatchModel.Championship.Option>()
        override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
            // When every chip is deselected, nothing is reported to the listener.
            if (checkedIds.isEmpty()) return
            @Suppress("UNCHECKED_CAST")
            val groupChips = group.tag as? List<CFBetMatchModel.Championship.Option> ?: chips
            // Chip view ids are their positions in the list, set in onBindViewHolder, so the first
            // checked id indexes straight into the options. For example, checking the third chip
            // gives id 2 and reports groupChips[2].option.
            listener.onChampionshipSelected(groupChips[checkedIds.first()].option)
        }

        fun setChips(value: List<CFBetMatchModel.Championship.Option>) {
            chips = value
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must agree with the branches of onCreateViewHolder. A loading item gets type 3
     * and is drawn by SeparatorHolder, which binds nothing. Native ads pick the medium or small
     * layout from their ad type.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is CFBetMatchModel.Championship -> 0
        is CFBetMatchModel.GroupHeader -> 1
        is CFBetMatchModel.Match<*> -> 2
        CFBetMatchModel.LoadingItem -> 3
        is CFBetMatchModel.Banner -> 6
        is CFBetMatchModel.NativeAd -> when (item.ad.type) {
            CFBetAd.NativeAd.Type.MEDIUM -> 4
            CFBetAd.NativeAd.Type.SMALL -> 5
        }
    }

    fun destroyNativeAds() {
        // Only slots holding a loaded ad are touched. The ad is destroyed and the slot is marked
        // Failed, so a later bind shows the failed state. setNativeAds fills only Loading slots,
        // so it never reuses such a slot.
        items.filterIsInstance<CFBetMatchModel.NativeAd>()
            .filter { it.native != CFNativeAd.Loading && it.native != CFNativeAd.Failed }
            .forEach {
                val ad = it.native
                if (ad is CFNativeAd.Loaded) {
                    ad.ad.destroy()
                    it.native = CFNativeAd.Failed
                }
            }
    }

    fun updateMatch(match: Match) {
        // Matches are compared with equals, and only the first matching row is refreshed; a match
        // that is not in the list does nothing.
        val pos = items.indexOfFirst { it is CFBetMatchModel.Match<*> && it.match == match }
        if (pos >= 0) {
            notifyItemChanged(pos)
        }
    }

    private sealed class NativeAdHolder(view: View) : ItemViewHolder(view) {
        abstract fun bindAd(ad: CFNativeAd)
    }

    private class MediumNativeAdHolder(
        private val binding: BetMatchAdMediumBinding,
    ) : NativeAdHolder(binding.root) {
        override fun bindAd(ad: CFNativeAd) {
            binding.ad.bind(ad)
        }
    }

    private class SmallNativeAdHolder(
        private val binding: BetMatchAdSmallBinding,
    ) : NativeAdHolder(binding.root) {
        override fun bindAd(ad: CFNativeAd) {
            binding.ad.bind(ad)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ChampionshipHolder -> {
                // The cast holds because getItemViewType gave this row type 0, which created a
                // ChampionshipHolder.
                item as CFBetMatchModel.Championship
                // The title and the see-all link share one visibility flag. The link text picks
                // the female or male wording from titleFemale, and both texts are cleared when the
                // title is null or empty.
                holder.binding.betMatchChampionshipTitle.isVisible = !item.hideTitle
                holder.binding.betMatchChampionshipMore.isVisible = !item.hideTitle
                if (!item.title.isNullOrEmpty()) {
                    holder.binding.betMatchChampionshipTitle.text = item.title
                    holder.binding.betMatchChampionshipMore.setText(
                        if (item.titleFemale) R.string.bet_match_championship_see_all_female else R.string.bet_match_championship_see_all_male,
                    )
                } else {
                    holder.binding.betMatchChampionshipTitle.text = null
                    holder.binding.betMatchChampionshipMore.text = null
                }
                // The listener is detached first so that the clearCheck and check calls below do
                // not report a selection back to onChampionshipSelected.
                holder.binding.betMatchChampionshipList.setOnCheckedStateChangeListener(null)
                // Chips are inflated again only when the options differ, by List equality, from
                // what this recycled holder last showed. The tag and the shared listener's list
                // are set in the same step, so a later selection maps to the new options.
                if (holder.selectedChips != item.championships) {
                    holder.selectedChips = item.championships
                    chipGroupListener.setChips(item.championships)
                    holder.binding.betMatchChampionshipList.tag = item.championships
                    holder.binding.betMatchChampionshipList.removeAllViews()
                    val inflater = LayoutInflater.from(holder.binding.root.context)
                    item.championships.forEachIndexed { index, championship ->
                        val binding = BetMatchChampionshipOptionBinding.inflate(
                            inflater,
                            holder.binding.betMatchChampionshipList,
                            false,
                        )
                        // Using the index as the view id is what lets the chip listener and the
                        // check calls below find an option by its position.
                        binding.root.id = index
                        binding.root.text = championship.option.title
                        holder.binding.betMatchChampionshipList.addView(binding.root)
                    }
                }
                // Selection is rebuilt from the item on every bind, even when the chips were
                // reused, so a recycled holder never keeps the check state of another row.
                holder.binding.betMatchChampionshipList.clearCheck()
                item.championships.forEachIndexed { index, championship ->
                    if (championship.selected) {
                        holder.binding.betMatchChampionshipList.check(index)
                    }
                }
                holder.binding.betMatchChampionshipList.setOnCheckedStateChangeListener(
                    chipGroupListener
                )
            }
            is GroupHeaderHolder -> {
                item as CFBetMatchModel.GroupHeader
                holder.binding.title.text = item.title
            }
            is MatchHolder<*> -> {
                @Suppress("UNCHECKED_CAST")
                holder as MatchHolder<Match>
                // Holder and item are checked separately. The first check guards against a
                // subclass returning a holder for another match type; the second guards against a
                // list item carrying a different match class.
                check(holder.clazz == clazz) {
                    "MatchHolder is not a holder of <$clazz>"
                }
                @Suppress("UNCHECKED_CAST")
                item as CFBetMatchModel.Match<Match>
                check(clazz.isInstance(item.match)) {
                    "Item is not a CFBetMatchModel.Match of <$clazz>"
                }
                holder.bindMatch(item)
            }
            is NativeAdHolder -> {
                item as CFBetMatchModel.NativeAd
                holder.bindAd(item.native)
            }
            is BannerHolder -> {
                item as CFBetMatchModel.Banner
                // Set on every bind, so the click reports the item now shown rather than one from
                // an earlier bind of this holder.
                holder.binding.root.setOnClickListener {
                    listener.onBannerClick(item)
                }
                // Hidden until the image arrives; BannerHolder's Glide listener shows it once the
                // drawable is ready.
                holder.binding.betMatchBannerSeparator.isVisible = false
                Glide.with(holder.binding.root)
                    .load(item.banner.image)
                    .listener(holder.glideListener)
                    .into(holder.binding.betMatchBanner)
                // Logged on every bind, so scrolling a banner away and back logs another view,
                // with the banner id as campaign_id.
                Analytics.logEvent(
                    holder.itemView.context,
                    "bet_partner_banner_view",
                    Bundle().apply {
                        putString("campaign_id", item.banner.id)
                    },
                )
            }
            is SeparatorHolder -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder = LayoutInflater.from(parent.context).run {
        // Unknown view types throw, so a new item type needs a branch both here and in
        // getItemViewType.
        when (viewType) {
            0 -> ChampionshipHolder(
                BetMatchChampionshipBinding.inflate(
                    this,
                    parent,
                    false,
                ),
                listener,
            )
            2 -> createMatchViewHolder(this, parent)
            1 -> GroupHeaderHolder(
                BetMatchGroupHeaderBinding.inflate(
                    this,
                    parent,
                    false,
                ),
            )
            3 -> SeparatorHolder(
                BetMatchGroupFooterBinding.inflate(
                    this,
                    parent,
                    false,
                ),
            )
            4 -> MediumNativeAdHolder(
                BetMatchAdMediumBinding.inflate(this, parent, false),
            )
            5 -> SmallNativeAdHolder(
                BetMatchAdSmallBinding.inflate(this, parent, false),
            )
            6 -> BannerHolder(
                BetMatchBannerBinding.inflate(this, parent, false),
            )
            else -> throw IllegalStateException("View type #$viewType does not exists")
        }
    }

    fun setItems(value: List<CFBetMatchModel>) {
        // The list is swapped whole and every row is rebound, with no diffing.
        items = value
        notifyDataSetChanged()
    }

    fun setNativeAds(ads: List<NativeAd>) {
        // A snapshot of the list, so positions for notifyItemChanged come from the same list the
        // slots were taken from.
        val currentItems = items
        // Native ad slots still waiting for an ad
        val slots = currentItems.asSequence()
            .mapNotNull { it as? CFBetMatchModel.NativeAd }
            .filter { it.native == CFNativeAd.Loading }
            .iterator()
        // Ads fill slots in list order, and ads beyond the free slots are destroyed at once. For
        // example, with 3 waiting slots and 2 ads, slots 1 and 2 become Loaded and slot 3 is
        // marked Failed below; with 4 ads, the fourth is destroyed.
        for (ad in ads) {
            if (!slots.hasNext()) {
                ad.destroy()
                continue
            }
            val slot = slots.next()
            // The slot is changed only after next() has returned it, so the lazy filter has
            // already passed it and the change cannot skip or repeat a slot.
            slot.native = CFNativeAd.Loaded(ad)
            notifyItemChanged(currentItems.indexOf(slot))
        }
        // Slots left without an ad are marked as failed
        while (slots.hasNext()) {
            val slot = slots.next()
            slot.native = CFNativeAd.Failed
            notifyItemChanged(currentItems.indexOf(slot))
        }
    }

    protected abstract fun createMatchViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): MatchHolder<Match>

    abstract class MatchHolder<Match : CFBetMatch>(
        view: View,
        val clazz: Class<Match>,
    ) : ItemViewHolder(view) {

        abstract fun bindMatch(item: CFBetMatchModel.Match<Match>)

        // With showDate, the day/month and time texts fill the bet_match_date_and_time resource;
        // otherwise only the time is returned. For example, 14:05 on 3 March passes "03/03" and
        // "14:05" to the resource, or gives just "14:05".
        protected fun formatDate(
            date: Date,
            showDate: Boolean,
        ): String = if (showDate) {
            itemView.context.getString(
                R.string.bet_match_date_and_time,
                dayMonthFormat.format(date),
                timeFormat.format(date),
            )
        } else {
            timeFormat.format(date)
        }
    }

    private class ChampionshipHolder(
        val binding: BetMatchChampionshipBinding,
        listener: MatchListener<*>,
    ) : ItemViewHolder(binding.root) {
        /**
         * The option list last rendered as chips, compared on each bind to skip inflating the
         * chips again.
         */
        var selectedChips: List<CFBetMatchModel.Championship.Option> = emptyList()

        init {
            // Wired once per holder, since the callback needs no item data.
            binding.betMatchChampionshipMore.setOnClickListener {
                listener.onMoreClick()
            }
        }
    }

    private class GroupHeaderHolder(val binding: BetMatchGroupHeaderBinding) : ItemViewHolder(binding.root)

    private class SeparatorHolder(binding: BetMatchGroupFooterBinding) : ItemViewHolder(binding.root)

    private class BannerHolder(val binding: BetMatchBannerBinding) : ItemViewHolder(binding.root) {
        /**
         * Both callbacks return false, so Glide still puts the drawable into the view, or runs its
         * own failure handling. The only added step is showing the separator on success.
         */
        val glideListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                binding.betMatchBannerSeparator.isVisible = true
                return false
            }
        }
    }

    /**
     * onMoreClick, onChampionshipSelected and onBannerClick are called from this adapter's rows.
     * onMatchClick, which takes a match row item, is not called in this class.
     */
    interface MatchListener<Match : CFBetMatch> {
        fun onMoreClick()

        fun onChampionshipSelected(championship: CFBetChampionship)

        fun onMatchClick(match: CFBetMatchModel.Match<Match>)

        fun onBannerClick(banner: CFBetMatchModel.Banner)
    }

    /**
     * Sealed, so the when in onBindViewHolder covers every direct holder kind. MatchHolder stays
     * abstract, and its subclasses come from createMatchViewHolder.
     */
    sealed class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Shared by every holder of every adapter instance: 24-hour time and day/month in the
         * pt-BR locale.
         */
        protected val timeFormat = SimpleDateFormat("HH:mm", Locale("pt", "BR"))
        protected val dayMonthFormat = SimpleDateFormat("dd/MM", Locale("pt", "BR"))
    }
}
