/*
 * Binds one progress item row from adapter_daily_mission_progress_item: an icon, a title and a
 * value text in a LinearLayout root. bind finds them in that order and throws naming the first
 * missing one. inflate inflates detached, optionally attaches the root to parent, then binds.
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

public final class DailyMissionProgressItem {
    public final AppCompatImageView icon;
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView value;

    private DailyMissionProgressItem(LinearLayout rootView, AppCompatImageView icon, TextView title, TextView value) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    public static DailyMissionProgressItem bind(View rootView) {
        // id follows the current lookup. For example, with the icon present but no title, the
        // message names daily_mission_progress_item_title, and the value is never looked up.
        int id = R.id.daily_mission_progress_item_icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_item_icon);
        if (icon != null) {
            id = R.id.daily_mission_progress_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_item_title);
            if (title != null) {
                id = R.id.daily_mission_progress_item_value;
                TextView value = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_item_value);
                if (value != null) {
                    // The cast requires a LinearLayout root.
                    return new DailyMissionProgressItem((LinearLayout) rootView, icon, title, value);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static DailyMissionProgressItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView below is the only attach and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_daily_mission_progress_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
