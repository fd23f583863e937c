/*
 * Binds the month-detail screen layout: a ConstraintLayout root holding a RecyclerView, a frame
 * container and a toolbar. Callers use either the single-argument inflate for a detached view or
 * the three-argument one, which can attach to a parent; both end in bind. bind resolves the list,
 * then the container, then the toolbar. If one is absent it throws naming that id, without
 * checking the rest.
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

public final class HistoryDetailMonthBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView historyDetailList;

    @NonNull
    public final FrameLayout historyDetailListContainer;

    @NonNull
    public final Toolbar historyDetailToolbar;

    private HistoryDetailMonthBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull RecyclerView historyDetailList,
                                      @NonNull FrameLayout historyDetailListContainer,
                                      @NonNull Toolbar historyDetailToolbar) {
        this.rootView = rootView;
        this.historyDetailList = historyDetailList;
        this.historyDetailListContainer = historyDetailListContainer;
        this.historyDetailToolbar = historyDetailToolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryDetailMonthBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the null parent is never dereferenced.
        // The resulting root has no inflater-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryDetailMonthBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns the layout root, not
        // the parent, and that root is what bind checks.
        View root = inflater.inflate(R.layout.activity_history_detail_month, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryDetailMonthBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookup order is list, container, toolbar. The first null breaks out with id pointing at
        // it; for example, a missing container puts its resource name in the message.
        missingId: {
            id = R.id.history_detail_list;
            RecyclerView historyDetailList = ViewBindings.findChildViewById(rootView, id);
            if (historyDetailList == null) {
                break missingId;
            }

            id = R.id.history_detail_list_container;
            FrameLayout historyDetailListContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyDetailListContainer == null) {
                break missingId;
            }

            id = R.id.history_detail_toolbar;
            Toolbar historyDetailToolbar = ViewBindings.findChildViewById(rootView, id);
            if (historyDetailToolbar == null) {
                break missingId;
            }

            return new HistoryDetailMonthBinding((ConstraintLayout) rootView, historyDetailList,
                    historyDetailListContainer, historyDetailToolbar);
        }
        // Reached only by a break. The message is the fixed prefix followed by the resource name
        // of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
