/*
 * Binds a LinearLayoutCompat root holding a TextInputLayout, a TextInputEditText and a helper text
 * view. bind looks up the input field, helper text and input layout in that order, throwing a
 * NullPointerException naming the first ID not found, and the root itself fills both the root and
 * contentLayout fields. inflate builds the layout and delegates to bind.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class LinearTextInputBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  public final TextInputEditText inputField;

  public final LinearLayoutCompat contentLayout;

  public final TextView helperText;

  public final TextInputLayout inputLayout;

  private LinearTextInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText inputField, @NonNull LinearLayoutCompat contentLayout,
      @NonNull TextView helperText, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.contentLayout = contentLayout;
    this.helperText = helperText;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so attachToParent set to true relies on a non-null parent
    // for addView.
    View root = inflater.inflate(LayoutIds.linearTextInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearTextInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The input field is searched first, so if it and others are absent its ID is the one
      // reported.
      id = ViewIds.linearInputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // The root view doubles as the content layout.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      // ViewIds.textView is the same ID that CompatLayoutBinding and RadioGroupBinding read as an
      // AppCompatTextView; here any TextView is accepted.
      id = ViewIds.textView;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = ViewIds.linearInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // No lookup failure reaches this point, so all four view fields are non-null when the
      // constructor runs.
      return new LinearTextInputBinding((LinearLayoutCompat) rootView, inputField, contentLayout,
          helperText, inputLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
