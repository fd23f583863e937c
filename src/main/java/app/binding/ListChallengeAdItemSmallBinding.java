/*
 * Binds the list_challenge_ad_item_small layout, a LinearLayout root with one CFNativeAdView. The
 * layout uses the same id list_challenge_detail_ad as the full-size ad item, so the two bindings
 * expose the same field names. bind finds the ad view, throws naming it if it is absent, and
 * otherwise wraps it with the root, which is also exposed as listChallengeDetailAdRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class ListChallengeAdItemSmallBinding {
  private final LinearLayout rootView;

  @NonNull
  public final CFNativeAdView listChallengeDetailAd;

  /**
   * Same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final LinearLayout listChallengeDetailAdRoot;

  private ListChallengeAdItemSmallBinding(@NonNull LinearLayout rootView,
      @NonNull CFNativeAdView adView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.listChallengeDetailAd = adView;
    this.listChallengeDetailAdRoot = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChallengeAdItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView attaches the view when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_challenge_ad_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChallengeAdItemSmallBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.list_challenge_detail_ad;
      // The only lookup, so the exception below can only name list_challenge_detail_ad.
      CFNativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // Cast, not looked up, since findChildViewById does not match the root; a non-LinearLayout
      // root throws ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ListChallengeAdItemSmallBinding((LinearLayout) rootView, adView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
