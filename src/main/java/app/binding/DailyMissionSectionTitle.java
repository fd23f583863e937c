/*
 * Wraps adapter_daily_mission_section_title, whose root is itself the TextView, so bind makes no
 * child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bellalio.clarofree.R;

public final class DailyMissionSectionTitle {
    private final TextView rootView;

    private DailyMissionSectionTitle(TextView rootView) {
        this.rootView = rootView;
    }

    public static DailyMissionSectionTitle bind(View rootView) {
        // Only a null root is rejected, with a NullPointerException carrying "rootView"; a root
        // that is not a TextView fails at the cast with ClassCastException.
        if (rootView != null) {
            return new DailyMissionSectionTitle((TextView) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static DailyMissionSectionTitle inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_daily_mission_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public TextView getRoot() {
        return this.rootView;
    }
}
