/*
 * Wraps a small native-ad layout, adapter_home_native_ad_small, whose FrameLayout root holds a
 * single CFNativeAdView. inflate builds the layout and binds it. bind throws naming home_native_ad
 * if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class HomeNativeAdBinding {
  private final FrameLayout rootView;

  public final CFNativeAdView homeNativeAd;

  private HomeNativeAdBinding(FrameLayout rootView, CFNativeAdView nativeAd) {
    this.rootView = rootView;
    this.homeNativeAd = nativeAd;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With only one required child there is no labeled block. The null check sits right after the
   * single lookup, and the id is reread for the error message.
   */
  public static HomeNativeAdBinding bind(View rootView) {
    CFNativeAdView nativeAd = ViewBindings.findChildViewById(rootView, R.id.home_native_ad);

    if (nativeAd == null) {
      int missingId = R.id.home_native_ad;
      String missingName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    // The cast comes after the child check, so a root that is not a FrameLayout throws
    // ClassCastException only when the ad view exists.
    return new HomeNativeAdBinding((FrameLayout) rootView, nativeAd);
  }

  public static HomeNativeAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching by hand after inflating with attach set to false returns the ad root rather than
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_home_native_ad_small, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
