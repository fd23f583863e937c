/*
 * Binds a consent-agreement row from adapter_account_consent_agreement to typed fields: title,
 * description, explanation and see-more texts, a separator, and accept/deny radio buttons. inflate
 * builds the view tree and passes it to bind. bind looks up all seven children by id and builds
 * the holder only once every lookup succeeds. Callers read the public fields and place getRoot in
 * the parent; each bind call returns a new holder over the given tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class AccountConsentAgreement {
    public final TextView description;
    public final TextView explanation;
    public final TextView explanationSeeMore;
    public final RadioButton optionAccept;
    public final RadioButton optionDeny;
    private final LinearLayout rootView;
    public final View separator;
    public final TextView title;

    private AccountConsentAgreement(LinearLayout rootView, TextView description, TextView explanation, TextView explanationSeeMore, RadioButton optionAccept, RadioButton optionDeny, View separator, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.explanation = explanation;
        this.explanationSeeMore = explanationSeeMore;
        this.optionAccept = optionAccept;
        this.optionDeny = optionDeny;
        this.separator = separator;
        this.title = title;
    }

    public static AccountConsentAgreement bind(View rootView) {
        // id is reassigned before each lookup so that, when a nested check fails, it names the
        // first missing view. For example, with no see-more text, id holds
        // account_consent_agreement_explanation_see_more when control drops to the throw.
        int id = R.id.account_consent_agreement_description;
        TextView description = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_description);
        if (description != null) {
            id = R.id.account_consent_agreement_explanation;
            TextView explanation = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_explanation);
            if (explanation != null) {
                id = R.id.account_consent_agreement_explanation_see_more;
                TextView explanationSeeMore = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_explanation_see_more);
                if (explanationSeeMore != null) {
                    id = R.id.account_consent_agreement_option_accept;
                    RadioButton optionAccept = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_option_accept);
                    if (optionAccept != null) {
                        id = R.id.account_consent_agreement_option_deny;
                        RadioButton optionDeny = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_option_deny);
                        if (optionDeny != null) {
                            id = R.id.account_consent_agreement_separator;
                            View separator = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_separator);
                            if (separator != null) {
                                id = R.id.account_consent_agreement_title;
                                TextView title = ViewBindings.findChildViewById(rootView, R.id.account_consent_agreement_title);
                                if (title != null) {
                                    // The cast assumes the layout root is a LinearLayout; any
                                    // other root type throws ClassCastException even after every
                                    // child was found.
                                    return new AccountConsentAgreement((LinearLayout) rootView, description, explanation, explanationSeeMore, optionAccept, optionDeny, separator, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the tracked numeric id into a readable resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AccountConsentAgreement inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the parent only supplies layout
        // params. The add below happens before bind, so a missing child throws while the root is
        // already attached. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_account_consent_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
