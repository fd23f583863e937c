/*
 * Binds R.layout.popup_tooltip, a FrameLayout root with an image and two TextViews exposed as
 * close, description and title. inflate builds the tree and passes it to bind, which finds the
 * three children in a fixed order or throws a NullPointerException naming the first missing id.
 * Both inflate overloads funnel into the same bind, so a binding from either one holds the same
 * three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class PopupTooltipBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Fields drop the popupTooltip prefix of the parameters: close, description and title.
   */
  private PopupTooltipBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView popupTooltipClose,
      @NonNull TextView popupTooltipDescription, @NonNull TextView popupTooltipTitle) {
    this.rootView = rootView;
    this.close = popupTooltipClose;
    this.description = popupTooltipDescription;
    this.title = popupTooltipTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes layout params; attaching is manual and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is close, description, title; the first null one leaves the block with id still
    // naming it.
    missingId: {
      id = R.id.popup_tooltip_close;
      AppCompatImageView popupTooltipClose = ViewBindings.findChildViewById(rootView, id);
      if (popupTooltipClose == null) {
        break missingId;
      }

      id = R.id.popup_tooltip_description;
      TextView popupTooltipDescription = ViewBindings.findChildViewById(rootView, id);
      if (popupTooltipDescription == null) {
        break missingId;
      }

      id = R.id.popup_tooltip_title;
      TextView popupTooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTooltipTitle == null) {
        break missingId;
      }

      return new PopupTooltipBinding((FrameLayout) rootView, popupTooltipClose,
          popupTooltipDescription, popupTooltipTitle);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
