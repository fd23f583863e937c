/*
 * Binds a LinearLayout root holding a TextInputLayout, a TextInputEditText and a label text view.
 * bind finds the input field, label and input layout in that order, each under rootView, and
 * throws a NullPointerException naming the first missing ID; inflate builds the layout and
 * delegates to bind.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class TextInputBinding {
  @NonNull
  private final LinearLayout rootView;

  public final TextInputEditText inputField;

  public final TextView labelText;

  public final TextInputLayout inputLayout;

  private TextInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputField, @NonNull TextView labelText,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.labelText = labelText;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root; adding it to parent happens
    // below only on request.
    View root = inflater.inflate(LayoutIds.textInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    int id;
    // Uses ViewIds.inputField and ViewIds.inputLayout, separate from the linear input IDs that
    // LinearTextInputBinding looks for.
    missingId: {
      id = ViewIds.inputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // All three lookups succeeded here; casting the root to LinearLayout throws
      // ClassCastException for another type.
      return new TextInputBinding((LinearLayout) rootView, inputField, labelText, inputLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
