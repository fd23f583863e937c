/*
 * Binds the championship panel layout, a LinearLayout root with a close icon, a chip group and a
 * title. Only bind is offered, so callers pass in a view already inflated elsewhere. bind finds
 * the three children by id in order and throws naming the first one missing. The container field
 * is the root itself, not a separate child.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.chip.ChipGroup;

public final class BetMatchChampionshipPanelBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView betMatchChampionshipClose;

    @NonNull
    public final ChipGroup betMatchChampionshipList;

    /**
     * Same object as rootView. bind sets it from the root cast, not from an id lookup.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView betMatchChampionshipTitle;

    private BetMatchChampionshipPanelBinding(@NonNull LinearLayout rootView,
                                             @NonNull AppCompatImageView betMatchChampionshipClose,
                                             @NonNull ChipGroup betMatchChampionshipList,
                                             @NonNull LinearLayout container,
                                             @NonNull TextView betMatchChampionshipTitle) {
        this.rootView = rootView;
        this.betMatchChampionshipClose = betMatchChampionshipClose;
        this.betMatchChampionshipList = betMatchChampionshipList;
        this.container = container;
        this.betMatchChampionshipTitle = betMatchChampionshipTitle;
    }

    @NonNull
    public static BetMatchChampionshipPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.bet_match_championship_close;
            AppCompatImageView betMatchChampionshipClose = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipClose == null) {
                break missingId;
            }

            id = R.id.bet_match_championship_list;
            ChipGroup betMatchChampionshipList = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipList == null) {
                break missingId;
            }

            // No lookup is done here, so the container can never be the reported missing view. The
            // cast sits between lookups, so a root that is not a LinearLayout throws
            // ClassCastException before the title is checked.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.bet_match_championship_title;
            TextView betMatchChampionshipTitle = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipTitle == null) {
                break missingId;
            }

            // container is passed twice, so both rootView and the public container field hold the
            // root.
            return new BetMatchChampionshipPanelBinding(container, betMatchChampionshipClose,
                    betMatchChampionshipList, container, betMatchChampionshipTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
