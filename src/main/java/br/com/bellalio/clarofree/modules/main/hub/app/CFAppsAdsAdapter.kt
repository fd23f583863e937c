/*
 * Adapts a list of CFAppsModel items into a RecyclerView that mixes mission cards, native ad
 * slots, a Linx view and Awin items, with the view type picked from each item's subtype. Native
 * ads are supplied later through setNativeAds, which fills slots that have no loaded ad in list
 * order, destroys surplus ads and marks leftover slots Failed; destroyNativeAds releases loaded
 * ads again. The Linx view from the most recently bound holder is kept so destroyLinx can release
 * it. Awin removal callbacks pass through this adapter to the optional AdsListener.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFMissionNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView
import br.com.bellalio.clarofree.modules.widget.custom.awin.CFAwinView
import br.com.bellalio.clarofree.modules.widget.custom.linx.CFLinx
import br.com.bellalio.clarofree.util.extensions.hide
import br.com.bellalio.clarofree.util.extensions.show
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.card.MaterialCardView
import databinding.AwinItemBinding
import databinding.ListAppInstallMediumAdBinding
import databinding.ListAppInstallSmallAdBinding
import databinding.ListAppsItemBinding
import missions.MissionsAdapter

class CFAppsAdsAdapter(
    private val mFragment: CFAppsFragment,
    private val mValues: List<CFAppsModel>,
    private val adType: CFMissionNativeAdControllerDTO.AdType?,
    private val listener: AdsListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CFAwinView.AwinLoadListener {
    /**
     * Holds the CFLinx of the last bound LinxViewHolder; it stays null until such a holder is
     * bound, so destroyLinx does nothing before then.
     */
    private var linx: CFLinx? = null

    /**
     * One pool shared by every nested missions RecyclerView, so inner item views can be reused
     * across mission cards.
     */
    private val recycledViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Forwards Awin removal to the listener; if no listener was given, nothing happens.
     */
    override fun onAdsRemoved() {
        listener?.onAdsRemoved()
    }

    override fun onAwinLoaded() {}

    override fun onAwinFailed() {}

    override fun getItemCount(): Int = mValues.size

    /**
     * The codes 0 to 3 must match the branches in onCreateViewHolder, where 1 falls into the else
     * branch. Because this `when` has no else, adding a CFAppsModel subtype means adding a branch
     * here.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mValues[position]

        return when (item) {
            is CFAppsModel.Mission -> 0
            is CFAppsModel.NativeAd -> 1
            CFAppsModel.CFAppsModelEmpty -> 2
            is CFAppsModel.Awin -> 3
        }
    }

    fun destroyLinx() {
        linx?.destroy()
    }

    /**
     * Each Loaded ad is destroyed and its slot is set to Failed, which lets a later setNativeAds
     * refill it, since only Loaded slots are filtered out there. No rebind is requested here.
     */
    fun destroyNativeAds() {
        mValues
            .asSequence()
            .mapNotNull { it as? CFAppsModel.NativeAd }
            .forEach {
                val ad = it.ad

                if (ad == null || ad == CFNativeAd.Loading || ad == CFNativeAd.Failed) return@forEach

                if (ad is CFNativeAd.Loaded) {
                    ad.ad.destroy()
                    it.ad = CFNativeAd.Failed
                }
            }
    }

    /**
     * The slot sequence is lazy, so each slot's state is checked as it is reached. For example,
     * with three slots where the first is already Loaded, two ads fill slots two and three. One ad
     * fills slot two and leaves slot three Failed. Four ads fill two slots and destroy the other
     * two.
     */
    fun setNativeAds(nativeAdsList: List<NativeAd>) {
        val iterator = nativeAdsList.iterator()
        // Only slots without a loaded ad receive new content.
        val adsIterator = mValues
            .asSequence()
            .mapNotNull { it as? CFAppsModel.NativeAd }
            .filter { it.ad !is CFNativeAd.Loaded }
            .iterator()

        while (iterator.hasNext()) {
            val ad = iterator.next()

            // Destroy ads if they cannot be inserted.
            if (!adsIterator.hasNext()) {
                ad.destroy()

                continue
            }

            // Fills the next slot with the ad.
            adsIterator.next().let {
                it.ad = CFNativeAd.Loaded(ad)

                // The position is looked up with indexOf, so only that row is rebound.
                notifyItemChanged(mValues.indexOf(it))
            }
        }

        // Sets the rest as failed.
        while (adsIterator.hasNext()) {
            adsIterator.next().apply {
                ad = CFNativeAd.Failed

                notifyItemChanged(mValues.indexOf(this))
            }
        }
    }

    /**
     * The casts in each branch depend on getItemViewType having chosen the holder type for that
     * item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        val context = holder.itemView.context

        when(holder) {
            is MissionViewHolder -> {
                val app = (item as CFAppsModel.Mission).app
                val thumbUrl = app?.thumbUrl

                thumbUrl?.let {
                    holder.thumb.show().let {
                        Glide
                            .with(holder.thumb.context)
                            .load(thumbUrl)
                            .placeholder(R.drawable.image_loading_placeholder)
                            .into(holder.thumb)
                    }
                } ?: holder.thumb.hide()

                // A new nested adapter is built on every bind. When app is null the adapter is set
                // to null, which clears rows left over from a recycled card.
                holder.missions.adapter = app?.let { MissionsAdapter(it, listener) }

                holder.title.text = app?.name
                // If prizesAmount is null or 0, the text is empty. Otherwise, when the first
                // mission's type is "OFFERWALL", a fixed resource string replaces the app
                // description. A null type makes equals return false.
                holder.description.text =
                    if ((app?.prizesAmount ?: 0) > 0) {
                        if (app?.missions?.get(0)?.type.equals("OFFERWALL")) {
                            context.getString(R.string.app_install_prize_format)
                        } else {
                            app?.description
                        }
                    } else ""
            }
            is SmallAdViewHolder -> {
                item as CFAppsModel.NativeAd

                holder.root

                holder.ad.setAd(item.ad)
            }
            is MediumAdViewHolder -> {
                item as CFAppsModel.NativeAd

                holder.root

                holder.ad.setAd(item.ad)
            }
            is LinxViewHolder -> {
                // This is reassigned on every Linx bind, so destroyLinx acts only on the newest
                // Linx view.
                linx = holder.linx

                holder.rootView?.let {
                    if (mValues.isNotEmpty()) linx?.run {
                        load(mFragment, context.getString(R.string.linx_ad_units_ids_missions))
                        show()
                    } else linx?.run {
                        hide()
                    }
                }
            }
            is AwinViewHolder -> {
                item as CFAppsModel.Awin

                holder.binding.root.apply {
                    setLoadListener(this@CFAppsAdsAdapter)
                    setViewedListener(listener)
                    setClickListener(listener)

                    // Loads the item again unless the view reports both loaded and viewed.
                    if (!isLoaded() || !isViewed()) {
                        load(item.awin)
                    }
                }
            }
        }
    }

    /**
     * Any view type other than 0, 2 or 3 gets a native ad holder. The medium layout is used only
     * when adType is MEDIUM, so a null adType gives the small layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        return when (viewType) {
            0 ->
                MissionViewHolder(
                    ListAppsItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                ).also {
                    it.missions.setRecycledViewPool(recycledViewPool)
                }
            // The CFLinx view is created in code and used directly as the item view, without
            // inflating a layout.
            2 -> LinxViewHolder(CFLinx(context))
            3 -> AwinViewHolder(
                AwinItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else ->
                if (adType == CFMissionNativeAdControllerDTO.AdType.MEDIUM) MediumAdViewHolder(
                    ListAppInstallMediumAdBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
                else SmallAdViewHolder(
                    ListAppInstallSmallAdBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
        }
    }

    inner class MissionViewHolder(mView: ListAppsItemBinding) : RecyclerView.ViewHolder(mView.root) {
        val thumb: AppCompatImageView = mView.listAppsItemThumb
        val title: AppCompatTextView = mView.listAppsItemTitle
        val description: AppCompatTextView = mView.listAppsItemDescription
        val missions: RecyclerView = mView.listAppsItemMissions
        private val container: MaterialCardView = mView.listAppsItemContainer
    }

    inner class SmallAdViewHolder(mView: ListAppInstallSmallAdBinding) : RecyclerView.ViewHolder(mView.root) {
        val root: LinearLayout = mView.listAppInstallSmallAdRoot
        val ad: CFNativeAdView = mView.listAppInstallSmallAd
    }

    inner class MediumAdViewHolder(mView: ListAppInstallMediumAdBinding) : RecyclerView.ViewHolder(mView.root) {
        val root: LinearLayout = mView.listAppInstallMediumAdRoot
        val ad: CFNativeAdView = mView.listAppInstallMediumAd
    }

    inner class LinxViewHolder(mView: CFLinx) : RecyclerView.ViewHolder(mView) {
        val linx: CFLinx = mView
        /**
         * Read once when the holder is built; onBindViewHolder skips the Linx work when it is
         * null.
         */
        val rootView: View? = mView.rootView
    }

    /**
     * Declared private and not inner, because it needs nothing from the adapter instance.
     */
    private class AwinViewHolder(val binding: AwinItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Combines the mission and Awin click and view callbacks with onAdsRemoved, so one object can
     * be passed to every child view.
     */
    interface AdsListener : MissionsAdapter.MissionsAdapterListener, CFAwinView.AwinClickListener, CFAwinView.AwinViewedListener {
        fun onAdsRemoved()
    }

    companion object
}
