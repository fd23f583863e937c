/*
 * Binds a ConstraintLayout row to four required children: a MaterialDivider and three text views
 * for title, subtitle and value. bind finds them in that order and stops at the first one absent,
 * throwing a NullPointerException that names its resource; inflate builds the layout and delegates
 * to bind.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class DividerRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final MaterialDivider artemisAdsPollRankingQuestionDivider;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  private DividerRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider divider,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.artemisAdsPollRankingQuestionDivider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view; adding happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(LayoutIds.dividerRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerRowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that breaking out reports which view was missing; with
    // several absent, the divider-first order decides which one is named.
    missingId: {
      id = ViewIds.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new DividerRowBinding((ConstraintLayout) rootView, divider, titleText, subtitleText,
          valueText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
