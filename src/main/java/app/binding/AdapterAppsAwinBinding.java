/*
 * Wraps the adapter_apps_awin layout, whose root is a CFAwinView with no child views bound. The
 * binding only holds and returns that root, and inflate builds the view and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.awin.CFAwinView;

public final class AdapterAppsAwinBinding {
  private final CFAwinView rootView;

  private AdapterAppsAwinBinding(CFAwinView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CFAwinView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAppsAwinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_apps_awin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAppsAwinBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a CFAwinView.
    return new AdapterAppsAwinBinding((CFAwinView) rootView);
  }
}
