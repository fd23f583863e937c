/*
 * Binds list_group_faq, a RelativeLayout holding an icon and a title text. inflate creates the
 * view unattached and passes it to bind, which resolves the icon and then the title. It throws,
 * naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class FaqGroupBinding {
    private final RelativeLayout rootView;

    /**
     * Taken from list_group_faq_icon; both fields drop the list_group_faq prefix of their ids.
     */
    public final ImageView icon;

    public final TextView title;

    private FaqGroupBinding(RelativeLayout rootView, ImageView listGroupFaqIcon,
            TextView listGroupFaqTitle) {
        this.rootView = rootView;
        this.icon = listGroupFaqIcon;
        this.title = listGroupFaqTitle;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FaqGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so parent supplies only layout parameters;
        // addView below attaches when asked.
        View root = inflater.inflate(R.layout.list_group_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FaqGroupBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.list_group_faq_icon;
            ImageView listGroupFaqIcon = ViewBindings.findChildViewById(rootView, id);
            if (listGroupFaqIcon == null) {
                break missingId;
            }

            id = R.id.list_group_faq_title;
            TextView listGroupFaqTitle = ViewBindings.findChildViewById(rootView, id);
            if (listGroupFaqTitle == null) {
                break missingId;
            }

            // Casting throws ClassCastException if the root is not a RelativeLayout.
            return new FaqGroupBinding((RelativeLayout) rootView, listGroupFaqIcon, listGroupFaqTitle);
        }
        // A layout lacking only the title reports list_group_faq_title, since id was set to it
        // just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
