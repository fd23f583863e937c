/*
 * Binds a list action row from list_action_item: start and end icons and a text inside a
 * ConstraintLayout root. bind casts the root first, finds the three children in order, and throws
 * naming the first missing one. inflate inflates detached, optionally attaches the root, then
 * binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ListActionItem {
    /**
     * This field holds the same object as rootView, because bind passes the cast root for both, so
     * callers can reach the root without getRoot.
     */
    public final ConstraintLayout listActionItemContainer;
    public final ImageView endIcon;
    public final ImageView listActionItemStartIcon;
    public final AppCompatTextView listActionItemText;
    private final ConstraintLayout rootView;

    private ListActionItem(ConstraintLayout rootView, ConstraintLayout container, ImageView endIcon, ImageView startIcon, AppCompatTextView text) {
        this.rootView = rootView;
        this.listActionItemContainer = container;
        this.endIcon = endIcon;
        this.listActionItemStartIcon = startIcon;
        this.listActionItemText = text;
    }

    public static ListActionItem bind(View rootView) {
        // The cast runs before any lookup, so a wrong root type throws ClassCastException even
        // when children are also missing.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // For example, with the end icon present but no start icon, id is
        // list_action_item_start_icon when the throw runs.
        int id = R.id.list_action_item_end_icon;
        ImageView endIcon = ViewBindings.findChildViewById(rootView, R.id.list_action_item_end_icon);
        if (endIcon != null) {
            id = R.id.list_action_item_start_icon;
            ImageView startIcon = ViewBindings.findChildViewById(rootView, R.id.list_action_item_start_icon);
            if (startIcon != null) {
                id = R.id.list_action_item_text;
                AppCompatTextView text = ViewBindings.findChildViewById(rootView, R.id.list_action_item_text);
                if (text != null) {
                    return new ListActionItem(constraintLayout, constraintLayout, endIcon, startIcon, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ListActionItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.list_action_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
