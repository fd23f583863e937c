/*
 * Binds a screen made of a LinearLayout root with a MaterialButton, a RecyclerView and a
 * MaterialToolbar. inflate builds the layout, attaching it only on request, and bind finds the
 * button, list and toolbar in that order, throwing a NullPointerException naming the first ID not
 * found.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.resourceids.LayoutIds;
import app.resourceids.ViewIds;

public final class RecyclerScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  public final MaterialButton actionButton;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  private RecyclerScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the root wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recyclerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    // The recycler-specific IDs are used, not ViewIds.actionButton or ViewIds.toolbar as in
    // MainScreenBinding, and id is set before each lookup so the throw below reports the right
    // one.
    missingId: {
      id = ViewIds.recyclerActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.recyclerToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three views are found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new RecyclerScreenBinding((LinearLayout) rootView, actionButton, recyclerView, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
