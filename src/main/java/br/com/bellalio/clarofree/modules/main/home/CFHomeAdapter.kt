/*
 * Feeds the home screen's RecyclerView from a flat list of HomeItem values. Each item maps to one
 * of seven view types, and each type inflates its own binding and holder. Mission and challenge
 * rows are horizontal carrousels; each kind shares a RecycledViewPool, and their clicks reach the
 * HomeListener together with the AsyncState the row was last bound to. Assigning items redraws
 * every row. After that, setNativeAds and destroyNativeAds change the ad field of existing
 * NativeAdItem objects in place, and setNativeAds refreshes only the rows it touches.
 */
package br.com.bellalio.clarofree.modules.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AdapterHomeCarrousselBinding
import app.binding.HomeDailyMissionBinding
import app.binding.HomeDailyMissionItemBinding
import app.binding.HomeNativeAdBinding
import app.binding.HomeNativeAdMediumBinding
import app.binding.HomeNetworkAvailabilityBinding
import app.binding.HomeTitleBinding
import br.com.bellalio.aa.ads.core.model.campaign.AACampaign
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.home.CFApp
import br.com.bellalio.clarofree.modules.main.home.CarrousselAdapter.CarrousselListener
import br.com.bellalio.clarofree.modules.main.home.CarrousselAdapter.ChallengeAdapter
import br.com.bellalio.clarofree.modules.main.home.CarrousselAdapter.MissionAdapter
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AppState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.AsyncState.LoadState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.CampaignState
import br.com.bellalio.clarofree.modules.main.home.HomeItem.DailyMission
import br.com.bellalio.clarofree.modules.main.home.HomeItem.HomeTitle
import br.com.bellalio.clarofree.modules.main.home.HomeItem.NativeAdItem
import br.com.bellalio.clarofree.modules.main.home.HomeItem.NetworkAvailability
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Calendar

/**
 * Every click from a row or from a carrousel item goes to listener; the carrousel holders get it
 * when they are created.
 */
class CFHomeAdapter(private val listener: HomeListener) : RecyclerView.Adapter<CFHomeAdapter.HomeViewHolder>() {

    abstract class HomeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class TitleViewHolder(val binding: HomeTitleBinding) : HomeViewHolder(binding.root)

    private class NetworkAvailabilityViewHolder(val binding: HomeNetworkAvailabilityBinding) : HomeViewHolder(binding.root)

    /**
     * Small and medium ad rows both expose their CFNativeAdView here, so onBindViewHolder binds
     * either one in a single branch.
     */
    private abstract class NativeAdViewHolder(view: View, val nativeAdView: CFNativeAdView) : HomeViewHolder(view)

    private class MediumNativeAdViewHolder(binding: HomeNativeAdMediumBinding) : NativeAdViewHolder(binding.root, binding.homeNativeAd)

    private class SmallNativeAdViewHolder(binding: HomeNativeAdBinding) : NativeAdViewHolder(binding.root, binding.homeNativeAd)

    /**
     * The shared pool and a horizontal layout manager are set once, at creation. Subclasses must
     * call setAdapter in their own init, because bindItems reads the lateinit adapter.
     */
    private abstract class CarrousselViewHolder<T>(val binding: AdapterHomeCarrousselBinding, pool: RecyclerView.RecycledViewPool) : HomeViewHolder(binding.root) {

        /**
         * bindCarroussel sets this before it binds any items, and onItemSelected reads it to
         * report which state a click came from. Reading it before the first bind throws.
         */
        lateinit var content: AsyncState<T>

        private lateinit var carrousselAdapter: CarrousselAdapter<T, *>

        protected val adapter get() = carrousselAdapter

        init {
            binding.homeCarrousselList.setRecycledViewPool(pool)
            binding.homeCarrousselList.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        }

        protected fun setAdapter(adapter: CarrousselAdapter<T, *>) {
            carrousselAdapter = adapter
            binding.homeCarrousselList.adapter = adapter
        }

        abstract fun bindItems(items: List<T>)

    }

    private class DailyMissionViewHolder(val binding: HomeDailyMissionBinding) : HomeViewHolder(binding.root) {

        /**
         * Holds the hash of the periods list that was bound last, starting at 0, so a rebind can
         * skip rebuilding the period views.
         */
        var count: Int = 0

    }

    private class MissionsViewHolder(binding: AdapterHomeCarrousselBinding, pool: RecyclerView.RecycledViewPool, private val listener: HomeListener) : CarrousselViewHolder<CFApp>(binding, pool), CarrousselListener<CFApp> {

        init {
            setAdapter(MissionAdapter(this))
        }

        override fun bindItems(items: List<CFApp>) {
            adapter.items = items
            binding.homeCarrousselButton.setText(R.string.home_carroussel_button_missions)
        }

        override fun onItemSelected(item: CFApp) {
            // Only AppState items are bound to this holder type, so the cast holds for any click
            // made after a bind.
            listener.onMissionClick(content as AppState, item)
        }
    }

    private class ChallengesViewHolder(binding: AdapterHomeCarrousselBinding, pool: RecyclerView.RecycledViewPool, private val listener: HomeListener) : CarrousselViewHolder<AACampaign>(binding, pool), CarrousselListener<AACampaign> {

        init {
            setAdapter(ChallengeAdapter(this))
        }

        override fun bindItems(items: List<AACampaign>) {
            adapter.items = items
            binding.homeCarrousselButton.setText(R.string.home_carroussel_button_challenges)
        }

        override fun onItemSelected(item: AACampaign) {
            // Only CampaignState items are bound to this holder type, so the cast holds for any
            // click made after a bind.
            listener.onChallengeClick(content as CampaignState, item)
        }
    }

    /**
     * The ordinal is the view type int: getItemViewType returns it, and onCreateViewHolder indexes
     * values() with it.
     */
    private enum class Type {
        TITLE, DAILY_MISSION, NETWORK_AVAILABILITY, NATIVE_AD_SMALL, NATIVE_AD_MEDIUM, CARROUSSEL_MISSION, CARROUSSEL_CHALLENGE
    }

    interface HomeListener {

        fun onMissionClick(state: AppState, app: CFApp)

        fun onChallengeClick(state: CampaignState, campaign: AACampaign)

        fun onCarrousselAction(state: AsyncState<*>)

        fun onCarrousselRetry(state: AsyncState<*>)

        fun onNetworkRetry()

    }

    /**
     * Each carrousel kind gets its own pool, so mission item views are never handed to the
     * challenge adapter, and the reverse.
     */
    private val missionPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    private val challengePool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Each assignment triggers notifyDataSetChanged, so every row rebinds.
     */
    var items: List<HomeItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        // A view type outside the enum's range is rethrown as IllegalStateException, with the
        // index error kept as its cause.
        val type: Type = try {
            Type.values()[viewType]
        } catch (e: IndexOutOfBoundsException) {
            throw IllegalStateException("Does not exists holder for type $viewType", e)
        }

        val inflater = LayoutInflater.from(parent.context)
        return when (type) {
            Type.TITLE -> TitleViewHolder(HomeTitleBinding.inflate(inflater, parent, false))
            Type.DAILY_MISSION -> DailyMissionViewHolder(HomeDailyMissionBinding.inflate(inflater, parent, false))
            Type.NETWORK_AVAILABILITY -> NetworkAvailabilityViewHolder(HomeNetworkAvailabilityBinding.inflate(inflater, parent, false))
            Type.NATIVE_AD_SMALL -> SmallNativeAdViewHolder(HomeNativeAdBinding.inflate(inflater, parent, false))
            Type.NATIVE_AD_MEDIUM -> MediumNativeAdViewHolder(HomeNativeAdMediumBinding.inflate(inflater, parent, false))
            Type.CARROUSSEL_MISSION -> MissionsViewHolder(AdapterHomeCarrousselBinding.inflate(inflater, parent, false), missionPool, listener)
            Type.CARROUSSEL_CHALLENGE -> ChallengesViewHolder(AdapterHomeCarrousselBinding.inflate(inflater, parent, false), challengePool, listener)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The item's class picks the row type; for NativeAdItem, the item's own size picks small
        // or medium.
        return when (val item = items[position]) {
            is HomeTitle -> Type.TITLE
            is DailyMission -> Type.DAILY_MISSION
            is NativeAdItem -> when (item.type) {
                CFNativeAd.Type.MEDIUM -> Type.NATIVE_AD_MEDIUM
                CFNativeAd.Type.SMALL -> Type.NATIVE_AD_SMALL
            }
            is NetworkAvailability -> Type.NETWORK_AVAILABILITY
            is AppState -> Type.CARROUSSEL_MISSION
            is CampaignState -> Type.CARROUSSEL_CHALLENGE
        }.ordinal
    }

    /**
     * Releases every loaded native ad in the current list.
     */
    fun destroyNativeAds() {
        for (item in items.filterIsInstance(NativeAdItem::class.java)) {

            val loadState = item.ad
            // Slots that are empty, still loading or already failed hold nothing to release.
            if (loadState == null || loadState == CFNativeAd.Loading || loadState == CFNativeAd.Failed) continue

            val loaded = loadState as? CFNativeAd.Loaded ?: continue
            loaded.ad.destroy()

            // Marking the slot Failed means the destroyed ad is never bound again, and a later
            // setNativeAds call counts the slot as open.
            item.ad = CFNativeAd.Failed
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is TitleViewHolder -> holder.binding.text.setText((item as HomeTitle).title)
            is DailyMissionViewHolder -> {
                val mission = (item as DailyMission)

                // Period views are rebuilt only when the periods changed
                val count = mission.periods.hashCode()
                if (count != holder.count) {
                    holder.count = count

                    // Old period views are cleared first so the new set does not stack on top of
                    // them.
                    holder.binding.missionPeriods.removeAllViews()

                    val inflater = LayoutInflater.from(holder.itemView.context)

                    for (period in mission.periods) {
                        val binding = HomeDailyMissionItemBinding.inflate(inflater, holder.binding.missionPeriods, false)

                        binding.itemName.text = period.name
                        binding.coinIcon.setImageResource(when {
                            // Completed takes precedence over past: a period that is both gets the
                            // gold coin.
                            period.status.isCompleted() -> R.drawable.ic_coin_gold
                            period.status.isPast() -> R.drawable.ic_coin_lost
                            else -> R.drawable.ic_coin_silver
                        })

                        if (period.status.isCurrent()) {
                            binding.itemName.setTextColor(ContextCompat.getColor(binding.root.context, R.color.daily_mission_current))
                        }

                        holder.binding.missionPeriods.addView(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }

                    // This listener is attached only when the period views are rebuilt, and the
                    // click is reported as onNetworkRetry.
                    holder.binding.root.setOnClickListener { listener.onNetworkRetry() }
                }

                // A count of 1 or less clears the text; a count of 3 shows the formatted string
                // filled with 3.
                if (mission.count <= 1) holder.binding.missionCount.text = null
                else holder.binding.missionCount.text = holder.itemView.context.getString(R.string.home_daily_mission_count, mission.count)
            }
            is NetworkAvailabilityViewHolder -> {

                val availability = (item as NetworkAvailability)
                val context = holder.binding.root.context

                // With no due date, calendar stays null and the due date text below is cleared.
                val calendar = when (val date = availability.dueDate) {
                    null -> null
                    else -> Calendar.getInstance().apply { time = date }
                }

                holder.binding.networkAvailable.text = context.getString(R.string.home_network_availability_current, availability.available, availability.unit)
                holder.binding.total.text = context.getString(R.string.home_network_availability_total, availability.total, availability.unit)
                holder.binding.dueDate.text = when {
                    calendar == null -> null
                    else -> context.getString(R.string.home_network_availability_due_date, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1)
                }
                // Both values are scaled by 100 before truncating to Int, so the integer
                // ProgressBar keeps two decimals. For example, a total of 2.5 gives max 250, and
                // an available of 1.237 gives progress 123.
                holder.binding.progress.max = (availability.total * 100f).toInt()
                holder.binding.progress.progress = (availability.available * 100f).toInt()
            }
            is NativeAdViewHolder -> {
                val nativeAd = (item as NativeAdItem).ad
                holder.nativeAdView.bind(nativeAd)
            }
            is MissionsViewHolder -> {
                bindCarroussel(holder, item as AppState)
            }
            is ChallengesViewHolder -> {
                bindCarroussel(holder, item as CampaignState)
            }
        }
    }

    /**
     * Resets all four views first because a recycled holder may still show a previous state, then
     * reveals only what the current state needs. INVISIBLE keeps the button's and list's space in
     * the layout, while GONE removes the error and loading views from it.
     */
    private fun <T> bindCarroussel(holder: CarrousselViewHolder<T>, item: AsyncState<T>) {
        holder.binding.homeCarrousselButton.visibility = View.INVISIBLE
        holder.binding.homeCarrousselList.visibility = View.INVISIBLE
        holder.binding.homeCarrousselError.visibility = View.GONE
        holder.binding.homeCarrousselLoading.visibility = View.GONE

        // Stored before anything else so item clicks report the state being shown now.
        holder.content = item

        when (val state = item.state) {
            is LoadState.ContentState -> {
                holder.binding.homeCarrousselList.visibility = View.VISIBLE
                holder.binding.homeCarrousselButton.visibility = View.VISIBLE
                // The listener is replaced on every bind so the action always carries the item
                // currently bound.
                holder.binding.homeCarrousselButton.setOnClickListener { listener.onCarrousselAction(item) }

                // bindItems also restores the subclass's button label, replacing a retry label
                // left from an earlier error bind.
                holder.bindItems(state.elements)
            }
            is LoadState.LoadingState -> holder.binding.homeCarrousselLoading.visibility = View.VISIBLE
            is LoadState.ErrorState -> {
                holder.binding.homeCarrousselError.visibility = View.VISIBLE
                holder.binding.homeCarrousselButton.visibility = View.VISIBLE
                holder.binding.homeCarrousselErrorTitle.text = state.error.title
                holder.binding.homeCarrousselErrorDescription.text = state.error.message
                // Only the error state switches the button label to retry.
                holder.binding.homeCarrousselButton.setText(R.string.home_carroussel_button_retry)

                holder.binding.homeCarrousselButton.setOnClickListener { listener.onCarrousselRetry(item) }
            }
        }
    }

    /**
     * Hands freshly loaded native ads to the ad slots in the current list.
     */
    fun setNativeAds(nativeAdsList: List<NativeAd>) {
        // The loop and index lookups below all read this one snapshot of the list.
        val items = items

        // Ads fill the open slots in order; extra ads are destroyed, slots left without an ad are marked as failed
        val adIterator = nativeAdsList.iterator()
        // The sequence is lazy, and a slot counts as open when its ad is anything other than
        // Loaded. For example, with three open slots and two ads, the first two become Loaded and
        // the third becomes Failed. With one open slot and three ads, the first ad is used and the
        // other two are destroyed.
        val slotIterator = items.asSequence()
            .mapNotNull { it as? NativeAdItem }
            .filter { it.ad !is CFNativeAd.Loaded }
            .iterator()

        while (adIterator.hasNext()) {
            val ad = adIterator.next()
            if (!slotIterator.hasNext()) {
                // An ad with no open slot is destroyed right away rather than kept.
                ad.destroy()
                continue
            }
            val slot = slotIterator.next()
            slot.ad = CFNativeAd.Loaded(ad)
            // An identity search finds the slot's position, so notifyItemChanged rebinds only that
            // row.
            notifyItemChanged(items.indexOfFirst { it === slot })
        }

        // Ads ran out first, so each remaining open slot is marked Failed.
        while (slotIterator.hasNext()) {
            val slot = slotIterator.next()
            slot.ad = CFNativeAd.Failed
            notifyItemChanged(items.indexOfFirst { it === slot })
        }
    }

}
