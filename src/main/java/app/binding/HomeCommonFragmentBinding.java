/*
 * Binds the common home screen: a LinearLayout with a content frame, a RecyclerView and an
 * included toolbar. It follows the same inflate-then-bind path as the daily mission screen. bind
 * resolves home_common_content, home_common_list and home_common_toolbar in that order, wraps the
 * toolbar through HomeToolbarBinding.bind, and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HomeCommonFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under home_common_content; the constructor receives it as content.
   */
  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final RecyclerView list;

  /**
   * Wraps the toolbar include, whose children HomeToolbarBinding.bind resolves separately.
   */
  @NonNull
  public final HomeToolbarBinding homeCommonToolbar;

  private HomeCommonFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull RecyclerView list, @NonNull HomeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.homeContainer = content;
    this.list = list;
    this.homeCommonToolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added to it with addView
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_home_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCommonFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.home_common_content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.home_common_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.home_common_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A missing child inside the toolbar is reported by HomeToolbarBinding.bind with that
      // child's id, not with home_common_toolbar.
      HomeToolbarBinding binding_toolbar = HomeToolbarBinding.bind(toolbar);

      return new HomeCommonFragmentBinding((LinearLayout) rootView, content, list,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
