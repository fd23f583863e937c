/*
 * Binds one FAQ list item: a LinearLayoutCompat root with a single text view. inflate creates it
 * detached, optionally attaches it, then calls bind. bind finds the text view by id and casts the
 * root, throwing with the id's name when the text view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class FaqItemBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView listItemFaqText;

    private FaqItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView listItemFaqText) {
        this.rootView = rootView;
        this.listItemFaqText = listItemFaqText;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it. The
        // view is handed to bind in either case.
        View root = inflater.inflate(R.layout.list_item_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // With one lookup, the only id that can appear in the error is list_item_faq_text.
        missingId: {
            id = R.id.list_item_faq_text;
            TextView listItemFaqText = ViewBindings.findChildViewById(rootView, id);
            if (listItemFaqText == null) {
                break missingId;
            }

            return new FaqItemBinding((LinearLayoutCompat) rootView, listItemFaqText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
