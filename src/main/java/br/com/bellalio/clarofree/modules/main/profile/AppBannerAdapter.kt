/*
 * Shows profile app banners in a RecyclerView, one image per row, and passes the tapped banner to
 * the optional listener. Each bind replaces the row's click listener and starts a Glide load into
 * its image view. This way a recycled row shows the banner now at its position.
 */
package br.com.bellalio.clarofree.modules.main.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.ProfileAppsBannerBinding as AppBannerItemBinding

import br.com.bellalio.clarofree.core.model.home.CFProfileAppBanner

import com.bumptech.glide.Glide

class AppBannerAdapter(
    private val banners: List<CFProfileAppBanner>,
    private val listener: AppBannerListener?,
) : RecyclerView.Adapter<AppBannerAdapter.AppBannerViewHolder>() {
    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: AppBannerViewHolder, position: Int) {
        val banner = banners[position]
        holder.binding.root.setOnClickListener {
            listener?.onBannerClick(banner)
        }
        // Every banner must carry an image, because the non-null assertion throws when the row is
        // bound.
        Glide.with(holder.binding.profileAppsBanner)
            .load(banner.image!!)
            .into(holder.binding.profileAppsBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppBannerViewHolder {
        val binding = AppBannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppBannerViewHolder(binding)
    }

    class AppBannerViewHolder(val binding: AppBannerItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface AppBannerListener {
        fun onBannerClick(banner: CFProfileAppBanner)
    }
}
