/*
 * Resolves the children of a toolbar include whose root is itself a MaterialToolbar: a coin icon,
 * a SkeletonLayout around the coin area, the coin value text, an extras container and a package
 * button. It has no inflate; DailyMissionFragmentBinding and HomeCommonFragmentBinding pass it the
 * view they found under their toolbar id. Lookups run in a fixed order, and the first missing id
 * is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class HomeToolbarBinding {
  @NonNull
  private final MaterialToolbar rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root cast to MaterialToolbar for
   * both.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatImageView coinIcon;

  @NonNull
  public final SkeletonLayout toolbarHomeCoinSkeleton;

  @NonNull
  public final TextView toolbarHomeCoinValue;

  @NonNull
  public final ConstraintLayout extrasContainer;

  @NonNull
  public final MaterialButton packageButton;

  private HomeToolbarBinding(@NonNull MaterialToolbar rootView,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatImageView coinIcon,
      @NonNull SkeletonLayout coinSkeleton, @NonNull TextView coinValue,
      @NonNull ConstraintLayout extrasContainer, @NonNull MaterialButton packageButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.coinIcon = coinIcon;
    this.toolbarHomeCoinSkeleton = coinSkeleton;
    this.toolbarHomeCoinValue = coinValue;
    this.extrasContainer = extrasContainer;
    this.packageButton = packageButton;
  }

  @NonNull
  public static HomeToolbarBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a MaterialToolbar raises
    // ClassCastException even when every child exists.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If, say, the coin value text is absent, the icon and skeleton are found first, and the break
    // leaves id at toolbar_home_coin_value for the message below.
    missingId: {
      id = R.id.toolbar_home_coin_icon;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_home_coin_skeleton;
      SkeletonLayout coinSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (coinSkeleton == null) {
        break missingId;
      }

      id = R.id.toolbar_home_coin_value;
      TextView coinValue = ViewBindings.findChildViewById(rootView, id);
      if (coinValue == null) {
        break missingId;
      }

      id = R.id.toolbar_home_extras_container;
      ConstraintLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (extrasContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_home_package;
      MaterialButton packageButton = ViewBindings.findChildViewById(rootView, id);
      if (packageButton == null) {
        break missingId;
      }

      // The second cast repeats the earlier one on the same view object.
      return new HomeToolbarBinding((MaterialToolbar) rootView, toolbar, coinIcon, coinSkeleton,
          coinValue, extrasContainer, packageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
