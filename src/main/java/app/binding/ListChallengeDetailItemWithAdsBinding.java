/*
 * Binds a challenge detail list item: a card with title, description and logo, an image view, and
 * a LinearLayout bar named fakeControlBar. inflate produces the item detached from parent and adds
 * it only when attachToParent is true, then bind resolves all six children in a fixed order. Any
 * missing child makes bind throw NullPointerException naming its id. Otherwise the
 * ConstraintLayout root and the six views are stored in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ListChallengeDetailItemWithAdsBinding {
   private final ConstraintLayout rootView;

   public final CardView listChallengeDetailCard;

   public final AppCompatTextView listChallengeDetailCardDesc;

   /**
    * Exposed as cardLogo, while the other card views carry the listChallengeDetail prefix; it maps
    * to list_challenge_detail_card_logo.
    */
   public final AppCompatImageView cardLogo;

   public final AppCompatTextView listChallengeDetailCardTitle;

   public final ImageView listChallengeDetailImageview;

   public final LinearLayout fakeControlBar;

   private ListChallengeDetailItemWithAdsBinding(
         ConstraintLayout rootView,
         CardView card,
         AppCompatTextView cardDescription,
         AppCompatImageView cardLogo,
         AppCompatTextView cardTitle,
         ImageView image,
         LinearLayout fakeControlBar
   ) {
      this.rootView = rootView;
      this.listChallengeDetailCard = card;
      this.listChallengeDetailCardDesc = cardDescription;
      this.cardLogo = cardLogo;
      this.listChallengeDetailCardTitle = cardTitle;
      this.listChallengeDetailImageview = image;
      this.fakeControlBar = fakeControlBar;
   }

   public static ListChallengeDetailItemWithAdsBinding bind(View view) {
      // Preset to the card id because a missing card, the first lookup, reaches the throw without
      // setting id.
      int id = R.id.list_challenge_detail_card;
      CardView card = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_card);
      if (card != null) {
         AppCompatTextView cardDescription = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_card_desc);
         if (cardDescription != null) {
            AppCompatImageView cardLogo = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_card_logo);
            if (cardLogo != null) {
               AppCompatTextView cardTitle = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_card_title);
               if (cardTitle != null) {
                  ImageView image = ViewBindings.findChildViewById(view, R.id.list_challenge_detail_imageview);
                  if (image != null) {
                     // This id lacks the detail_ part that the other five ids share, so the bar is
                     // matched by list_challenge_fake_control_bar.
                     LinearLayout fakeControlBar = ViewBindings.findChildViewById(view, R.id.list_challenge_fake_control_bar);
                     if (fakeControlBar != null) {
                        return new ListChallengeDetailItemWithAdsBinding(
                           (ConstraintLayout)view, card, cardDescription, cardLogo, cardTitle, image, fakeControlBar
                        );
                     }

                     // Example: if card, description, logo, title and image are all found but the
                     // bar is null, id is set here and the message names
                     // list_challenge_fake_control_bar.
                     id = R.id.list_challenge_fake_control_bar;
                  } else {
                     id = R.id.list_challenge_detail_imageview;
                  }
               } else {
                  id = R.id.list_challenge_detail_card_title;
               }
            } else {
               id = R.id.list_challenge_detail_card_logo;
            }
         } else {
            id = R.id.list_challenge_detail_card_desc;
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ListChallengeDetailItemWithAdsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false returns the item root itself, which bind expects; parent may be null
      // only when attachToParent is false.
      View view = inflater.inflate(R.layout.list_challenge_detail_item_with_ads, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
