/*
 * Holds typed references to the load-more row of the past-bets list: a MaterialButton and a
 * ProgressBar under a ConstraintLayout root. inflate builds the row from
 * adapter_bet_home_past_load_more and passes it to bind, which finds both children and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class BetHomePastLoadMoreBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton betHomePastLoadMoreButton;

  public final ProgressBar betHomePastLoadMoreLoading;

  private BetHomePastLoadMoreBinding(ConstraintLayout rootView, MaterialButton loadMoreButton,
      ProgressBar loadMoreLoading) {
    this.rootView = rootView;
    this.betHomePastLoadMoreButton = loadMoreButton;
    this.betHomePastLoadMoreLoading = loadMoreLoading;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup writes its id into id before searching, so breaking out of the labeled block
   * leaves id holding the missing view's id. The button is checked first, so if both views are
   * absent the button's id is reported. rootView must be a ConstraintLayout, or the cast throws
   * ClassCastException.
   */
  public static BetHomePastLoadMoreBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bet_home_past_load_more_button;
      MaterialButton loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.bet_home_past_load_more_loading;
      ProgressBar loadMoreLoading = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoading == null) {
        break missingId;
      }

      return new BetHomePastLoadMoreBinding((ConstraintLayout) rootView, loadMoreButton,
          loadMoreLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BetHomePastLoadMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach set to false lets the row pick up parent's layout
    // params while still returning the row itself. Attaching during inflation would return parent
    // instead. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_bet_home_past_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
