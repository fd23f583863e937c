/*
 * Binds the home daily mission card, a MaterialCardView root with a mission count text and a
 * LinearLayout of mission periods. inflate builds it unattached and optionally adds it to parent.
 * bind checks both children in order and throws NullPointerException with the resource name of
 * whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class HomeDailyMissionBinding {
   private final MaterialCardView rootView;

   public final TextView missionCount;

   public final LinearLayout missionPeriods;

   private HomeDailyMissionBinding(MaterialCardView rootView, TextView missionCount, LinearLayout missionPeriods) {
      this.rootView = rootView;
      this.missionCount = missionCount;
      this.missionPeriods = missionPeriods;
   }

   public static HomeDailyMissionBinding bind(View view) {
      // If the count view is missing, the method skips to the throw with this preset id. If the
      // count exists but periods is missing, id is replaced with the periods id before throwing.
      int id = R.id.home_daily_mission_count;
      TextView missionCount = ViewBindings.findChildViewById(view, R.id.home_daily_mission_count);
      if (missionCount != null) {
         LinearLayout missionPeriods = ViewBindings.findChildViewById(view, R.id.home_daily_mission_periods);
         if (missionPeriods != null) {
            return new HomeDailyMissionBinding((MaterialCardView)view, missionCount, missionPeriods);
         }

         id = R.id.home_daily_mission_periods;
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static HomeDailyMissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_home_daily_mission, parent, false);
      // parent must be non-null when attachToParent is true, since addView is called on it.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public MaterialCardView getRoot() {
      return this.rootView;
   }
}
