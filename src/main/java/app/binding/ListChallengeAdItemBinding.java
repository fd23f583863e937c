/*
 * Binds the list_challenge_ad_item layout, a LinearLayout root holding one CFNativeAdView. inflate
 * builds the tree and passes it to bind. bind finds the ad view by id, throws naming it if it is
 * absent, and otherwise wraps it with the root. The root is exposed both through getRoot and as
 * listChallengeDetailAdRoot.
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

public final class ListChallengeAdItemBinding {
  private final LinearLayout rootView;

  @NonNull
  public final CFNativeAdView listChallengeDetailAd;

  /**
   * Same object as rootView; bind passes the root view for both.
   */
  @NonNull
  public final LinearLayout listChallengeDetailAdRoot;

  private ListChallengeAdItemBinding(@NonNull LinearLayout rootView, @NonNull CFNativeAdView adView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.listChallengeDetailAd = adView;
    this.listChallengeDetailAdRoot = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChallengeAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the view is attached when attachToParent is true, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_challenge_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChallengeAdItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.list_challenge_detail_ad;
      // The ad view is the only child looked up, so a missing list_challenge_detail_ad is the only
      // case that reaches the exception below.
      CFNativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The root is cast because findChildViewById searches only below the root; a root that is
      // not a LinearLayout throws ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ListChallengeAdItemBinding((LinearLayout) rootView, adView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
