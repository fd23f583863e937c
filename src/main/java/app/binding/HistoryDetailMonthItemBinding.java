/*
 * Binds list_history_detail_month_item: a ConstraintLayout with a month label, a month balance
 * label and a divider. inflate creates the view without attaching it and passes it to bind. bind
 * checks those three ids in order and throws, naming the first one missing. The root is exposed
 * twice, through getRoot and through the listHistoryMonthItem field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HistoryDetailMonthItemBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView listHistoryDetailMonth;

    public final AppCompatTextView listHistoryDetailMonthBalance;

    /**
     * Looked up by list_history_divider, the same id HistoryDetailDayItemBinding uses for its
     * divider.
     */
    public final View listHistoryDivider;

    /**
     * Filled from the constructor parameter listItemDayMonthDetail, which is the root cast, not a
     * looked-up child.
     */
    public final ConstraintLayout listHistoryMonthItem;

    private HistoryDetailMonthItemBinding(ConstraintLayout rootView,
            AppCompatTextView listHistoryDetailMonth,
            AppCompatTextView listHistoryDetailMonthBalance,
            View listHistoryDivider, ConstraintLayout listItemDayMonthDetail) {
        this.rootView = rootView;
        this.listHistoryDetailMonth = listHistoryDetailMonth;
        this.listHistoryDetailMonthBalance = listHistoryDetailMonthBalance;
        this.listHistoryDivider = listHistoryDivider;
        this.listHistoryMonthItem = listItemDayMonthDetail;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HistoryDetailMonthItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; a true attachToParent with a null parent fails on addView.
        View root = inflater.inflate(R.layout.list_history_detail_month_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HistoryDetailMonthItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.list_history_detail_month;
            AppCompatTextView listHistoryDetailMonth = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryDetailMonth == null) {
                break missingId;
            }

            id = R.id.list_history_detail_month_balance;
            AppCompatTextView listHistoryDetailMonthBalance = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryDetailMonthBalance == null) {
                break missingId;
            }

            id = R.id.list_history_divider;
            View listHistoryDivider = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryDivider == null) {
                break missingId;
            }

            // Here the cast comes after all three lookups, so a missing child is reported before a
            // wrong root type would be.
            ConstraintLayout listItemDayMonthDetail = (ConstraintLayout) rootView;

            return new HistoryDetailMonthItemBinding((ConstraintLayout) rootView,
                    listHistoryDetailMonth, listHistoryDetailMonthBalance, listHistoryDivider,
                    listItemDayMonthDetail);
        }
        // With the month label present but the balance missing, id is
        // list_history_detail_month_balance and that name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
