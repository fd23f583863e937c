/*
 * Wraps a layout whose root is a single MaterialRadioButton; bind casts that root and stores it as
 * both the root and radioButton.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.radiobutton.MaterialRadioButton;

import app.resourceids.LayoutIds;

public final class RadioButtonBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  public final MaterialRadioButton radioButton;

  private RadioButtonBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.radioButton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonBinding bind(@NonNull View rootView) {
    // There are no children to look up, so a null root is the only case reported with a message,
    // which names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    MaterialRadioButton radioButton = (MaterialRadioButton) rootView;

    return new RadioButtonBinding((MaterialRadioButton) rootView, radioButton);
  }
}
