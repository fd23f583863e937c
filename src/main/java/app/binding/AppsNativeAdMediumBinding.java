/*
 * Binds the medium native ad item layout, a FrameLayout root holding one CFNativeAdView found by
 * the apps_native_ad id. inflate creates the layout without attaching it, optionally adds it to
 * parent, and then bind resolves the child, throwing NullPointerException that names the id when
 * the child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class AppsNativeAdMediumBinding {
   private final FrameLayout rootView;

   public final CFNativeAdView appsNativeAd;

   private AppsNativeAdMediumBinding(FrameLayout rootView, CFNativeAdView nativeAd) {
      this.rootView = rootView;
      this.appsNativeAd = nativeAd;
   }

   public static AppsNativeAdMediumBinding bind(View view) {
      // A null result means the child is not under view, so bind throws instead of returning a
      // partial binding.
      CFNativeAdView nativeAd = ViewBindings.findChildViewById(view, R.id.apps_native_ad);
      if (nativeAd != null) {
         return new AppsNativeAdMediumBinding((FrameLayout)view, nativeAd);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.apps_native_ad);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static AppsNativeAdMediumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_apps_native_ad_medium, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
