/*
 * Binds a LinearLayout root to two required text views, found by ViewIds.firstText and
 * ViewIds.secondText in that order. inflate builds the layout and delegates to bind, which throws
 * a NullPointerException naming the first ID not found.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class TwoTextBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the view found under ViewIds.firstText.
   */
  public final TextView artemisAdsPollRankingHeaderTitle;

  /**
   * Set from the view found under ViewIds.secondText.
   */
  public final TextView artemisAdsPollRankingHeaderDescription;

  private TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.artemisAdsPollRankingHeaderTitle = firstText;
    this.artemisAdsPollRankingHeaderDescription = secondText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.twoText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each search so the exception after the block names whichever text
      // view was absent; if both are, firstText is reported.
      id = ViewIds.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a LinearLayout.
      return new TwoTextBinding((LinearLayout) rootView, firstText, secondText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
