/*
 * A single static helper that loads a URL into an ImageView with Glide. It shows a placeholder
 * while loading, an optional image on failure, and a cross-fade when the image arrives, with
 * automatic disk caching. The request is tied to the view's context, and the optional listener
 * gets Glide's load result.
 */
package br.com.bellalio.clarofree.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class GlideImageLoader {

    companion object {

        /**
         * placeIntBufferHolderResId is passed to error(), so it is the image shown when the load
         * fails.
         */
        fun loadImage(
            url: String,
            placeHolderResId: Int,
            placeIntBufferHolderResId: Int? = null,
            view: ImageView,
            listener: RequestListener<Drawable>? = null
        ) {
            Glide.with(view.context)
                .load(url)
                .placeholder(placeHolderResId)
                .error(placeIntBufferHolderResId)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .addListener(listener)
                .into(view)
        }

    }

}
