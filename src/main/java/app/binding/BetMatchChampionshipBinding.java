/*
 * Binds the championship selector layout: a ConstraintLayout root with a title, a chip group, a
 * horizontal scroll view and a more button. inflate inflates detached, optionally attaches to the
 * parent, then calls bind. bind resolves all four children by id in a fixed order and casts the
 * root. It stops at the first child it cannot find and throws with that id's resource name, so
 * later children are not checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public final class BetMatchChampionshipBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipGroup betMatchChampionshipList;

    @NonNull
    public final MaterialButton betMatchChampionshipMore;

    @NonNull
    public final HorizontalScrollView betMatchChampionshipScroll;

    @NonNull
    public final TextView betMatchChampionshipTitle;

    private BetMatchChampionshipBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup betMatchChampionshipList,
                                        @NonNull MaterialButton betMatchChampionshipMore,
                                        @NonNull HorizontalScrollView betMatchChampionshipScroll,
                                        @NonNull TextView betMatchChampionshipTitle) {
        this.rootView = rootView;
        this.betMatchChampionshipList = betMatchChampionshipList;
        this.betMatchChampionshipMore = betMatchChampionshipMore;
        this.betMatchChampionshipScroll = betMatchChampionshipScroll;
        this.betMatchChampionshipTitle = betMatchChampionshipTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BetMatchChampionshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false keeps it
        // detached. The addView below is then the only attach step, and bind gets the inflated
        // root.
        View root = inflater.inflate(R.layout.adapter_bet_match_championship, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BetMatchChampionshipBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups run list, more, scroll, title. If both the scroll view and the title are absent,
        // id still holds the scroll id when the block is left, so only that name reaches the
        // message.
        missingId: {
            id = R.id.bet_match_championship_list;
            ChipGroup betMatchChampionshipList = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipList == null) {
                break missingId;
            }

            id = R.id.bet_match_championship_more;
            MaterialButton betMatchChampionshipMore = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipMore == null) {
                break missingId;
            }

            id = R.id.bet_match_championship_scroll;
            HorizontalScrollView betMatchChampionshipScroll = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipScroll == null) {
                break missingId;
            }

            id = R.id.bet_match_championship_title;
            TextView betMatchChampionshipTitle = ViewBindings.findChildViewById(rootView, id);
            if (betMatchChampionshipTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is given a root that is not a
            // ConstraintLayout, even when every child was found.
            return new BetMatchChampionshipBinding((ConstraintLayout) rootView, betMatchChampionshipList,
                    betMatchChampionshipMore, betMatchChampionshipScroll, betMatchChampionshipTitle);
        }
        // Runs only after a break. getResourceName turns the numeric id into its package:type/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
