/*
 * Binds activity_history: a ConstraintLayout root with a toolbar, a balance label, a RecyclerView
 * and a FrameLayout container. The one-argument inflate uses no parent. The other form inflates
 * unattached and optionally adds the root to parent. Both hand the tree to bind, which resolves
 * four children in a fixed order and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HistoryBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView historyList;

    /**
     * Filled from history_list_container, passed to the constructor as historyListContainer.
     */
    public final FrameLayout listContainer;

    public final Toolbar historyToolbar;

    /**
     * Looked up by home_balance_label, an id with the home prefix rather than history, so this
     * layout must hold a view under that exact name.
     */
    public final AppCompatTextView homeBalanceLabel;

    private HistoryBinding(ConstraintLayout rootView, RecyclerView historyList,
            FrameLayout historyListContainer, Toolbar historyToolbar,
            AppCompatTextView homeBalanceLabel) {
        this.rootView = rootView;
        this.historyList = historyList;
        this.listContainer = historyListContainer;
        this.historyToolbar = historyToolbar;
        this.homeBalanceLabel = homeBalanceLabel;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HistoryBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout attributes are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    public static HistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; if attachToParent is true with a null parent, addView is called on
        // null.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HistoryBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.history_list;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break missingId;
            }

            id = R.id.history_list_container;
            FrameLayout historyListContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyListContainer == null) {
                break missingId;
            }

            id = R.id.history_toolbar;
            Toolbar historyToolbar = ViewBindings.findChildViewById(rootView, id);
            if (historyToolbar == null) {
                break missingId;
            }

            id = R.id.home_balance_label;
            AppCompatTextView homeBalanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (homeBalanceLabel == null) {
                break missingId;
            }

            // Arguments map by position to the constructor's parameters, so their order must
            // follow that list.
            return new HistoryBinding((ConstraintLayout) rootView, historyList,
                    historyListContainer, historyToolbar, homeBalanceLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, with the list and container present but the toolbar missing, the message
        // names history_toolbar.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
