/*
 * Binds the main screen layout, a LinearLayout root with ten required children: an image, a
 * ConstraintLayout content area, a NestedScrollView, a toolbar, two MaterialButtons, a
 * ProgressBar, a FragmentContainerView and two text views. inflate builds the layout and passes it
 * to bind, which looks each child up by ID in a fixed order and returns a binding only when all
 * ten are found. The first missing child stops the search and a NullPointerException naming its
 * resource is thrown, so callers get either a fully populated binding or an exception.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class MainScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  public final AppCompatImageView imageView;

  public final ConstraintLayout contentLayout;

  public final NestedScrollView scrollView;

  public final MaterialToolbar toolbar;

  public final MaterialButton actionButton;

  public final ProgressBar progressBar;

  public final FragmentContainerView fragmentContainer;

  public final TextView primaryText;

  public final MaterialButton secondaryButton;

  public final TextView footerText;

  private MainScreenBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton actionButton,
      @NonNull ProgressBar progressBar, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView primaryText, @NonNull MaterialButton secondaryButton,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.fragmentContainer = fragmentContainer;
    this.primaryText = primaryText;
    this.secondaryButton = secondaryButton;
    this.footerText = footerText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; with a null parent the inflater has no parent to
    // build layout params from for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call; when attachToParent is true the view is added
    // by hand, which requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step sets id before its lookup, and break jumps past the return to the
    // throw, where id still holds the ID of the view not found.
    missingId: {
      id = ViewIds.imageView;
      // findChildViewById is generic, so the found view is cast to the declared type on assignment
      // and a view of another type throws ClassCastException.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed; the root is cast to LinearLayout, throwing
      // ClassCastException for any other root type.
      return new MainScreenBinding((LinearLayout) rootView, imageView, contentLayout, scrollView,
          toolbar, actionButton, progressBar, fragmentContainer, primaryText, secondaryButton,
          footerText);
    }
    // getResourceName turns the numeric ID into its resource name for the message, so a missing
    // toolbar, for example, reports the name of ViewIds.toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
