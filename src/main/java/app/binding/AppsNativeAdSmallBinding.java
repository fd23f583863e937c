/*
 * Binds the small native ad item layout, whose FrameLayout root holds one CFNativeAdView under
 * apps_native_ad, the same id the medium variant looks up. inflate builds the layout unattached
 * and optionally adds it to parent. bind then returns the binding or throws NullPointerException
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class AppsNativeAdSmallBinding {
   private final FrameLayout rootView;

   public final CFNativeAdView appsNativeAd;

   private AppsNativeAdSmallBinding(FrameLayout rootView, CFNativeAdView nativeAd) {
      this.rootView = rootView;
      this.appsNativeAd = nativeAd;
   }

   public static AppsNativeAdSmallBinding bind(View view) {
      CFNativeAdView nativeAd = ViewBindings.findChildViewById(view, R.id.apps_native_ad);
      if (nativeAd != null) {
         return new AppsNativeAdSmallBinding((FrameLayout)view, nativeAd);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.apps_native_ad);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static AppsNativeAdSmallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the returned view is the item root; when attachToParent is true,
      // parent must be non-null.
      View view = inflater.inflate(R.layout.adapter_apps_native_ad_small, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
