/*
 * Binds the bet-match banner layout: a LinearLayout root holding an image and a separator view.
 * inflate creates the layout detached, adds it to the parent when asked, and passes it to bind.
 * bind looks up both children by id and casts the root. A missing child makes bind throw, naming
 * the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class BetMatchBannerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView betMatchBanner;

    @NonNull
    public final View betMatchBannerSeparator;

    private BetMatchBannerBinding(@NonNull LinearLayout rootView,
                                  @NonNull AppCompatImageView betMatchBanner, @NonNull View betMatchBannerSeparator) {
        this.rootView = rootView;
        this.betMatchBanner = betMatchBanner;
        this.betMatchBannerSeparator = betMatchBannerSeparator;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BetMatchBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since it is dereferenced below.
        // Passing false here keeps the returned view the layout root rather than the parent.
        View root = inflater.inflate(R.layout.adapter_bet_match_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BetMatchBannerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // The labeled block is left at the first failed lookup, with id still set to that view, so
        // the code after the block only runs on failure. A successful pass returns from inside the
        // block.
        missingId: {
            id = R.id.bet_match_banner;
            AppCompatImageView betMatchBanner = ViewBindings.findChildViewById(rootView, id);
            if (betMatchBanner == null) {
                break missingId;
            }

            id = R.id.bet_match_banner_separator;
            View betMatchBannerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (betMatchBannerSeparator == null) {
                break missingId;
            }

            return new BetMatchBannerBinding((LinearLayout) rootView, betMatchBanner, betMatchBannerSeparator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
