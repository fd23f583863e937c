/*
 * Binds the daily mission screen, whose LinearLayout root holds a content frame, a RecyclerView
 * and an included toolbar. inflate creates the tree and calls bind. bind finds the three ids in
 * order, wraps the toolbar view with HomeToolbarBinding.bind and builds the object; the first
 * missing id is reported by name in a NullPointerException.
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

public final class DailyMissionFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RecyclerView list;

  /**
   * Wraps the view found under daily_mission_toolbar; its own children are resolved separately by
   * HomeToolbarBinding.bind.
   */
  @NonNull
  public final HomeToolbarBinding dailyMissionToolbar;

  private DailyMissionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @NonNull RecyclerView list,
      @NonNull HomeToolbarBinding toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.list = list;
    this.dailyMissionToolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyMissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it after
    // inflating unattached.
    View root = inflater.inflate(R.layout.fragment_daily_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyMissionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.daily_mission_content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.daily_mission_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.daily_mission_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      HomeToolbarBinding binding_toolbar = HomeToolbarBinding.bind(toolbar);

      // The LinearLayout cast runs only after every lookup has succeeded.
      return new DailyMissionFragmentBinding((LinearLayout) rootView, content, list,
          binding_toolbar);
    }
    // getResourceName turns the int id into its package:id/name form; for example, the name ends
    // in daily_mission_list when the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
