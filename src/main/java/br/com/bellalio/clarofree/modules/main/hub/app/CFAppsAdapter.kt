/*
 * Feeds a RecyclerView with a mixed list of app entries, banners, native ad slots, a Linx block
 * and Awin offers. getItemViewType turns each list item into a numeric type, onCreateViewHolder
 * inflates the matching holder for that number, and onBindViewHolder fills the holder from the
 * item at the same position. updateItems replaces the whole list. setNativeAds later fills the
 * NativeAd slots of that list in place and refreshes only the rows it changed. App clicks, Awin
 * view and click events, and Awin load success all go to the CFAppsAdapterListener given at
 * construction.
 */
package br.com.bellalio.clarofree.modules.main.hub.app

import br.com.bellalio.clarofree.modules.main.hub.app.AppListItem as CFAppsModel
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView
import br.com.bellalio.clarofree.modules.widget.custom.awin.CFAwinView
import br.com.bellalio.clarofree.modules.widget.custom.linx.CFLinx
import app.binding.AdapterAppsAwinBinding
import app.binding.AdapterAppsHeaderBinding
import app.binding.AdapterAppsItemBinding
import app.binding.AppsLinxItemBinding
import app.binding.AppsNativeAdMediumBinding
import app.binding.AppsNativeAdSmallBinding
import app.binding.AppsArtemisBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.nativead.NativeAd

class CFAppsAdapter(private val fragment: Fragment, private val listener: CFAppsAdapterListener) :
    RecyclerView.Adapter<CFAppsAdapter.ItemViewHolder>(), CFAwinView.LoadListener {

    /**
     * Decides between the small (4) and medium (5) native ad layouts whenever a row's type is
     * computed, so a change only shows on rows whose type is asked for again, for example after
     * updateItems.
     */
    var adType = CFNativeAdControllerDTO.AdType.SMALL

    /**
     * Replaced as a whole by updateItems. The NativeAd elements inside it are changed in place by
     * setNativeAds and destroyNativeAds.
     */
    private var items: List<CFAppsModel> = listOf()

    /**
     * Holds the most recently bound Linx view so cancelAds can stop it. It stays null until a Linx
     * row has been bound.
     */
    private var linx: CFLinx? = null

    override fun getItemCount() = items.size

    private class HeaderViewHolder(binding: AdapterAppsHeaderBinding) : ItemViewHolder(binding.root)

    private class AppViewHolder(val binding: AdapterAppsItemBinding) : ItemViewHolder(binding.root)

    /**
     * Has two constructors so the small and medium layouts share one holder type, and binding does
     * not need to know which layout was inflated.
     */
    private class NativeAdViewHolder : ItemViewHolder {

        val nativeAdView: CFNativeAdView

        constructor(binding: AppsNativeAdSmallBinding) : super(binding.root) {
            nativeAdView = binding.appsNativeAd
        }

        constructor(binding: AppsNativeAdMediumBinding) : super(binding.root) {
            nativeAdView = binding.appsNativeAd
        }
    }

    private class BannerViewHolder(val binding: AppsArtemisBanner) : ItemViewHolder(binding.root)

    private class LinxViewHolder(val binding: AppsLinxItemBinding) : ItemViewHolder(binding.root)
    private class AwinViewHolder(val binding: AdapterAppsAwinBinding) : ItemViewHolder(binding.root) {
        /**
         * Remembers the last URL started in this view, so rebinding the same offer does not
         * restart it.
         */
        var url: Any? = null
    }

    /**
     * Sealed, so the when in onBindViewHolder can branch over the holder subclasses declared here.
     */
    sealed class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The numbers must match the cases in onCreateViewHolder. For example, a NativeAd with adType
     * MEDIUM gives 5 and the medium layout, and EmptyItem gives 6, which is drawn by the Linx
     * holder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        CFAppsModel.LoadingItem -> 0
        is CFAppsModel.App -> 1
        is CFAppsModel.ArtemisBanner -> 3
        is CFAppsModel.NativeAd -> when (adType) {
            CFNativeAdControllerDTO.AdType.SMALL -> 4
            CFNativeAdControllerDTO.AdType.MEDIUM -> 5
        }
        CFAppsModel.EmptyItem -> 6
        is CFAppsModel.Awin -> 7
    }

    fun cancelAds() {
        linx?.cancel()
    }

    /**
     * Releases every native ad that is currently Loaded. Slots that are null, Loading or Failed
     * are left as they are.
     */
    fun destroyNativeAds() {
        items.asSequence()
            .filterIsInstance<CFAppsModel.NativeAd>()
            .forEach { item ->
                val ad = item.native
                when {
                    ad == null -> true
                    ad == CFNativeAd.Loading -> true
                    ad == CFNativeAd.Failed -> true
                    else -> false
                }.also { wasOrWillDestroy ->
                    if (!wasOrWillDestroy && ad is CFNativeAd.Loaded) {
                        ad.ad.destroy().also {
                            // Marking the slot Failed stops the destroyed ad from being bound or
                            // destroyed again. Because setNativeAds fills any slot that is not
                            // Loaded, the slot can still receive a new ad.
                            item.native = CFNativeAd.Failed
                        }
                    }
                }
            }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> {

            }
            is AppViewHolder -> (item as CFAppsModel.App).also { item ->
                holder.binding.title.text = item.app.name
                // Shows the prize value through toString, with no formatting.
                holder.binding.coinValue.text = item.prizes.toString()
                // The loading indicator is shown on each bind and hidden when the image is ready
                // or the load fails.
                holder.binding.appsItemLoading.visibility = View.VISIBLE

                // Glide ties the request to the image view, so rebinding a recycled row starts a
                // new load into the same view.
                Glide.with(holder.binding.bannerImage)
                    .load(item.app.thumbUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.binding.appsItemLoading.visibility = View.GONE
                            // Returning false lets Glide run its default handling. Here the
                            // listener only hides the spinner.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.binding.appsItemLoading.visibility = View.GONE
                            // Returning false lets Glide still place the drawable into bannerImage
                            // itself.
                            return false
                        }
                    })
                    .into(holder.binding.bannerImage)

                holder.binding.root.setOnClickListener {
                    listener.onAppClicked(item)
                }
            }
            is BannerViewHolder -> (item as CFAppsModel.ArtemisBanner).also { item ->
                holder.binding.appsArtemisBanner.loadZone(item.zoneId)
            }
            is NativeAdViewHolder -> (item as CFAppsModel.NativeAd).also { item ->
                holder.nativeAdView.bind(item.native)
            }
            is LinxViewHolder -> {
                // Each bind overwrites this reference, so cancelAds only reaches the Linx view
                // bound last.
                linx = holder.binding.root
                holder.binding.root.bind(
                    fragment,
                    holder.itemView.context.getString(R.string.linx_ad_units_ids_missions)
                )
            }
            is AwinViewHolder -> (item as CFAppsModel.Awin).also { item ->
                holder.binding.root.run {
                    // Routes the view's load events back to this adapter, whose onLoadSuccess
                    // forwards them to the listener.
                    loadListener = this@CFAppsAdapter
                    viewedListener = listener
                    clickListener = listener
                    // Starts a load only when the URL changed or the view is neither loaded nor
                    // loading. For example, rebinding the same URL while it is still loading skips
                    // start.
                    if (holder.url != item.url || (!isLoaded && !isLoading)) {
                        holder.url = item.url
                        start(item.url)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            // An unknown type throws IllegalStateException through error instead of returning a
            // holder.
            0 -> HeaderViewHolder(
                AdapterAppsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            1 -> AppViewHolder(
                AdapterAppsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            3 -> {
                BannerViewHolder(
                    AppsArtemisBanner.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            4 -> NativeAdViewHolder(
                AppsNativeAdSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            5 -> NativeAdViewHolder(
                AppsNativeAdMediumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            6 -> LinxViewHolder(
                AppsLinxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            7 -> AwinViewHolder(
                AdapterAppsAwinBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> error("Does not exists holder for type $viewType")
        }
    }

    fun updateItems(value: List<CFAppsModel>) {
        items = value
        // Redraws every row, so holders are rebound against the new list.
        notifyDataSetChanged()
    }

    /**
     * Gives the ads, in order, to NativeAd slots that are not yet Loaded, taken in list order.
     * With 3 ads and 2 open slots, the first two fill the slots and the third is destroyed. With 1
     * ad and 2 slots, the second slot becomes Failed.
     */
    fun setNativeAds(nativeAdsList: List<NativeAd>) {
        // Keeps the list as it was at the start of this call, so row indexes are looked up in the
        // same list the slots came from.
        val capturedList = items
        val ads = nativeAdsList.iterator()
        // Native ad slots that don't hold a loaded ad yet
        val adsWrapper = items.asSequence()
            .filterIsInstance<CFAppsModel.NativeAd>()
            .filter { item -> item.native !is CFNativeAd.Loaded }
            .iterator()

        while (ads.hasNext()) {
            val ad = ads.next()
            if (adsWrapper.hasNext()) {
                adsWrapper.next().run {
                    native = CFNativeAd.Loaded(ad)
                    // Searching by identity finds the row of this exact slot object, even if other
                    // items compare equal.
                    notifyItemChanged(capturedList.indexOfFirst { it === this })
                }
            } else ad.destroy()
        }

        // Slots left without an ad are marked as failed
        while (adsWrapper.hasNext()) {
            // Marks as Failed the slots that no ad reached, so their views can show the failed
            // state instead of staying on loading.
            adsWrapper.next().run {
                native = CFNativeAd.Failed
                notifyItemChanged(capturedList.indexOfFirst { it === this })
            }
        }
    }


    /**
     * Nothing happens when an Awin load starts or fails. Only success is passed on.
     */
    override fun onLoadStarted() {
    }

    override fun onLoadSuccess() {
        listener.onAwinLoaded()
    }

    override fun onLoadFailed() {
    }

    /**
     * The hosting screen implements this interface to get app clicks, Awin view and click events,
     * and the Awin loaded event.
     */
    interface CFAppsAdapterListener : CFAwinView.ViewedListener, CFAwinView.ClickListener {
        fun onAppClicked(app: CFAppsModel.App)
        fun onAwinLoaded()
    }

    companion object
}
