/*
 * Binds the header layout R.layout.adapter_daily_mission_header, a LinearLayout with two required
 * TextViews, exposed as description and title. inflate builds the tree and calls bind; bind finds
 * both children by id or throws a NullPointerException naming the missing one. Callers must always
 * pass a parent and an attach flag, because no single-argument inflate is provided.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class AdapterDailyMissionHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private AdapterDailyMissionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dailyMissionHeaderDescription, @NonNull TextView dailyMissionHeaderTitle) {
    this.rootView = rootView;
    this.description = dailyMissionHeaderDescription;
    this.title = dailyMissionHeaderTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDailyMissionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only yields layout params, so attaching is done manually
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_daily_mission_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDailyMissionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The description is checked before the title, so if both are missing the message names
    // daily_mission_header_description.
    missingId: {
      id = R.id.daily_mission_header_description;
      TextView dailyMissionHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionHeaderDescription == null) {
        break missingId;
      }

      id = R.id.daily_mission_header_title;
      TextView dailyMissionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionHeaderTitle == null) {
        break missingId;
      }

      return new AdapterDailyMissionHeaderBinding((LinearLayout) rootView,
          dailyMissionHeaderDescription, dailyMissionHeaderTitle);
    }
    // Resolves the failing id to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
