/*
 * Binds a layout whose root is a single Chip, with no child views to look up. inflate creates it
 * detached and optionally adds it to the parent, and bind casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.bellalio.clarofree.R;

import com.google.android.material.chip.Chip;

public final class BetMatchChampionshipOptionBinding {
    @NonNull
    private final Chip rootView;

    private BetMatchChampionshipOptionBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static BetMatchChampionshipOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_bet_match_championship_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BetMatchChampionshipOptionBinding bind(@NonNull View rootView) {
        // The explicit check gives a named error even though the parameter is annotated non-null.
        // A root that is not a Chip instead fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BetMatchChampionshipOptionBinding((Chip) rootView);
    }
}
