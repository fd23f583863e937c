/*
 * Renders a mixed list of daily-mission rows in a RecyclerView: a header, a progress strip of
 * reward points, section titles, mission cards, small or medium native ads and partner banners.
 * Setting missions replaces the whole list and rebinds every row. getItemViewType maps each item's
 * subtype to a view type, and onCreateViewHolder inflates the matching binding. onBindViewHolder
 * then casts the item back to that subtype, so all three must stay in step. Mission and banner
 * taps go to the DailyMissionListener given at construction, and the progress row builds its point
 * views once per distinct point list and reuses them on later binds.
 */
package br.com.bellalio.clarofree.modules.daily.mission

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.binding.AdapterDailyMissionHeaderBinding
import app.binding.DailyMissionItemBinding
import app.binding.DailyMissionNativeAdMediumBinding
import app.binding.DailyMissionNativeAdSmallBinding
import app.binding.DailyMissionPartnerBanner
import app.binding.DailyMissionProgress
import app.binding.DailyMissionProgressItem
import app.binding.DailyMissionSectionTitle

import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.util.MessagePopup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DailyMissionAdapter(
    private val listener: DailyMissionListener,
) : RecyclerView.Adapter<DailyMissionAdapter.BaseViewHolder>() {

    /**
     * Receives row taps; the adapter passes the bound item itself, so callers get the exact
     * Mission or PartnerBannerItem shown in that row.
     */
    interface DailyMissionListener {
        fun onMissionClicked(mission: CFDailyMissionData.Mission)
        fun onPartnerBannerClicked(banner: CFDailyMissionData.PartnerBannerItem)
    }

    /**
     * Backing list read by every adapter callback; the setter reports a full data-set change
     * rather than per-row differences, so each assignment rebinds all visible rows.
     */
    var missions: List<CFDailyMissionData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = missions.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new CFDailyMissionData subtype needs a case here and
        // matching branches in onCreateViewHolder and onBindViewHolder.
        return when (val item = missions[position]) {
            is CFDailyMissionData.HeaderItem         -> ViewType.HEADER
            is CFDailyMissionData.Progress           -> ViewType.PROGRESS
            is CFDailyMissionData.MissionTitle       -> ViewType.SECTION_TITLE
            is CFDailyMissionData.Mission            -> ViewType.MISSION
            is CFDailyMissionData.NativeAdItem       -> {
                // Only the SMALL ad type gets the small layout; every other ad type uses the
                // medium one.
                if (item.adType == CFNativeAdControllerDTO.AdType.SMALL) {
                    ViewType.SMALL_NATIVE_AD
                } else {
                    ViewType.NATIVE_AD
                }
            }
            is CFDailyMissionData.PartnerBannerItem  -> ViewType.PARTNER_BANNER
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = missions[position]

        // Each branch casts the item to the subtype that getItemViewType paired with this holder's
        // view type; a mismatch would throw ClassCastException at the cast.
        when (holder) {
            is HeaderViewHolder -> {
                holder.binding.run {
                    item as CFDailyMissionData.HeaderItem
                    // A null or empty title or description leaves whatever text the view already
                    // holds.
                    if (!item.title.isNullOrEmpty())
                        title.text = item.title

                    if (!item.description.isNullOrEmpty())
                        description.text = item.description
                }
            }

            is SectionTitleViewHolder -> {
                holder.binding.run {
                    item as CFDailyMissionData.MissionTitle
                    root.text = item.resolveText(root.context)
                }
            }

            is MissionViewHolder -> {
                holder.binding.run {
                    item as CFDailyMissionData.Mission
                    // Only SURVEY uses the brand icon; the other three types share the play image.
                    icon.setImageResource(
                        when (item.type) {
                            CFDailyMissionData.Mission.Type.CHALLENGE -> R.drawable.img_daily_mission_play
                            CFDailyMissionData.Mission.Type.SURVEY    -> R.drawable.ic_claro
                            CFDailyMissionData.Mission.Type.MISSION   -> R.drawable.img_daily_mission_play
                            CFDailyMissionData.Mission.Type.BET       -> R.drawable.img_daily_mission_play
                        }
                    )
                    title.text = item.title
                    // Example: current 2 and total 5 fill the bar to 2 of 5 and keep the complete
                    // marker hidden; the marker shows only when current equals total exactly, so a
                    // current above total also hides it.
                    progress.text = holder.itemView.context.getString(
                        R.string.daily_mission_item_progress,
                        item.current,
                        item.total
                    )
                    progressBar.max = item.total
                    progressBar.progress = item.current
                    complete.isVisible = item.current == item.total

                    // A listener is set on every bind, replacing the one left by the row's
                    // previous item.
                    root.setOnClickListener {
                        listener.onMissionClicked(item)
                    }
                }
            }

            is ProgressViewHolder -> {
                val context = holder.itemView.context

                holder.binding.run {
                    item as CFDailyMissionData.Progress

                    // Must run before the points loop below: it ensures pointViews holds one
                    // binding per point, which the index lookup relies on.
                    holder.setPoints(item.points)
                    extraValue.text = item.value.toString()
                    // Active progress shows the extra value in the primary color, inactive
                    // progress in the muted variant.
                    extraValue.setTextColor(
                        ContextCompat.getColor(
                            context,
                            when (item.isActive) {
                                true  -> R.color.theme_primary
                                false -> R.color.theme_on_surface_variant
                            }
                        )
                    )

                    if (!item.tooltip.extraTitle.isNullOrEmpty())
                        extraTitle.text = item.tooltip.extraTitle

                    // A null explanation changes nothing and an empty one hides the container.
                    // Otherwise the text is set and the container is shown.
                    item.explanation
                        ?.also {
                            if (it.isEmpty()) {
                                explanationContainer.isVisible = false
                            } else {
                                progressExplanation.text = it
                                explanationContainer.isVisible = true
                            }
                        }

                    // The popup is built on each tap from the item captured at bind time; an empty
                    // tooltip title or message falls back to a default string resource.
                    extraTitleIcon.setOnClickListener {
                        val dropdownWindow = MessagePopup(context).apply {
                            if (!item.tooltip.title.isNullOrEmpty())
                                setTitle(item.tooltip.title)
                            else
                                setTitleRes(R.string.daily_mission_tooltip_title)

                            if (!item.tooltip.message.isNullOrEmpty())
                                setMessage(item.tooltip.message)
                            else
                                setMessageRes(R.string.daily_mission_tooltip_message)
                        }

                        dropdownWindow.showAsDropDown(extraTitleIcon, 0, 0)
                    }

                    // Binds point i into pointViews[i]; prize color and coin icon follow its
                    // status, with SUCCESS in primary and gold, UNDEFINED muted and silver, FAILED
                    // muted with the lost coin.
                    item.points.forEachIndexed { index, point ->
                        val pointItem = holder.pointViews[index]

                        pointItem.run {
                            title.text = point.title
                            value.text = point.prize.toString()
                            value.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    when (point.status) {
                                        CFDailyMissionData.Progress.Status.UNDEFINED -> R.color.theme_on_surface_variant
                                        CFDailyMissionData.Progress.Status.SUCCESS   -> R.color.theme_primary
                                        CFDailyMissionData.Progress.Status.FAILED    -> R.color.theme_on_surface_variant
                                    }
                                )
                            )
                            icon.setImageResource(
                                when (point.status) {
                                    CFDailyMissionData.Progress.Status.UNDEFINED -> R.drawable.ic_coin_silver
                                    CFDailyMissionData.Progress.Status.SUCCESS   -> R.drawable.ic_coin_gold
                                    CFDailyMissionData.Progress.Status.FAILED    -> R.drawable.ic_coin_lost
                                }
                            )

                            // FAILED prizes are struck through by OR-ing the flag into the text
                            // view's existing paint flags.
                            if (point.status == CFDailyMissionData.Progress.Status.FAILED) {
                                value.paintFlags = value.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }

                            // Only the current point gets the highlighted background and stronger
                            // title color; the else branch resets both so a reused point view does
                            // not keep an earlier highlight.
                            if (point.isCurrent) {
                                root.setBackgroundResource(R.drawable.bg_daily_mission_progress_current)
                                title.setTextColor(ContextCompat.getColor(context, R.color.theme_on_surface))
                            } else {
                                root.background = null
                                title.setTextColor(ContextCompat.getColor(context, R.color.theme_on_surface_variant))
                            }
                        }
                    }
                }
            }

            is SmallNativeAdViewHolder -> {
                holder.binding.run {
                    item as CFDailyMissionData.NativeAdItem
                    val ad = item.nativeAd
                    // A null ad hides the ad view; a non-null one is shown and handed to it.
                    if (ad != null) {
                        nativeAd.isVisible = true
                        nativeAd.setNativeAd(ad)
                    } else {
                        nativeAd.isVisible = false
                    }
                }
            }

            is NativeAdViewHolder -> {
                // Same rules as the small ad, applied to the medium layout.
                holder.binding.run {
                    item as CFDailyMissionData.NativeAdItem
                    val ad = item.nativeAd
                    if (ad != null) {
                        nativeAd.isVisible = true
                        nativeAd.setNativeAd(ad)
                    } else {
                        nativeAd.isVisible = false
                    }
                }
            }

            is PartnerBannerViewHolder -> {
                holder.binding.run {
                    item as CFDailyMissionData.PartnerBannerItem
                    // Clearing the image and showing the spinner first keeps a reused row from
                    // displaying the previous banner while the new one loads; the load listener
                    // hides the spinner on success or failure.
                    image.setImageDrawable(null)
                    loading.isVisible = true

                    Glide.with(image)
                        .load(item.image)
                        .listener(PartnerBannerLoadListener(holder))
                        .into(image)

                    // Banners without a link get no click handler, and clearing it also removes
                    // one set for a previous item bound to this view.
                    if (item.link.isNullOrEmpty()) {
                        root.setOnClickListener(null)
                    } else {
                        root.setOnClickListener {
                            listener.onPartnerBannerClicked(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself; an unknown view
     * type throws IllegalStateException through error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ViewType.HEADER         -> HeaderViewHolder(AdapterDailyMissionHeaderBinding.inflate(inflater, parent, false))
            ViewType.PROGRESS       -> ProgressViewHolder(DailyMissionProgress.inflate(inflater, parent, false))
            ViewType.SECTION_TITLE  -> SectionTitleViewHolder(DailyMissionSectionTitle.inflate(inflater, parent, false))
            ViewType.MISSION        -> MissionViewHolder(DailyMissionItemBinding.inflate(inflater, parent, false))
            ViewType.NATIVE_AD       -> NativeAdViewHolder(DailyMissionNativeAdMediumBinding.inflate(inflater, parent, false))
            ViewType.SMALL_NATIVE_AD -> SmallNativeAdViewHolder(DailyMissionNativeAdSmallBinding.inflate(inflater, parent, false))
            ViewType.PARTNER_BANNER -> PartnerBannerViewHolder(DailyMissionPartnerBanner.inflate(inflater, parent, false))
            else                    -> error("There is no view type #$viewType")
        }
    }

    /**
     * Common parent so one adapter type can hold every row holder; onBindViewHolder picks its
     * branch by the holder's concrete class.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class HeaderViewHolder(
        val binding: AdapterDailyMissionHeaderBinding
    ) : BaseViewHolder(binding.root)

    private class SectionTitleViewHolder(
        val binding: DailyMissionSectionTitle
    ) : BaseViewHolder(binding.root)

    /**
     * Keeps the inflated point views across binds so rebinding the same points only updates their
     * contents.
     */
    private class ProgressViewHolder(
        val binding: DailyMissionProgress
    ) : BaseViewHolder(binding.root) {

        /**
         * One binding per point, in order, excluding the spacer views placed between them in
         * progressContainer.
         */
        var pointViews: List<DailyMissionProgressItem> = emptyList()
            private set
        /**
         * Hash of the last point list inflated, compared with the next list to decide whether to
         * rebuild.
         */
        private var pointsHash = 0

        fun setPoints(points: List<CFDailyMissionData.Progress.PointItem>) {
            // Skips rebuilding when hash and count both match; the count check is what keeps the
            // index lookup in the bind loop within range.
            if (points.hashCode() == pointsHash && points.size == pointViews.size)
                return

            clearPoints()

            pointsHash = points.hashCode()
            val pointItems = ArrayList<DailyMissionProgressItem>(points.size)
            val inflater = LayoutInflater.from(binding.progressContainer.context)

            // Example: three points produce item, spacer, item, spacer, item, so progressContainer
            // has five children but pointViews has three.
            var isFirst = true
            points.forEach {
                if (isFirst) {
                    isFirst = false
                } else {
                    // A spacer with zero size and weight 1 takes an equal share of the container's
                    // leftover space, spreading the items apart.
                    binding.progressContainer.addView(View(binding.progressContainer.context), LinearLayout.LayoutParams(0, 0).apply { weight = 1F })
                }

                // attachToRoot true appends the item to progressContainer right after the spacer.
                val item = DailyMissionProgressItem.inflate(inflater, binding.progressContainer, true)
                pointItems.add(item)
            }

            pointViews = pointItems
        }

        /**
         * Removes spacers and items together and resets the hash so the next setPoints call
         * rebuilds.
         */
        fun clearPoints() {
            binding.progressContainer.removeAllViews()
            pointViews = emptyList()
            pointsHash = 0
        }
    }

    private class MissionViewHolder(
        val binding: DailyMissionItemBinding
    ) : BaseViewHolder(binding.root)

    private class NativeAdViewHolder(
        val binding: DailyMissionNativeAdMediumBinding
    ) : BaseViewHolder(binding.root)

    private class SmallNativeAdViewHolder(
        val binding: DailyMissionNativeAdSmallBinding
    ) : BaseViewHolder(binding.root)

    private class PartnerBannerViewHolder(
        val binding: DailyMissionPartnerBanner
    ) : BaseViewHolder(binding.root)

    /**
     * Hides the banner's loading indicator whether the Glide request fails or succeeds.
     */
    private class PartnerBannerLoadListener(
        private val holder: BaseViewHolder,
    ) : RequestListener<Drawable> {

        /**
         * The cast holds because this listener is only created in the partner banner branch with a
         * PartnerBannerViewHolder.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            (holder as PartnerBannerViewHolder).binding.loading.isGone = true
            // Returning false lets Glide go on with its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            (holder as PartnerBannerViewHolder).binding.loading.isGone = true
            // Returning false lets Glide set the drawable into the ImageView itself.
            return false
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to be distinct, and their order has no effect.
     */
    companion object ViewType {
        private const val HEADER        = 0x00
        private const val PROGRESS      = 0x01
        private const val SECTION_TITLE = 0x02
        private const val MISSION       = 0x03
        private const val NATIVE_AD       = 0x05
        private const val SMALL_NATIVE_AD = 0x04
        private const val PARTNER_BANNER = 0x06
    }
}
