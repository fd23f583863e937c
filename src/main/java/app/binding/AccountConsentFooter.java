/*
 * Binds the consent footer from adapter_account_consent_footer, exposing its remember and save
 * buttons and the ConstraintLayout root. inflate creates the tree and hands it to bind, which
 * requires both buttons and throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class AccountConsentFooter {
    public final MaterialButton remember;
    private final ConstraintLayout rootView;
    public final MaterialButton save;

    private AccountConsentFooter(ConstraintLayout rootView, MaterialButton remember, MaterialButton save) {
        this.rootView = rootView;
        this.remember = remember;
        this.save = save;
    }

    public static AccountConsentFooter bind(View rootView) {
        // id tracks the lookup in progress. If remember is missing, the message names
        // account_consent_footer_remember; if only save is missing, it names
        // account_consent_footer_save.
        int id = R.id.account_consent_footer_remember;
        MaterialButton remember = ViewBindings.findChildViewById(rootView, R.id.account_consent_footer_remember);
        if (remember != null) {
            id = R.id.account_consent_footer_save;
            MaterialButton save = ViewBindings.findChildViewById(rootView, R.id.account_consent_footer_save);
            if (save != null) {
                return new AccountConsentFooter((ConstraintLayout) rootView, remember, save);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AccountConsentFooter inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, so parent only supplies layout params; with
        // attachToParent true, a null parent fails in addView.
        View root = inflater.inflate(R.layout.adapter_account_consent_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
