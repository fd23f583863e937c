/*
 * Binds the adapter_home_carroussel_mission card: coin and title texts, an image and a progress
 * bar, with the card root also exposed as missionCard. inflate builds the tree and hands it to
 * bind. bind looks up the four children in order, throws naming the first absent one, and
 * otherwise wraps them with the root.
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

public final class AdapterHomeCarrousselMissionBinding {
  private final MaterialCardView rootView;

  @NonNull
  public final TextView missionCoins;

  @NonNull
  public final AppCompatImageView missionImage;

  /**
   * Bound from id home_carroussel_mission_loading; the constructor takes it as missionLoading.
   */
  @NonNull
  public final ProgressBar homeCarrousselMissionLoading;

  /**
   * Same object as rootView; bind sets both from the root view.
   */
  @NonNull
  public final MaterialCardView missionCard;

  @NonNull
  public final TextView missionTitle;

  private AdapterHomeCarrousselMissionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView missionCoins, @NonNull AppCompatImageView missionImage,
      @NonNull ProgressBar missionLoading, @NonNull MaterialCardView missionCard,
      @NonNull TextView missionTitle) {
    this.rootView = rootView;
    this.missionCoins = missionCoins;
    this.missionImage = missionImage;
    this.homeCarrousselMissionLoading = missionLoading;
    this.missionCard = missionCard;
    this.missionTitle = missionTitle;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeCarrousselMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view; addView attaches it only when
    // attachToParent is true, and true requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_home_carroussel_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeCarrousselMissionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup breaks out, id names the view that was not
      // found.
      id = R.id.home_carroussel_mission_coins;
      TextView missionCoins = ViewBindings.findChildViewById(rootView, id);
      if (missionCoins == null) {
        break missingId;
      }

      id = R.id.home_carroussel_mission_image;
      AppCompatImageView missionImage = ViewBindings.findChildViewById(rootView, id);
      if (missionImage == null) {
        break missingId;
      }

      id = R.id.home_carroussel_mission_loading;
      ProgressBar missionLoading = ViewBindings.findChildViewById(rootView, id);
      if (missionLoading == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById never matches the root itself. A non-card root
      // throws ClassCastException here, after coins, image and loading are found but before the
      // title is checked.
      MaterialCardView missionCard = (MaterialCardView) rootView;

      id = R.id.home_carroussel_mission_title;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      return new AdapterHomeCarrousselMissionBinding((MaterialCardView) rootView, missionCoins,
          missionImage, missionLoading, missionCard, missionTitle);
    }
    // For example, if the image is absent, id holds home_carroussel_mission_image, the remaining
    // lookups are skipped, and the message names that image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
