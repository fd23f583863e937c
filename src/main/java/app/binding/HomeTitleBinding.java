/*
 * Binds adapter_home_title, whose root is a single TextView. The binding exposes that one view
 * both through getRoot and through text, and bind performs no id lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bellalio.clarofree.R;

public final class HomeTitleBinding {
    private final TextView rootView;

    public final TextView text;

    private HomeTitleBinding(TextView rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static HomeTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; attaching happens only through addView below.
        View root = inflater.inflate(R.layout.adapter_home_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeTitleBinding bind(View rootView) {
        // Casting null succeeds, so without this check a binding holding null views would be
        // returned; the message is the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object as the root, with no id lookup; a root that is not a TextView throws
        // ClassCastException.
        TextView text = (TextView) rootView;
        return new HomeTitleBinding((TextView) rootView, text);
    }
}
