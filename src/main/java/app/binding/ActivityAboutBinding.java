/*
 * Wraps the activity_about layout in one object whose fields hold its terms button, toolbar and
 * version text, so callers need no id lookups of their own. Both inflate overloads build the view
 * tree and pass it to bind. bind finds the three children in a fixed order and wraps them with the
 * root, and it throws if any one is absent. bind can also be called on a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ActivityAboutBinding {
  private final LinearLayout rootView;

  @NonNull
  public final Button aboutTermsButton;

  @NonNull
  public final Toolbar aboutToolbar;

  @NonNull
  public final TextView aboutVersionText;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button aboutTermsButton,
      @NonNull Toolbar aboutToolbar, @NonNull TextView aboutVersionText) {
    this.rootView = rootView;
    this.aboutTermsButton = aboutTermsButton;
    this.aboutToolbar = aboutToolbar;
    this.aboutVersionText = aboutVersionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for its layout params and never attaches the view; the
    // addView below attaches it when asked, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.about_terms_btn;
      Button aboutTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutTermsButton == null) {
        break missingId;
      }

      id = R.id.about_toolbar;
      Toolbar aboutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aboutToolbar == null) {
        break missingId;
      }

      id = R.id.about_version_text;
      TextView aboutVersionText = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionText == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only below the root; a
      // root that is not a LinearLayout fails here with ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, aboutTermsButton, aboutToolbar,
          aboutVersionText);
    }
    // getResourceName gives a name such as package:id/about_toolbar, so the message names the
    // first absent view; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
