/*
 * Binds the fragment_survey screen: title and description texts and a RecyclerView in a
 * FrameLayout root. bind looks up the description, then the list, then the title, and throws with
 * the name of the first missing id. inflate inflates detached, adds the root to parent on request,
 * then binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class SurveyFragment {
    public final AppCompatTextView fragmentSurveyDescription;
    public final RecyclerView fragmentSurveyList;
    private final FrameLayout rootView;
    public final AppCompatTextView fragmentSurveyTitle;

    private SurveyFragment(FrameLayout rootView, AppCompatTextView description, RecyclerView list, AppCompatTextView title) {
        this.rootView = rootView;
        this.fragmentSurveyDescription = description;
        this.fragmentSurveyList = list;
        this.fragmentSurveyTitle = title;
    }

    public static SurveyFragment bind(View rootView) {
        // The lookup order is description, list, then title, so with both the list and the title
        // missing, the message names fragment_survey_list.
        int id = R.id.fragment_survey_description;
        AppCompatTextView description = ViewBindings.findChildViewById(rootView, R.id.fragment_survey_description);
        if (description != null) {
            id = R.id.fragment_survey_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.fragment_survey_list);
            if (list != null) {
                id = R.id.fragment_survey_title;
                AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.fragment_survey_title);
                if (title != null) {
                    // The cast requires the layout root to be a FrameLayout; otherwise it throws
                    // ClassCastException.
                    return new SurveyFragment((FrameLayout) rootView, description, list, title);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SurveyFragment inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. parent must be non-null when attachToParent is true, and
        // the add happens before bind runs.
        View root = inflater.inflate(R.layout.fragment_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
