/*
 * Gives typed access to the terms acceptance layout: a LinearLayout root holding the terms text, a
 * progress bar, and accept and refuse buttons. Both inflate overloads end in bind, which looks up
 * each child by id and builds the binding only when all four exist. A missing child makes bind
 * throw NullPointerException naming the first id not found, so the layout and this class must
 * change together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

/**
 * Binds the terms acceptance screen: the terms text, loading, and accept and refuse buttons.
 */
public final class ActivityCFAcceptTermsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acceptTermsText;

  @NonNull
  public final ProgressBar acceptTermsLoading;

  @NonNull
  public final Button acceptTermsPositiveBtn;

  @NonNull
  public final Button acceptTermsNegativeBtn;

  private ActivityCFAcceptTermsBinding(@NonNull LinearLayout rootView, @NonNull TextView acceptTermsText, @NonNull ProgressBar acceptTermsLoading, @NonNull Button acceptTermsPositiveBtn, @NonNull Button acceptTermsNegativeBtn) {
    this.rootView = rootView;
    this.acceptTermsText = acceptTermsText;
    this.acceptTermsLoading = acceptTermsLoading;
    this.acceptTermsPositiveBtn = acceptTermsPositiveBtn;
    this.acceptTermsNegativeBtn = acceptTermsNegativeBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCFAcceptTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have nothing to resolve against
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCFAcceptTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false; otherwise parent.addView fails
    // with NullPointerException.
    View root = inflater.inflate(R.layout.activity_cf_accept_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCFAcceptTermsBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so when a break leaves the labeled block, id names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.accept_terms_text;
      TextView acceptTermsText = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsText == null) {
        break missingId;
      }

      id = R.id.accept_terms_loading;
      ProgressBar acceptTermsLoading = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsLoading == null) {
        break missingId;
      }

      id = R.id.accept_terms_positive_btn;
      Button acceptTermsPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsPositiveBtn == null) {
        break missingId;
      }

      id = R.id.accept_terms_negative_btn;
      Button acceptTermsNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsNegativeBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new ActivityCFAcceptTermsBinding((LinearLayout) rootView, acceptTermsText, acceptTermsLoading, acceptTermsPositiveBtn, acceptTermsNegativeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
