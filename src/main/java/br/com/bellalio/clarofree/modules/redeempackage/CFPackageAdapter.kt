/*
 * Renders a mixed list of package cards, native ad slots and a banner entry in a RecyclerView.
 * Each CFPackageDTO subtype maps to a view type number, and onCreateViewHolder picks a holder for
 * it, choosing the medium or small ad layout from adType. Ad slots are mutable: setNativeAds fills
 * them as ads arrive and refreshes those rows, and destroyNativeAds releases the loaded ones. The
 * same DTO objects therefore carry ad state between those calls and binding.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArtemisBannerBinding
import app.binding.DailyChallengeItemBinding
import app.binding.PackageListAdItemBinding
import app.binding.PackageListAdItemSmallBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.ads.CFNativeAd
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.home.CFPackageDTO
import com.google.android.gms.ads.nativead.NativeAd

class CFPackageAdapter(
    private val mValues: List<CFPackageDTO>,
    private val adType: CFNativeAdControllerDTO.AdType,
    private val mListener: OnPackageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = mValues.size

    /**
     * View types are 0 for a package, 1 for a native ad slot and 2 for the banner, and
     * onCreateViewHolder must use the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mValues[position]) {
            is CFPackageDTO.Package -> 0
            is CFPackageDTO.NativeAd -> 1
            // Banner is matched by equality rather than with is, since it is a single object.
            CFPackageDTO.Banner -> 2
        }
    }

    fun destroyNativeAds() {
        // Each loaded ad is destroyed and its slot is marked Failed, so a second call finds
        // nothing loaded and destroys no ad twice. Empty, loading and failed slots are left
        // unchanged.
        mValues.filterIsInstance<CFPackageDTO.NativeAd>().forEach {
            when (val ad = it.nativeAd) {
                CFNativeAd.Loading,
                CFNativeAd.Failed,
                null -> {
                }
                is CFNativeAd.Loaded -> {
                    ad.ad.destroy()
                    it.nativeAd = CFNativeAd.Failed
                }
            }
        }
    }

    fun setNativeAds(nativeAdsList: List<NativeAd>) {
        // only slots that do not hold a loaded ad yet are filled
        val i = mValues.filterIsInstance<CFPackageDTO.NativeAd>()
            .filter { it.nativeAd !is CFNativeAd.Loaded }
            .iterator()

        // Ads are handed out in list order, and surplus ads are destroyed at once. For example,
        // three open slots and two ads fill the first two slots, while five ads for three slots
        // destroy the last two ads.
        nativeAdsList.forEach {
            if (i.hasNext()) {
                val item = i.next()
                item.nativeAd = CFNativeAd.Loaded(it)
                // The filled row is refreshed at its position in the list.
                notifyItemChanged(mValues.indexOf(item))
            } else {
                it.destroy()
            }
        }
        // Slots the batch could not fill are marked Failed, so their views stop waiting. For
        // example, three slots and two ads leave the third slot Failed.
        while (i.hasNext()) {
            val item = i.next()
            item.nativeAd = CFNativeAd.Failed
            notifyItemChanged(mValues.indexOf(item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        when (holder) {
            is PackageViewHolder -> {
                item as CFPackageDTO.Package
                holder.binding.title.text = item.`package`.name
                // Only the text before the first " +" is shown, so "10GB + 5GB bonus" becomes
                // "10GB". A description without " +" is shown whole.
                holder.binding.description.text = item.`package`.description.substringBefore(" +")
                holder.binding.coins.run {
                    // The package total is formatted through the coins string resource.
                    text = context.getString(R.string.daily_challenges_coins_format, item.`package`.total)
                }
                // The tap passes the package itself, and the listener decides whether login is
                // needed first.
                holder.binding.card.setOnClickListener { mListener.onPackageClick(item.`package`) }
            }
            is MediumAdViewHolder -> {
                item as CFPackageDTO.NativeAd
                // The ad view gets the slot's current state, which may be loading, failed, loaded
                // or null.
                holder.binding.adView.setNativeAd(item.nativeAd)
            }
            is AdViewHolder -> {
                item as CFPackageDTO.NativeAd
                holder.binding.adView.setNativeAd(item.nativeAd)
            }
        }
    }

    private class PackageViewHolder(val binding: DailyChallengeItemBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Banner holders are inflated, but onBindViewHolder binds nothing to them.
     */
    private class BannerViewHolder(binding: ArtemisBannerBinding) : RecyclerView.ViewHolder(binding.root)
    private class AdViewHolder(val binding: PackageListAdItemSmallBinding) : RecyclerView.ViewHolder(binding.root)
    private class MediumAdViewHolder(val binding: PackageListAdItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> PackageViewHolder(DailyChallengeItemBinding.inflate(inflater, parent, false))
            1 -> {
                if (adType == CFNativeAdControllerDTO.AdType.MEDIUM) {
                    MediumAdViewHolder(PackageListAdItemBinding.inflate(inflater, parent, false))
                } else {
                    AdViewHolder(PackageListAdItemSmallBinding.inflate(inflater, parent, false))
                }
            }
            2 -> BannerViewHolder(ArtemisBannerBinding.inflate(inflater, parent, false))
            else -> throw IllegalStateException("Does not exists holder for type $viewType")
        }
    }

    /**
     * The activity implements this to send a tap to the detail screen or to a login prompt.
     */
    interface OnPackageClickListener {
        fun onPackageClick(item: CFPackage)
    }

    companion object
}
