/*
 * Wraps one row of the past-bets list, a LinearLayout root with eleven required children. The
 * children are two team names, the bet, the date, the result, the championship, the sport icon and
 * name, and a status container holding its own icon and text. inflate reads
 * adapter_bet_home_past_team without attaching and then binds. bind resolves every child before
 * building the object, so a binding is never left with a null field. Callers fill the public
 * fields directly.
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

public final class BetHomePastTeamBinding {
  private final LinearLayout rootView;

  public final TextView teamA;

  public final TextView teamB;

  public final TextView bet;

  public final TextView date;

  public final TextView result;

  public final TextView sportChampionship;

  public final AppCompatImageView sportIcon;

  public final TextView sportName;

  /**
   * The status container is bound separately from its icon and text, so the whole status block can
   * be shown or hidden as one view while its contents are set individually.
   */
  public final LinearLayout betHomePastTeamStatusContainer;

  public final AppCompatImageView betHomePastTeamStatusIcon;

  public final TextView betHomePastTeamStatusText;

  /**
   * Arguments are taken in the same order bind resolves them and are stored unchanged. The private
   * constructor means the only way to get an instance is through bind or inflate.
   */
  private BetHomePastTeamBinding(LinearLayout rootView, TextView teamA, TextView teamB, TextView bet,
      TextView date, TextView result, TextView sportChampionship, AppCompatImageView sportIcon,
      TextView sportName, LinearLayout statusContainer, AppCompatImageView statusIcon,
      TextView statusText) {
    this.rootView = rootView;
    this.teamA = teamA;
    this.teamB = teamB;
    this.bet = bet;
    this.date = date;
    this.result = result;
    this.sportChampionship = sportChampionship;
    this.sportIcon = sportIcon;
    this.sportName = sportName;
    this.betHomePastTeamStatusContainer = statusContainer;
    this.betHomePastTeamStatusIcon = statusIcon;
    this.betHomePastTeamStatusText = statusText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The ids are tried in a fixed order, from team_a down to status_text. The first null result
   * breaks out of the labeled block with id still set to that lookup's id, and the name of that
   * resource goes into the exception message. For example, if only sport_icon and status_text are
   * missing, the message names sport_icon, because it is checked earlier. Children that have the
   * right id but a type that does not match the declared variable fail at the assignment with
   * ClassCastException, not with this message. rootView itself must be a LinearLayout.
   */
  public static BetHomePastTeamBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bet_home_past_team_a;
      TextView teamA = ViewBindings.findChildViewById(rootView, id);
      if (teamA == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_b;
      TextView teamB = ViewBindings.findChildViewById(rootView, id);
      if (teamB == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_bet;
      TextView bet = ViewBindings.findChildViewById(rootView, id);
      if (bet == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_sport_championship;
      TextView sportChampionship = ViewBindings.findChildViewById(rootView, id);
      if (sportChampionship == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_sport_icon;
      AppCompatImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_sport_name;
      TextView sportName = ViewBindings.findChildViewById(rootView, id);
      if (sportName == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_status_container;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.bet_home_past_team_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast happens only after all eleven lookups succeed, so a root of the wrong type is
      // reported as a ClassCastException even when every child exists.
      return new BetHomePastTeamBinding((LinearLayout) rootView, teamA, teamB, bet, date, result,
          sportChampionship, sportIcon, sportName, statusContainer, statusIcon, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BetHomePastTeamBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then calling addView returns the row itself, where
    // attaching during inflation would return parent. This keeps bind working on the row's
    // LinearLayout. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_bet_home_past_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
