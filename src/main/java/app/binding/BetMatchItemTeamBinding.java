/*
 * Binds the bet match team row layout: a FrameLayout root holding two team TextViews with image
 * indicators, a LinearLayout team container and a time TextView. inflate creates the row without
 * attaching it and adds it to the parent only if asked. It then calls bind, which checks the six
 * children in a fixed order. bind returns a binding holding all of them, or throws naming the
 * first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class BetMatchItemTeamBinding {
   public final TextView teamA;
   public final AppCompatImageView teamAIndicator;
   public final TextView teamB;
   public final AppCompatImageView teamBIndicator;
   public final LinearLayout teamContainer;
   private final FrameLayout rootView;
   public final TextView teamTime;

   private BetMatchItemTeamBinding(
      FrameLayout rootView,
      TextView teamA,
      AppCompatImageView teamAIndicator,
      TextView teamB,
      AppCompatImageView teamBIndicator,
      LinearLayout teamContainer,
      TextView teamTime
   ) {
      this.rootView = rootView;
      this.teamA = teamA;
      this.teamAIndicator = teamAIndicator;
      this.teamB = teamB;
      this.teamBIndicator = teamBIndicator;
      this.teamContainer = teamContainer;
      this.teamTime = teamTime;
   }

   public static BetMatchItemTeamBinding bind(View view) {
      // id is overwritten before each lookup, so when a step fails the code after the nesting
      // reports that id. Example: teamA and teamAIndicator are found but teamB is null, which
      // leaves id at bet_match_item_team_b, and the exception names that resource.
      int id = R.id.bet_match_item_team_a;
      TextView teamA = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_a);
      if (teamA != null) {
         id = R.id.bet_match_item_team_a_indicator;
         AppCompatImageView teamAIndicator = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_a_indicator);
         if (teamAIndicator != null) {
            id = R.id.bet_match_item_team_b;
            TextView teamB = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_b);
            if (teamB != null) {
               id = R.id.bet_match_item_team_b_indicator;
               AppCompatImageView teamBIndicator = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_b_indicator);
               if (teamBIndicator != null) {
                  id = R.id.bet_match_item_team_container;
                  LinearLayout teamContainer = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_container);
                  if (teamContainer != null) {
                     id = R.id.bet_match_item_team_time;
                     TextView teamTime = ViewBindings.findChildViewById(view, R.id.bet_match_item_team_time);
                     if (teamTime != null) {
                        // This is reached only after all six lookups succeed. The root must be a
                        // FrameLayout, or this cast throws ClassCastException rather than the
                        // NullPointerException below.
                        FrameLayout root = (FrameLayout)view;
                        return new BetMatchItemTeamBinding(root, teamA, teamAIndicator, teamB, teamBIndicator, teamContainer, teamTime);
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static BetMatchItemTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToRoot false the parent still supplies layout params for the root, and
      // attaching is done by hand below. A null parent with attachToParent true throws
      // NullPointerException.
      View view = inflater.inflate(R.layout.adapter_bet_match_item_team, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
