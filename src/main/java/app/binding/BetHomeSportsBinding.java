/*
 * Inflates or wraps the adapter_bet_home_sports layout and keeps direct references to its
 * highlight view, icon and name label under a MaterialCardView root. inflate builds the view tree
 * and hands it to bind. bind looks up each child by id in a fixed order and either returns a
 * filled-in instance or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class BetHomeSportsBinding {
    /**
     * Kept private and reached through getRoot, so callers get the card itself as the view to
     * place in a container.
     */
    private final MaterialCardView rootView;

    public final View betHomeSportHighlight;

    public final AppCompatImageView icon;

    public final TextView name;

    private BetHomeSportsBinding(MaterialCardView rootView, View betHomeSportHighlight,
            AppCompatImageView betHomeSportIcon, TextView betHomeSportName) {
        this.rootView = rootView;
        this.betHomeSportHighlight = betHomeSportHighlight;
        this.icon = betHomeSportIcon;
        this.name = betHomeSportName;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    public static BetHomeSportsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached, so a non-null parent only supplies layout
        // parameters and attaching is done by hand below; if attachToParent is true and parent is
        // null, addView is called on null.
        View root = inflater.inflate(R.layout.adapter_bet_home_sports, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BetHomeSportsBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bet_home_sport_highlight;
            View betHomeSportHighlight = ViewBindings.findChildViewById(rootView, id);
            if (betHomeSportHighlight == null) {
                break missingId;
            }

            id = R.id.bet_home_sport_icon;
            AppCompatImageView betHomeSportIcon = ViewBindings.findChildViewById(rootView, id);
            if (betHomeSportIcon == null) {
                break missingId;
            }

            id = R.id.bet_home_sport_name;
            TextView betHomeSportName = ViewBindings.findChildViewById(rootView, id);
            if (betHomeSportName == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's root is not a
            // MaterialCardView.
            return new BetHomeSportsBinding((MaterialCardView) rootView, betHomeSportHighlight,
                    betHomeSportIcon, betHomeSportName);
        }
        // Reached only through a break, with id still holding the failed lookup; for example, with
        // the highlight found and the icon missing, the message ends in id/bet_home_sport_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
