/*
 * Binds the day-detail screen layout: a ConstraintLayout root with a frame container, a
 * RecyclerView list and a toolbar. The one-argument inflate delegates to the three-argument form
 * with no parent, which inflates detached, attaches when asked, and calls bind. bind looks up the
 * container, list and toolbar in that order and throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HistoryDetailDayBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout dayDetailContainer;

    @NonNull
    public final RecyclerView dayDetailList;

    @NonNull
    public final Toolbar dayDetailToolbar;

    private HistoryDetailDayBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull FrameLayout dayDetailContainer, @NonNull RecyclerView dayDetailList,
                                    @NonNull Toolbar dayDetailToolbar) {
        this.rootView = rootView;
        this.dayDetailContainer = dayDetailContainer;
        this.dayDetailList = dayDetailList;
        this.dayDetailToolbar = dayDetailToolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the inflater creates no layout params for the root. attachToParent false
     * keeps addView from running on the null parent.
     */
    @NonNull
    public static HistoryDetailDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryDetailDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_history_detail_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryDetailDayBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // If the list is missing, the block exits with id still set to day_detail_list, and the
        // toolbar is never looked up.
        missingId: {
            id = R.id.day_detail_container;
            FrameLayout dayDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (dayDetailContainer == null) {
                break missingId;
            }

            id = R.id.day_detail_list;
            RecyclerView dayDetailList = ViewBindings.findChildViewById(rootView, id);
            if (dayDetailList == null) {
                break missingId;
            }

            id = R.id.day_detail_toolbar;
            Toolbar dayDetailToolbar = ViewBindings.findChildViewById(rootView, id);
            if (dayDetailToolbar == null) {
                break missingId;
            }

            // The root cast comes last, so a root of the wrong type only fails after all three
            // children are found.
            return new HistoryDetailDayBinding((ConstraintLayout) rootView, dayDetailContainer, dayDetailList,
                    dayDetailToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
