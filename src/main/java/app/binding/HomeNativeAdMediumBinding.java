/*
 * Binds the home screen's medium native ad item, a FrameLayout root with one CFNativeAdView looked
 * up by the home_native_ad id. inflate builds it unattached and optionally adds it to parent. bind
 * returns the binding when that child is present and otherwise throws NullPointerException with
 * the id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class HomeNativeAdMediumBinding {
   private final FrameLayout rootView;

   public final CFNativeAdView homeNativeAd;

   private HomeNativeAdMediumBinding(FrameLayout rootView, CFNativeAdView nativeAd) {
      this.rootView = rootView;
      this.homeNativeAd = nativeAd;
   }

   public static HomeNativeAdMediumBinding bind(View view) {
      CFNativeAdView nativeAd = ViewBindings.findChildViewById(view, R.id.home_native_ad);
      if (nativeAd != null) {
         return new HomeNativeAdMediumBinding((FrameLayout)view, nativeAd);
      } else {
         // With only one lookup, the id is used directly here rather than tracked in a variable.
         String resourceName = view.getResources().getResourceName(R.id.home_native_ad);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static HomeNativeAdMediumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_home_native_ad_medium, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
