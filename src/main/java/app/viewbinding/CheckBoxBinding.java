/*
 * Wraps a layout whose root view is itself a MaterialCheckBox, so bind needs no child lookups and
 * stores that one view as both the root and checkBox.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.resourceids.LayoutIds;

public final class CheckBoxBinding {
  @NonNull
  private final MaterialCheckBox rootView;

  public final MaterialCheckBox checkBox;

  private CheckBoxBinding(@NonNull MaterialCheckBox rootView, @NonNull MaterialCheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @NonNull
  public MaterialCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so attachToParent set to true relies on parent
    // being non-null for addView.
    View root = inflater.inflate(LayoutIds.checkBox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only case reported with a message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    MaterialCheckBox checkBox = (MaterialCheckBox) rootView;

    return new CheckBoxBinding((MaterialCheckBox) rootView, checkBox);
  }
}
