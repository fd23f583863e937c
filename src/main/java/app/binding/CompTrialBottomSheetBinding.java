/*
 * Gives typed access to the trial bottom sheet layout: a LinearLayout root holding an icon, a
 * title, a description, a progress bar, and left and right buttons. inflate builds the view tree
 * and hands it to bind, which looks up the six children one by one and builds the binding only
 * when all of them exist. The first missing child stops the lookups and raises
 * NullPointerException with that child's resource name, so later children are not checked at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

/**
 * Binds the trial onboarding bottom sheet: icon, title, description, loading and two buttons.
 */
public final class CompTrialBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView compTrialBottomSheetIcon;

  @NonNull
  public final TextView compTrialBottomSheetTitle;

  @NonNull
  public final TextView compTrialBottomSheetDescription;

  @NonNull
  public final ProgressBar compTrialBottomSheetLoading;

  @NonNull
  public final Button compTrialBottomSheetLeftBtn;

  @NonNull
  public final Button compTrialBottomSheetRightBtn;

  /**
   * Private, so bindings come only from bind, and every field is non-null once an instance exists.
   */
  private CompTrialBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView compTrialBottomSheetIcon, @NonNull TextView compTrialBottomSheetTitle, @NonNull TextView compTrialBottomSheetDescription, @NonNull ProgressBar compTrialBottomSheetLoading, @NonNull Button compTrialBottomSheetLeftBtn, @NonNull Button compTrialBottomSheetRightBtn) {
    this.rootView = rootView;
    this.compTrialBottomSheetIcon = compTrialBottomSheetIcon;
    this.compTrialBottomSheetTitle = compTrialBottomSheetTitle;
    this.compTrialBottomSheetDescription = compTrialBottomSheetDescription;
    this.compTrialBottomSheetLoading = compTrialBottomSheetLoading;
    this.compTrialBottomSheetLeftBtn = compTrialBottomSheetLeftBtn;
    this.compTrialBottomSheetRightBtn = compTrialBottomSheetRightBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompTrialBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompTrialBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes the parent only for layout parameters. Attaching happens in the next step, and a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.comp_trial_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompTrialBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id always names the child being checked, so after a break it identifies which of the six was
    // absent.
    missingId: {
      id = R.id.comp_trial_bottom_sheet_icon;
      ImageView compTrialBottomSheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetIcon == null) {
        break missingId;
      }

      id = R.id.comp_trial_bottom_sheet_title;
      TextView compTrialBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.comp_trial_bottom_sheet_description;
      TextView compTrialBottomSheetDescription = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetDescription == null) {
        break missingId;
      }

      id = R.id.comp_trial_bottom_sheet_loading;
      ProgressBar compTrialBottomSheetLoading = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetLoading == null) {
        break missingId;
      }

      // The buttons are checked last, left before right; a layout missing both reports only the
      // left one.
      id = R.id.comp_trial_bottom_sheet_left_btn;
      Button compTrialBottomSheetLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetLeftBtn == null) {
        break missingId;
      }

      id = R.id.comp_trial_bottom_sheet_right_btn;
      Button compTrialBottomSheetRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (compTrialBottomSheetRightBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups, so a wrong root type surfaces as
      // ClassCastException, not as a missing view.
      return new CompTrialBottomSheetBinding((LinearLayout) rootView, compTrialBottomSheetIcon, compTrialBottomSheetTitle, compTrialBottomSheetDescription, compTrialBottomSheetLoading, compTrialBottomSheetLeftBtn, compTrialBottomSheetRightBtn);
    }
    // For example, a missing description reports a name ending in
    // id/comp_trial_bottom_sheet_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
