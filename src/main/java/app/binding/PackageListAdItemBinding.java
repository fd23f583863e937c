/*
 * Binds a list row layout whose LinearLayout root holds one custom native ad view. inflate creates
 * the row against the parent without attaching and adds it when asked. bind then either returns
 * the binding or throws naming the missing ad view id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class PackageListAdItemBinding {
   public final CFNativeAdView adView;
   /**
    * container is the root view itself, cast again, not a separate child lookup.
    */
   public final LinearLayout container;
   private final LinearLayout rootView;

   private PackageListAdItemBinding(LinearLayout rootView, CFNativeAdView adView, LinearLayout container) {
      this.rootView = rootView;
      this.adView = adView;
      this.container = container;
   }

   public static PackageListAdItemBinding bind(View view) {
      // The ad view is looked up by list_challenge_detail_ad, the same id the small variant uses.
      CFNativeAdView adView = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_ad);
      if (adView != null) {
         // A root that is not a LinearLayout throws ClassCastException here.
         return new PackageListAdItemBinding((LinearLayout)view, adView, (LinearLayout)view);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.list_challenge_detail_ad);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static PackageListAdItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.list_package_list_ad_item, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
