/*
 * Binds a LinearLayout header that shows a challenge title, a description and a nested
 * RecyclerView of challenges. There is no inflate method, so the header view must already exist,
 * for example inside another layout, and be passed to bind. bind checks the three children in
 * order and throws naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ChallengeHeaderBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView challengeDescription;

  public final RecyclerView challengeList;

  /**
   * The field is called title but is filled from the view with id challenge_title.
   */
  public final AppCompatTextView title;

  private ChallengeHeaderBinding(LinearLayout rootView, AppCompatTextView challengeDescription,
      RecyclerView challengeList, AppCompatTextView challengeTitle) {
    this.rootView = rootView;
    this.challengeDescription = challengeDescription;
    this.challengeList = challengeList;
    this.title = challengeTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go description, list, title. A null at any step breaks out with id still set to that
   * step's id, so if the description and the title are both missing, the message names
   * challenge_description. rootView must be a LinearLayout, or the cast at the end throws.
   */
  public static ChallengeHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.challenge_description;
      AppCompatTextView challengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (challengeDescription == null) {
        break missingId;
      }

      id = R.id.challenge_list;
      RecyclerView challengeList = ViewBindings.findChildViewById(rootView, id);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.challenge_title;
      AppCompatTextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      return new ChallengeHeaderBinding((LinearLayout) rootView, challengeDescription,
          challengeList, challengeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
