/*
 * Binds a LinearLayoutCompat root to a title AppCompatTextView and a RadioGroup. bind looks them
 * up by ID in that order and throws a NullPointerException naming the first missing one; inflate
 * builds the layout from LayoutIds.radioGroup and delegates to bind.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class RadioGroupBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  public final AppCompatTextView titleText;

  /**
   * Holds the RadioGroup found under ViewIds.container.
   */
  public final RadioGroup aaPollQuestionContainer;

  private RadioGroupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleText, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.aaPollQuestionContainer = radioGroup;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView below, which needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.radioGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.textView;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.container;
      // ViewIds.container is the ID that CompatLayoutBinding reads as a LinearLayoutCompat; here
      // the view must be a RadioGroup or the assignment throws ClassCastException.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new RadioGroupBinding((LinearLayoutCompat) rootView, titleText, radioGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
