/*
 * Binds the dialog layout for choosing a match bet. Its LinearLayout root holds four option
 * TextViews (draw, none selected, winner A, winner B), two checkboxes, a close image, a save
 * button and a title. bind looks up each child in a fixed order and keeps the id of the current
 * lookup, so a missing view is named in the thrown NullPointerException. It builds the binding
 * only when all nine are found. inflate passes no parent, while inflateWithParent lets a caller
 * supply one and optionally attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class BetMatchTeamDialogBinding {
   public final TextView betMatchTeamBetDraw;
   public final TextView betMatchTeamBetNoneSelected;
   public final TextView betMatchTeamBetWinnerA;
   public final TextView betMatchTeamBetWinnerB;
   public final MaterialCheckBox checkA;
   public final MaterialCheckBox checkB;
   public final AppCompatImageView close;
   /**
    * container is not a child lookup. It is the same LinearLayout as rootView, so this field and
    * getRoot refer to one view.
    */
   public final LinearLayout container;
   private final LinearLayout rootView;
   public final MaterialButton saveButton;
   public final TextView title;

   private BetMatchTeamDialogBinding(
      LinearLayout rootView,
      TextView betDraw,
      TextView betNoneSelected,
      TextView betWinnerA,
      TextView betWinnerB,
      MaterialCheckBox checkA,
      MaterialCheckBox checkB,
      AppCompatImageView close,
      LinearLayout container,
      MaterialButton saveButton,
      TextView title
   ) {
      this.rootView = rootView;
      this.betMatchTeamBetDraw = betDraw;
      this.betMatchTeamBetNoneSelected = betNoneSelected;
      this.betMatchTeamBetWinnerA = betWinnerA;
      this.betMatchTeamBetWinnerB = betWinnerB;
      this.checkA = checkA;
      this.checkB = checkB;
      this.close = close;
      this.container = container;
      this.saveButton = saveButton;
      this.title = title;
   }

   public static BetMatchTeamDialogBinding bind(View view) {
      // Each step overwrites id before its lookup. Example: if the first six views are found but
      // close is missing, id is bet_match_team_close when the nesting ends, and the message names
      // it.
      int id = R.id.bet_match_team_bet_draw;
      TextView betDraw = ViewBindings.findChildViewById(view, R.id.bet_match_team_bet_draw);
      if (betDraw != null) {
         id = R.id.bet_match_team_bet_none_selected;
         TextView betNoneSelected = ViewBindings.findChildViewById(view, R.id.bet_match_team_bet_none_selected);
         if (betNoneSelected != null) {
            id = R.id.bet_match_team_bet_winner_a;
            TextView betWinnerA = ViewBindings.findChildViewById(view, R.id.bet_match_team_bet_winner_a);
            if (betWinnerA != null) {
               id = R.id.bet_match_team_bet_winner_b;
               TextView betWinnerB = ViewBindings.findChildViewById(view, R.id.bet_match_team_bet_winner_b);
               if (betWinnerB != null) {
                  id = R.id.bet_match_team_check_a;
                  MaterialCheckBox checkA = ViewBindings.findChildViewById(view, R.id.bet_match_team_check_a);
                  if (checkA != null) {
                     id = R.id.bet_match_team_check_b;
                     MaterialCheckBox checkB = ViewBindings.findChildViewById(view, R.id.bet_match_team_check_b);
                     if (checkB != null) {
                        id = R.id.bet_match_team_close;
                        AppCompatImageView close = ViewBindings.findChildViewById(view, R.id.bet_match_team_close);
                        if (close != null) {
                           // The root is cast here, after close is found and before save and title
                           // are checked. A root that is not a LinearLayout throws
                           // ClassCastException at this point, even if later children are missing.
                           LinearLayout container = (LinearLayout)view;
                           id = R.id.bet_match_team_save;
                           MaterialButton saveButton = ViewBindings.findChildViewById(view, R.id.bet_match_team_save);
                           if (saveButton != null) {
                              id = R.id.bet_match_team_title;
                              TextView title = ViewBindings.findChildViewById(view, R.id.bet_match_team_title);
                              if (title != null) {
                                 return new BetMatchTeamDialogBinding(
                                    container, betDraw, betNoneSelected, betWinnerA, betWinnerB, checkA, checkB, close, container, saveButton, title
                                 );
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static BetMatchTeamDialogBinding inflate(LayoutInflater inflater) {
      // With a null parent, the root's layout attributes have no parent to build layout params
      // from, and nothing is attached.
      return inflateWithParent(inflater, null, false);
   }

   public static BetMatchTeamDialogBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the inflated root, not the parent, is what bind receives.
      // Attaching is done by hand below, and attachToParent true with a null parent throws
      // NullPointerException.
      View view = inflater.inflate(R.layout.dialog_bet_match_team, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
