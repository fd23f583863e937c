/*
 * Binds a LinearLayoutCompat root to two required children, a title text view and a
 * LinearLayoutCompat container. inflate builds the layout and delegates to bind, which looks each
 * child up by ID and throws if any is absent, naming the missing ID.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class CompatLayoutBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  public final AppCompatTextView titleText;

  public final LinearLayoutCompat aaPollQuestionContainer;

  private CompatLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleText, @NonNull LinearLayoutCompat contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.aaPollQuestionContainer = contentLayout;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CompatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.compatLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompatLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves the ID of the first missing view for the exception below.
    missingId: {
      id = ViewIds.textView;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.container;
      // The result is cast to LinearLayoutCompat on assignment, so a view of another type under
      // this ID throws ClassCastException rather than returning null.
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new CompatLayoutBinding((LinearLayoutCompat) rootView, titleText, contentLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
