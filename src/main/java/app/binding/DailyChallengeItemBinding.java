/*
 * Binds one daily-challenge list item from list_daily_challenge_item: a ConstraintLayout root
 * containing a card, a logo, a title, a description and a coin reward shown as an image plus a
 * text. inflate builds the item without attaching and then binds it. bind requires all six
 * children and throws naming the first missing id. Callers, such as a list adapter, then set the
 * public fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class DailyChallengeItemBinding {
  private final ConstraintLayout rootView;

  /**
   * The card is looked up by list_challenge_card, without the daily prefix the other ids carry, so
   * the layout must use exactly that id.
   */
  public final CardView card;

  public final TextView coins;

  public final TextView description;

  /**
   * The coin image and the coins text are separate views, so the reward amount can change without
   * touching the icon.
   */
  public final ImageView coinImage;

  public final ImageView logo;

  public final TextView title;

  private DailyChallengeItemBinding(ConstraintLayout rootView, CardView card, TextView coins,
      TextView description, ImageView coinImage, ImageView logo, TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.coins = coins;
    this.description = description;
    this.coinImage = coinImage;
    this.logo = logo;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The checks run card, coins, description, coin image, logo, title. A null at any step breaks
   * out with id still set to that step's resource id, so if the logo and the title are both
   * missing, the message names list_daily_challenge_logo. rootView must be a ConstraintLayout, or
   * the final cast throws.
   */
  public static DailyChallengeItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list_challenge_card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.list_daily_challenge_coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.list_daily_challenge_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.list_daily_challenge_image_coin;
      ImageView coinImage = ViewBindings.findChildViewById(rootView, id);
      if (coinImage == null) {
        break missingId;
      }

      id = R.id.list_daily_challenge_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.list_daily_challenge_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DailyChallengeItemBinding((ConstraintLayout) rootView, card, coins, description,
          coinImage, logo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflating against parent without attaching gives the item parent's layout params and returns
   * the item root, which bind needs for its cast. parent may be null only when attachToParent is
   * false.
   */
  public static DailyChallengeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_daily_challenge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
