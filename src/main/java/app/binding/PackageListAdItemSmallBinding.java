/*
 * Binds the small variant of the ad list row: a LinearLayout root holding one custom native ad
 * view, found by the same id as the full-size row. inflate inflates against the parent without
 * attaching, adds the row when asked, and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class PackageListAdItemSmallBinding {
   public final CFNativeAdView adView;
   /**
    * container refers to the same LinearLayout as rootView, because bind passes the cast root for
    * both.
    */
   public final LinearLayout container;
   private final LinearLayout rootView;

   private PackageListAdItemSmallBinding(LinearLayout rootView, CFNativeAdView adView, LinearLayout container) {
      this.rootView = rootView;
      this.adView = adView;
      this.container = container;
   }

   public static PackageListAdItemSmallBinding bind(View view) {
      CFNativeAdView adView = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_ad);
      if (adView != null) {
         return new PackageListAdItemSmallBinding((LinearLayout)view, adView, (LinearLayout)view);
      } else {
         // When the ad view is absent, the exception names list_challenge_detail_ad, whose
         // resource name is read from the view's resources.
         String resourceName = view.getResources().getResourceName(R.id.list_challenge_detail_ad);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static PackageListAdItemSmallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.list_package_list_ad_item_small, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
