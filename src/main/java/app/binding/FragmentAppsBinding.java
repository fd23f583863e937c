/*
 * Binds R.layout.fragment_apps, a FrameLayout root with one required RecyclerView child. inflate
 * builds the tree and calls bind, which throws a NullPointerException naming apps_list if that
 * child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class FragmentAppsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView appsList;

  /**
   * Refers to the same FrameLayout that getRoot returns, since bind takes it from the root rather
   * than from a lookup.
   */
  @NonNull
  public final FrameLayout fragmentAppsContainer;

  private FragmentAppsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView appsList,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.appsList = appsList;
    this.fragmentAppsContainer = container;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is manual, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.apps_list;
      RecyclerView appsList = ViewBindings.findChildViewById(rootView, id);
      if (appsList == null) {
        break missingId;
      }

      // The root doubles as the container, so only apps_list can fail the lookup; a
      // non-FrameLayout root fails the cast with ClassCastException instead.
      FrameLayout container = (FrameLayout) rootView;

      return new FragmentAppsBinding((FrameLayout) rootView, appsList, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
