/*
 * Binds the consent header from adapter_account_consent_header, giving typed access to its
 * description text and close icon over a LinearLayout root. bind finds both children by id and
 * throws with the resource name of the first one missing. inflate inflates detached, optionally
 * adds the root to parent, then binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class AccountConsentHeader {
    public final AppCompatImageView close;
    public final TextView description;
    private final LinearLayout rootView;

    private AccountConsentHeader(LinearLayout rootView, TextView description, AppCompatImageView close) {
        this.rootView = rootView;
        this.description = description;
        this.close = close;
    }

    public static AccountConsentHeader bind(View rootView) {
        // The description is looked up under account_consent_agreement_description, the same id
        // constant AccountConsentAgreement uses, so this header layout must declare that id.
        int id = R.id.account_consent_agreement_description;
        TextView description = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_description);
        if (description != null) {
            id = R.id.account_consent_header_close;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, R.id.account_consent_header_close);
            if (close != null) {
                // The cast requires a LinearLayout root.
                return new AccountConsentHeader((LinearLayout) rootView, description, close);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AccountConsentHeader inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_account_consent_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
