/*
 * Binds the comp_error layout: a ConstraintLayout holding an error icon, an error text and a
 * button. inflate creates the tree unattached, optionally adds it to parent and passes it to bind.
 * bind finds the button, the icon and the text in that order and throws, naming the first id not
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ErrorViewBinding {
    private final ConstraintLayout rootView;

    public final Button compErrorBtn;

    /**
     * Taken from comp_error_icon; this field and errorText drop the comp prefix, while
     * compErrorBtn keeps it.
     */
    public final AppCompatImageView errorIcon;

    public final AppCompatTextView errorText;

    private ErrorViewBinding(ConstraintLayout rootView, Button compErrorBtn,
            AppCompatImageView compErrorIcon, AppCompatTextView compErrorText) {
        this.rootView = rootView;
        this.compErrorBtn = compErrorBtn;
        this.errorIcon = compErrorIcon;
        this.errorText = compErrorText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets false, so parent only resolves layout parameters; attaching happens
        // through addView below, which fails if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.comp_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorViewBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.comp_error_btn;
            Button compErrorBtn = ViewBindings.findChildViewById(rootView, id);
            if (compErrorBtn == null) {
                break missingId;
            }

            id = R.id.comp_error_icon;
            AppCompatImageView compErrorIcon = ViewBindings.findChildViewById(rootView, id);
            if (compErrorIcon == null) {
                break missingId;
            }

            id = R.id.comp_error_text;
            AppCompatTextView compErrorText = ViewBindings.findChildViewById(rootView, id);
            if (compErrorText == null) {
                break missingId;
            }

            // Casting throws ClassCastException if the root is not a ConstraintLayout.
            return new ErrorViewBinding((ConstraintLayout) rootView, compErrorBtn, compErrorIcon,
                    compErrorText);
        }
        // Because id is reassigned before each lookup, a layout missing only comp_error_text
        // reports comp_error_text here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
