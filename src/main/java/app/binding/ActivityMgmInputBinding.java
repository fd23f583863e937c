/*
 * Binds the views of an input screen: inflate builds the tree from R.layout.activity_mgm_input and
 * passes it to bind, which finds six children by id and stores them in final fields. The binding
 * holds no state beyond these references; text, visibility and progress live in the views
 * themselves. When a lookup fails, bind throws a NullPointerException that names the missing id. A
 * layout that drops or renames one of these views therefore fails at bind time rather than at
 * first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the input screen: toolbar, description, text field, button, progress bar and
 * terms text.
 * The root must be a LinearLayout.
 */
public final class ActivityMgmInputBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton mgmInputBtn;

  @NonNull
  public final TextView mgmInputDescription;

  /**
   * Filled from R.id.mgm_input_text; unlike its neighbours, the field name does not follow the id.
   */
  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final Toolbar mgmInputToolbar;

  @NonNull
  public final ProgressBar mgmProgress;

  @NonNull
  public final TextView mgmInputTerms;

  private ActivityMgmInputBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton mgmInputBtn, @NonNull TextView mgmInputDescription,
      @NonNull AppCompatEditText mgmInputText, @NonNull Toolbar mgmInputToolbar,
      @NonNull ProgressBar mgmProgress, @NonNull TextView mgmInputTerms) {
    this.rootView = rootView;
    this.mgmInputBtn = mgmInputBtn;
    this.mgmInputDescription = mgmInputDescription;
    this.input = mgmInputText;
    this.mgmInputToolbar = mgmInputToolbar;
    this.mgmProgress = mgmProgress;
    this.mgmInputTerms = mgmInputTerms;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMgmInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, giving a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMgmInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and the view is never attached by the
    // inflater; the manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mgm_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the six children is required. The first one not found stops binding, and later ids
   * are not checked.
   */
  @NonNull
  public static ActivityMgmInputBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the code after the block knows which one failed; for
    // example, if mgm_input_toolbar is missing, id equals R.id.mgm_input_toolbar when control
    // leaves the block.
    missingId: {
      id = R.id.mgm_input_btn;
      MaterialButton mgmInputBtn = ViewBindings.findChildViewById(rootView, id);
      if (mgmInputBtn == null) {
        break missingId;
      }

      id = R.id.mgm_input_description;
      TextView mgmInputDescription = ViewBindings.findChildViewById(rootView, id);
      if (mgmInputDescription == null) {
        break missingId;
      }

      id = R.id.mgm_input_text;
      AppCompatEditText mgmInputText = ViewBindings.findChildViewById(rootView, id);
      if (mgmInputText == null) {
        break missingId;
      }

      id = R.id.mgm_input_toolbar;
      Toolbar mgmInputToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mgmInputToolbar == null) {
        break missingId;
      }

      id = R.id.mgm_progress;
      ProgressBar mgmProgress = ViewBindings.findChildViewById(rootView, id);
      if (mgmProgress == null) {
        break missingId;
      }

      id = R.id.mgm_input_terms;
      TextView mgmInputTerms = ViewBindings.findChildViewById(rootView, id);
      if (mgmInputTerms == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new ActivityMgmInputBinding((LinearLayout) rootView, mgmInputBtn, mgmInputDescription,
          mgmInputText, mgmInputToolbar, mgmProgress, mgmInputTerms);
    }
    // Converts the failing int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
