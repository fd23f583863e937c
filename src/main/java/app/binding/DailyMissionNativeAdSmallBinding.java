/*
 * Binds a small native-ad list item: a FrameLayout root holding one CFNativeAdView found under
 * daily_mission_native_ad. It mirrors the medium variant field for field and differs only in
 * inflating adapter_daily_mission_native_ad_small.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class DailyMissionNativeAdSmallBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CFNativeAdView nativeAd;

  private DailyMissionNativeAdSmallBinding(@NonNull FrameLayout rootView,
      @NonNull CFNativeAdView nativeAd) {
    this.rootView = rootView;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyMissionNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params. addView then attaches the view when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_daily_mission_native_ad_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyMissionNativeAdSmallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.daily_mission_native_ad;
      CFNativeAdView nativeAd = ViewBindings.findChildViewById(rootView, id);
      if (nativeAd == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once the ad view has been found; a missing one reaches the
      // throw with id still set to daily_mission_native_ad.
      return new DailyMissionNativeAdSmallBinding((FrameLayout) rootView, nativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
