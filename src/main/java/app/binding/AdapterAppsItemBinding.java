/*
 * Holds the views of one adapter_apps_item card: banner and coin images, coin value and title
 * texts, and a progress bar. inflate builds the tree under the parent's layout params and passes
 * it to bind. bind finds each child by id in a fixed order, stops at the first absent one and
 * throws naming it. When all five are found, it wraps them with the card root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class AdapterAppsItemBinding {
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final AppCompatImageView coinIcon;

  @NonNull
  public final TextView coinValue;

  /**
   * Bound from id apps_item_loading; the constructor takes it as loadingBar.
   */
  @NonNull
  public final ProgressBar appsItemLoading;

  @NonNull
  public final TextView title;

  private AdapterAppsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView bannerImage, @NonNull AppCompatImageView coinIcon,
      @NonNull TextView coinValue, @NonNull ProgressBar loadingBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.coinIcon = coinIcon;
    this.coinValue = coinValue;
    this.appsItemLoading = loadingBar;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the card the parent's layout params without attaching it; it
    // is added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_apps_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAppsItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      // Lookups run banner, coin icon, coin value, loading, title, and id is reassigned before
      // each one, so on a break it holds exactly the id that failed.
      id = R.id.apps_item_banner;
      AppCompatImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.apps_item_coin_icon;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.apps_item_coin_value;
      TextView coinValue = ViewBindings.findChildViewById(rootView, id);
      if (coinValue == null) {
        break missingId;
      }

      id = R.id.apps_item_loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.apps_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The card root is cast rather than looked up, because findChildViewById searches only below
      // the root; a root that is not a MaterialCardView throws ClassCastException.
      return new AdapterAppsItemBinding((MaterialCardView) rootView, bannerImage, coinIcon,
          coinValue, loadingBar, title);
    }
    // For example, if the banner and coin icon are found but apps_item_coin_value is absent, id
    // holds that value, and the message ends in a name such as package:id/apps_item_coin_value;
    // the loading and title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
