/*
 * Binds the activity_account_consent layout, whose root view is itself the RecyclerView. bind
 * therefore does no child lookups, and it cannot fail for a missing view, only for a null or
 * wrongly typed root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.clarofree.R;

public final class ActivityAccountConsentBinding {
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private ActivityAccountConsentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountConsentBinding bind(@NonNull View rootView) {
    // Fails early with the parameter name, because with no child lookups nothing else here checks
    // the root before it is cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView list = (RecyclerView) rootView;

    return new ActivityAccountConsentBinding((RecyclerView) rootView, list);
  }
}
