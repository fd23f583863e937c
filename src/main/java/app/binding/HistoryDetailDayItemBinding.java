/*
 * Binds list_history_detail_day_item: a ConstraintLayout with a divider and two text views for an
 * action and an amount. inflate produces the view unattached and calls bind. bind checks the
 * divider, then the action text, then the amount text, and throws on the first id missing. The
 * root itself is also exposed as a field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class HistoryDetailDayItemBinding {
    private final ConstraintLayout rootView;

    public final View listHistoryDivider;

    /**
     * The same object as rootView; it is not looked up by id.
     */
    public final ConstraintLayout listItemDayDetailRoot;

    public final AppCompatTextView listItemDayDetailAction;

    public final AppCompatTextView listItemDayDetailAmount;

    /**
     * The parameter named listItemDayDetailAction receives the root layout and is stored in
     * listItemDayDetailRoot, while listItemDayDetailAction0 is the text view stored in
     * listItemDayDetailAction.
     */
    private HistoryDetailDayItemBinding(ConstraintLayout rootView, View listHistoryDivider,
            ConstraintLayout listItemDayDetailAction, AppCompatTextView listItemDayDetailAction0,
            AppCompatTextView listItemDayDetailAmount) {
        this.rootView = rootView;
        this.listHistoryDivider = listHistoryDivider;
        this.listItemDayDetailRoot = listItemDayDetailAction;
        this.listItemDayDetailAction = listItemDayDetailAction0;
        this.listItemDayDetailAmount = listItemDayDetailAmount;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HistoryDetailDayItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so parent only provides layout parameters; attaching is done below
        // on request.
        View root = inflater.inflate(R.layout.list_history_detail_day_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HistoryDetailDayItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.list_history_divider;
            View listHistoryDivider = ViewBindings.findChildViewById(rootView, id);
            if (listHistoryDivider == null) {
                break missingId;
            }

            // The root is cast between the divider and action lookups, so a root of another type
            // throws ClassCastException only after the divider has been found.
            ConstraintLayout listItemDayDetailAction = (ConstraintLayout) rootView;

            id = R.id.list_item_day_detail_action;
            AppCompatTextView listItemDayDetailAction0 = ViewBindings.findChildViewById(rootView, id);
            if (listItemDayDetailAction0 == null) {
                break missingId;
            }

            id = R.id.list_item_day_detail_amount;
            AppCompatTextView listItemDayDetailAmount = ViewBindings.findChildViewById(rootView, id);
            if (listItemDayDetailAmount == null) {
                break missingId;
            }

            return new HistoryDetailDayItemBinding((ConstraintLayout) rootView, listHistoryDivider,
                    listItemDayDetailAction, listItemDayDetailAction0, listItemDayDetailAmount);
        }
        // For example, with the divider present but the action text absent, id holds
        // list_item_day_detail_action and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
