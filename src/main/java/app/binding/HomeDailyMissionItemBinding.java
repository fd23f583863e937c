/*
 * Binds one mission entry row, a LinearLayout root containing a coin icon and a name text. inflate
 * creates the row without attaching it and adds it to parent only when asked. bind looks up the
 * icon and then the name, throwing NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HomeDailyMissionItemBinding {
   private final LinearLayout rootView;

   public final AppCompatImageView coinIcon;

   public final TextView itemName;

   private HomeDailyMissionItemBinding(LinearLayout rootView, AppCompatImageView coinIcon, TextView itemName) {
      this.rootView = rootView;
      this.coinIcon = coinIcon;
      this.itemName = itemName;
   }

   public static HomeDailyMissionItemBinding bind(View view) {
      // Holds the icon id so a missing icon, the first lookup, is reported without any
      // reassignment. If the icon is found but the name is missing, id switches to the name's id.
      int id = R.id.home_daily_mission_item_coin;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(view, R.id.home_daily_mission_item_coin);
      if (coinIcon != null) {
         TextView itemName = ViewBindings.findChildViewById(view, R.id.home_daily_mission_item_name);
         if (itemName != null) {
            return new HomeDailyMissionItemBinding((LinearLayout)view, coinIcon, itemName);
         }

         id = R.id.home_daily_mission_item_name;
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static HomeDailyMissionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_home_daily_mission_item, parent, false);
      // A true attachToParent requires a non-null parent, or this call throws.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
