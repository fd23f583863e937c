/*
 * Binds one history list row: a ConstraintLayout root with balance and month text views and a
 * divider. inflate creates the row detached, attaches it on request, and hands it to bind. bind
 * finds the three children by id in order and throws with the name of the first one missing.
 * listHistoryRoot is the root cast again rather than a looked-up child, so it and getRoot return
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HistoryItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView listHistoryBalance;

    @NonNull
    public final View listHistoryDivider;

    @NonNull
    public final AppCompatTextView listHistoryMonth;

    /**
     * Not a separate child: bind sets it to the same ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout listHistoryRoot;

    private HistoryItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull AppCompatTextView listHistoryBalance, @NonNull View listHistoryDivider,
                               @NonNull AppCompatTextView listHistoryMonth, @NonNull ConstraintLayout layout) {
        this.rootView = rootView;
        this.listHistoryBalance = listHistoryBalance;
        this.listHistoryDivider = listHistoryDivider;
        this.listHistoryMonth = listHistoryMonth;
        this.listHistoryRoot = layout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent must be non-null only when attachToParent is true, since only that path calls
        // addView on it.
        View root = inflater.inflate(R.layout.list_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Order is balance, divider, month. A row missing only the month still passes the first
        // two checks before failing with the month's id.
        missingId: {
            id = R.id.list_history_balance;
            AppCompatTextView listHistoryBalance = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryBalance == null) {
                break missingId;
            }

            id = R.id.list_history_divider;
            View listHistoryDivider = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryDivider == null) {
                break missingId;
            }

            id = R.id.list_history_month;
            AppCompatTextView listHistoryMonth = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryMonth == null) {
                break missingId;
            }

            // Cast after all lookups succeed, so it is never the reported missing view. A root
            // that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            return new HistoryItemBinding((ConstraintLayout) rootView, listHistoryBalance, listHistoryDivider,
                    listHistoryMonth, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
