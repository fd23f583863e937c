/*
 * Binds a daily-mission progress card from adapter_daily_mission_progress. The card has a progress
 * container with its explanation text and explanation container, plus an extra section with a
 * title, a title icon and a value. bind looks up the seven children in a fixed order, stops at the
 * first missing one and throws with its resource name; otherwise it wraps them with the
 * MaterialCardView root. inflate creates the tree detached, adds it to parent when asked, then
 * calls bind.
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

import com.google.android.material.card.MaterialCardView;

public final class DailyMissionProgress {
    public final LinearLayout explanationContainer;
    public final LinearLayout extraContainer;
    public final TextView extraTitle;
    public final AppCompatImageView extraTitleIcon;
    public final TextView extraValue;
    public final LinearLayout progressContainer;
    public final TextView progressExplanation;
    private final MaterialCardView rootView;

    /**
     * The parameters container and explanation are stored in progressContainer and
     * progressExplanation. The argument order here differs from the field declaration order, so
     * the call in bind must follow this signature, not the field list.
     */
    private DailyMissionProgress(MaterialCardView rootView, LinearLayout container, TextView explanation, LinearLayout explanationContainer, LinearLayout extraContainer, TextView extraTitle, AppCompatImageView extraTitleIcon, TextView extraValue) {
        this.rootView = rootView;
        this.progressContainer = container;
        this.progressExplanation = explanation;
        this.explanationContainer = explanationContainer;
        this.extraContainer = extraContainer;
        this.extraTitle = extraTitle;
        this.extraTitleIcon = extraTitleIcon;
        this.extraValue = extraValue;
    }

    public static DailyMissionProgress bind(View rootView) {
        // Before each lookup, id is set to that view's id. For example, if only the extra title
        // icon is missing, the first five checks pass, id becomes
        // daily_mission_progress_extra_title_icon, and the sixth check falls through to the throw
        // that names it.
        int id = R.id.daily_mission_progress_container;
        LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_container);
        if (container != null) {
            id = R.id.daily_mission_progress_explanation;
            TextView explanation = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_explanation);
            if (explanation != null) {
                id = R.id.daily_mission_progress_explanation_container;
                LinearLayout explanationContainer = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_explanation_container);
                if (explanationContainer != null) {
                    id = R.id.daily_mission_progress_extra_container;
                    LinearLayout extraContainer = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_extra_container);
                    if (extraContainer != null) {
                        id = R.id.daily_mission_progress_extra_title;
                        TextView extraTitle = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_extra_title);
                        if (extraTitle != null) {
                            id = R.id.daily_mission_progress_extra_title_icon;
                            AppCompatImageView extraTitleIcon = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_extra_title_icon);
                            if (extraTitleIcon != null) {
                                id = R.id.daily_mission_progress_extra_value;
                                TextView extraValue = ViewBindings.findChildViewById(rootView, R.id.daily_mission_progress_extra_value);
                                if (extraValue != null) {
                                    // This line is reached only when all seven lookups returned
                                    // non-null; the root cast requires a MaterialCardView.
                                    return new DailyMissionProgress((MaterialCardView) rootView, container, explanation, explanationContainer, extraContainer, extraTitle, extraTitleIcon, extraValue);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static DailyMissionProgress inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, so the parent only contributes layout params. With
        // attachToParent true, addView needs a non-null parent and runs before bind.
        View root = inflater.inflate(R.layout.adapter_daily_mission_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public MaterialCardView getRoot() {
        return this.rootView;
    }
}
