/*
 * Wraps the adapter_apps_header layout, whose LinearLayout root has no child views bound. The
 * binding only holds that root, and inflate builds the view and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.bellalio.clarofree.R;

public final class AdapterAppsHeaderBinding {
  private final LinearLayout rootView;

  private AdapterAppsHeaderBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAppsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the view when attachToParent is
    // true, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_apps_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAppsHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new AdapterAppsHeaderBinding((LinearLayout) rootView);
  }
}
