/*
 * Binds the adapter_home_carroussel_challenge card: coin and quantity texts, an image, a progress
 * bar and a title. The card root is also exposed as challengeCard. inflate builds the tree under
 * the parent's layout params and passes it to bind. bind resolves the five children in order and
 * throws at the first absent id. Otherwise it wraps them with the root.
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

public final class AdapterHomeCarrousselChallengeBinding {
  private final MaterialCardView rootView;

  @NonNull
  public final TextView challengeCoins;

  @NonNull
  public final AppCompatImageView challengeImage;

  /**
   * Bound from id home_carroussel_challenge_loading; the constructor takes it as challengeLoading.
   */
  @NonNull
  public final ProgressBar homeCarrousselChallengeLoading;

  @NonNull
  public final TextView challengeQuantity;

  /**
   * Same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final MaterialCardView challengeCard;

  @NonNull
  public final TextView challengeTitle;

  private AdapterHomeCarrousselChallengeBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView challengeCoins, @NonNull AppCompatImageView challengeImage,
      @NonNull ProgressBar challengeLoading, @NonNull TextView challengeQuantity,
      @NonNull MaterialCardView challengeCard, @NonNull TextView challengeTitle) {
    this.rootView = rootView;
    this.challengeCoins = challengeCoins;
    this.challengeImage = challengeImage;
    this.homeCarrousselChallengeLoading = challengeLoading;
    this.challengeQuantity = challengeQuantity;
    this.challengeCard = challengeCard;
    this.challengeTitle = challengeTitle;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeCarrousselChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the card is attached only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_home_carroussel_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeCarrousselChallengeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when a lookup breaks out, the id of the view that
      // failed is still in it.
      id = R.id.home_carroussel_challenge_coins;
      TextView challengeCoins = ViewBindings.findChildViewById(rootView, id);
      if (challengeCoins == null) {
        break missingId;
      }

      id = R.id.home_carroussel_challenge_image;
      AppCompatImageView challengeImage = ViewBindings.findChildViewById(rootView, id);
      if (challengeImage == null) {
        break missingId;
      }

      id = R.id.home_carroussel_challenge_loading;
      ProgressBar challengeLoading = ViewBindings.findChildViewById(rootView, id);
      if (challengeLoading == null) {
        break missingId;
      }

      id = R.id.home_carroussel_challenge_quantity;
      TextView challengeQuantity = ViewBindings.findChildViewById(rootView, id);
      if (challengeQuantity == null) {
        break missingId;
      }

      // The card is the root itself, and findChildViewById searches only below the root, so it is
      // taken by cast. This cast sits between lookups: a root that is not a MaterialCardView
      // throws ClassCastException only after coins, image, loading and quantity are found.
      MaterialCardView challengeCard = (MaterialCardView) rootView;

      id = R.id.home_carroussel_challenge_title;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      return new AdapterHomeCarrousselChallengeBinding((MaterialCardView) rootView, challengeCoins,
          challengeImage, challengeLoading, challengeQuantity, challengeCard, challengeTitle);
    }
    // If, for instance, only home_carroussel_challenge_title is absent, the first four lookups and
    // the cast succeed, id ends as that title id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
