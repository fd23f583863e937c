/*
 * Binds one list item of the daily mission screen, rooted at a MaterialCardView with a title, an
 * icon, progress text, a progress bar and completion text. inflate creates the card and passes it
 * to bind. bind resolves the five ids in a fixed order and returns the binding only when all are
 * present; the first missing one is reported in a NullPointerException by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class DailyMissionItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private DailyMissionItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView complete,
      @NonNull ImageView icon, @NonNull TextView progress, @NonNull ProgressBar progressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.complete = complete;
    this.icon = icon;
    this.progress = progress;
    this.progressBar = progressBar;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyMissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout params for the card. Attaching is done
    // here by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_daily_mission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyMissionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order complete, icon, progress, progress bar, title. If icon is missing,
    // for example, id is daily_mission_item_icon at the break and the remaining three are never
    // searched.
    missingId: {
      id = R.id.daily_mission_item_complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.daily_mission_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.daily_mission_item_progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.daily_mission_item_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.daily_mission_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The card cast happens last, so a root of another type surfaces as ClassCastException only
      // when all five children exist.
      return new DailyMissionItemBinding((MaterialCardView) rootView, complete, icon, progress,
          progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
