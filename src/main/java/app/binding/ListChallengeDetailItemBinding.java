/*
 * Binds the list_challenge_detail_item layout: a ConstraintLayout holding a card with title,
 * description and logo, an image view and a LinearLayout bar. inflate builds the tree under the
 * parent's layout params and hands it to bind. bind looks up all six children by id in a fixed
 * order. The first absent one ends the search with a NullPointerException naming it. Otherwise it
 * wraps the six with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ListChallengeDetailItemBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView listChallengeDetailCard;

  @NonNull
  public final AppCompatTextView listChallengeDetailCardDesc;

  /**
   * Bound from id list_challenge_detail_card_logo; the constructor takes it as cardLogo.
   */
  @NonNull
  public final AppCompatImageView cardLogo;

  @NonNull
  public final AppCompatTextView listChallengeDetailCardTitle;

  @NonNull
  public final ImageView listChallengeDetailImageview;

  /**
   * Bound from id list_challenge_fake_control_bar; it is the last lookup, so it is checked only
   * after the other five are found.
   */
  @NonNull
  public final LinearLayout fakeControlBar;

  private ListChallengeDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView challengeCard, @NonNull AppCompatTextView cardDescription,
      @NonNull AppCompatImageView cardLogo, @NonNull AppCompatTextView cardTitle,
      @NonNull ImageView imageView, @NonNull LinearLayout fakeControlBar) {
    this.rootView = rootView;
    this.listChallengeDetailCard = challengeCard;
    this.listChallengeDetailCardDesc = cardDescription;
    this.cardLogo = cardLogo;
    this.listChallengeDetailCardTitle = cardTitle;
    this.listChallengeDetailImageview = imageView;
    this.fakeControlBar = fakeControlBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChallengeDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view; it is attached only when
    // attachToParent is true, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_challenge_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChallengeDetailItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      // The order is card, description, logo, title, image view, control bar. id is set before
      // each lookup, so a break leaves the failing id in it.
      id = R.id.list_challenge_detail_card;
      CardView challengeCard = ViewBindings.findChildViewById(rootView, id);
      if (challengeCard == null) {
        break missingId;
      }

      id = R.id.list_challenge_detail_card_desc;
      // The title and description are looked up as AppCompatTextView, and the logo as
      // AppCompatImageView. The views under those ids must be of those types, or the assignment
      // fails with ClassCastException.
      AppCompatTextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.list_challenge_detail_card_logo;
      AppCompatImageView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      id = R.id.list_challenge_detail_card_title;
      AppCompatTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.list_challenge_detail_imageview;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list_challenge_fake_control_bar;
      LinearLayout fakeControlBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeControlBar == null) {
        break missingId;
      }

      // The root is cast because findChildViewById searches only below it; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ListChallengeDetailItemBinding((ConstraintLayout) rootView, challengeCard,
          cardDescription, cardLogo, cardTitle, imageView, fakeControlBar);
    }
    // For example, if list_challenge_detail_card_logo is absent, the card and description are
    // found, id holds the logo id, the title, image and bar lookups are skipped, and the message
    // names the logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
