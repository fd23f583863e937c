/*
 * Binds one challenge list item: a card with coins, logo, media count and title texts, a main
 * image, a sponsored image with a LinearProgressIndicator, and a ConstraintLayout text overlay.
 * inflate builds the item without attaching it, optionally adds it to parent, then bind looks up
 * the nine children in a fixed order. The first missing child stops the lookups, and bind throws
 * NullPointerException with that id's resource name. When all nine are found, the root is cast to
 * ConstraintLayout and everything is stored in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ListChallengeItemBinding {
   private final ConstraintLayout rootView;

   public final CardView listChallengeCard;

   public final AppCompatTextView listChallengeCardCoins;

   public final AppCompatImageView listChallengeCardLogo;

   /**
    * Bound to list_challenge_card_medias; the constructor calls this value mediaCount.
    */
   public final AppCompatTextView listChallengeCardMedias;

   public final AppCompatTextView listChallengeCardTitle;

   public final ImageView listChallengeImageview;

   public final ImageView sponsoredImage;

   /**
    * Progress indicator paired by id with the sponsored image view:
    * list_challenge_sponsored_imageview_progress.
    */
   public final LinearProgressIndicator listChallengeSponsoredImageviewProgress;

   /**
    * A nested ConstraintLayout inside the root, distinct from the object getRoot returns.
    */
   public final ConstraintLayout textOverlay;

   private ListChallengeItemBinding(
      ConstraintLayout rootView,
      CardView card,
      AppCompatTextView coins,
      AppCompatImageView logo,
      AppCompatTextView mediaCount,
      AppCompatTextView title,
      ImageView image,
      ImageView sponsoredImage,
      LinearProgressIndicator sponsoredProgress,
      ConstraintLayout textOverlay
   ) {
      this.rootView = rootView;
      this.listChallengeCard = card;
      this.listChallengeCardCoins = coins;
      this.listChallengeCardLogo = logo;
      this.listChallengeCardMedias = mediaCount;
      this.listChallengeCardTitle = title;
      this.listChallengeImageview = image;
      this.sponsoredImage = sponsoredImage;
      this.listChallengeSponsoredImageviewProgress = sponsoredProgress;
      this.textOverlay = textOverlay;
   }

   /**
    * Each lookup sits inside the previous one's non-null branch, so later views are never searched
    * once one is missing. The else branch at each level records the id that failed.
    */
   public static ListChallengeItemBinding bind(View view) {
      // Starts as the card id, the only failure that reaches the throw without an assignment.
      int id = R.id.list_challenge_card;
      CardView card = ViewBindings.findChildViewById(view, R.id.list_challenge_card);
      if (card != null) {
         AppCompatTextView coins = ViewBindings.findChildViewById(view, R.id.list_challenge_card_coins);
         if (coins != null) {
            AppCompatImageView logo = ViewBindings.findChildViewById(view, R.id.list_challenge_card_logo);
            if (logo != null) {
               AppCompatTextView mediaCount = ViewBindings.findChildViewById(view, R.id.list_challenge_card_medias);
               if (mediaCount != null) {
                  AppCompatTextView title = ViewBindings.findChildViewById(view, R.id.list_challenge_card_title);
                  if (title != null) {
                     ImageView image = ViewBindings.findChildViewById(view, R.id.list_challenge_imageview);
                     if (image != null) {
                        ImageView sponsoredImage = ViewBindings.findChildViewById(view, R.id.list_challenge_sponsored_imageview);
                        if (sponsoredImage != null) {
                           LinearProgressIndicator sponsoredProgress = ViewBindings.findChildViewById(view, R.id.list_challenge_sponsored_imageview_progress);
                           if (sponsoredProgress != null) {
                              ConstraintLayout textOverlay = ViewBindings.findChildViewById(view, R.id.list_challenge_text_overlay);
                              if (textOverlay != null) {
                                 // Arguments follow the constructor's parameter order; swapping
                                 // two views of the same type, such as coins and title, would
                                 // compile but bind them to the wrong fields.
                                 return new ListChallengeItemBinding(
                                    (ConstraintLayout)view, card, coins, logo, mediaCount, title, image, sponsoredImage, sponsoredProgress, textOverlay
                                 );
                              }

                              id = R.id.list_challenge_text_overlay;
                           } else {
                              // Example: if the first seven views, including sponsoredImage, are
                              // found but its progress indicator is null, control lands here and
                              // the message names list_challenge_sponsored_imageview_progress.
                              id = R.id.list_challenge_sponsored_imageview_progress;
                           }
                        } else {
                           id = R.id.list_challenge_sponsored_imageview;
                        }
                     } else {
                        id = R.id.list_challenge_imageview;
                     }
                  } else {
                     id = R.id.list_challenge_card_title;
                  }
               } else {
                  id = R.id.list_challenge_card_medias;
               }
            } else {
               id = R.id.list_challenge_card_logo;
            }
         } else {
            id = R.id.list_challenge_card_coins;
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Unattached inflation keeps the returned view as the item root; a true attachToParent needs a
    * non-null parent.
    */
   public static ListChallengeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.list_challenge_item, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
