/*
 * Binds the views of R.layout.adapter_bet_match_item_winner, a LinearLayout holding a
 * MaterialCardView and two TextViews. Only the three-argument inflate exists, so callers must
 * state the parent and whether to attach. inflate creates the tree and passes it to bind, which
 * finds the three children or throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class AdapterBetMatchItemWinnerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView winnerContainer;

  @NonNull
  public final TextView winnerName;

  @NonNull
  public final TextView winnerTime;

  /**
   * The fields drop the betMatchItem prefix of the parameters: winnerContainer, winnerName and
   * winnerTime.
   */
  private AdapterBetMatchItemWinnerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView betMatchItemWinnerContainer,
      @NonNull TextView betMatchItemWinnerName, @NonNull TextView betMatchItemWinnerTime) {
    this.rootView = rootView;
    this.winnerContainer = betMatchItemWinnerContainer;
    this.winnerName = betMatchItemWinnerName;
    this.winnerTime = betMatchItemWinnerTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBetMatchItemWinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the parent only supplies layout params; a true attachToParent then
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.adapter_bet_match_item_winner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBetMatchItemWinnerBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is container, name, time; the first null one exits the block with id still
    // naming it.
    missingId: {
      id = R.id.bet_match_item_winner_container;
      MaterialCardView betMatchItemWinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (betMatchItemWinnerContainer == null) {
        break missingId;
      }

      id = R.id.bet_match_item_winner_name;
      TextView betMatchItemWinnerName = ViewBindings.findChildViewById(rootView, id);
      if (betMatchItemWinnerName == null) {
        break missingId;
      }

      id = R.id.bet_match_item_winner_time;
      TextView betMatchItemWinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (betMatchItemWinnerTime == null) {
        break missingId;
      }

      return new AdapterBetMatchItemWinnerBinding((LinearLayout) rootView,
          betMatchItemWinnerContainer, betMatchItemWinnerName, betMatchItemWinnerTime);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
