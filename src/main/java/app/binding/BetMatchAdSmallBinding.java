/*
 * Binds the adapter_bet_match_ad_small layout and differs from BetMatchAdMediumBinding only in the
 * layout it inflates. Both bind methods look up the same bet_match_ad id and cast the root to
 * FrameLayout, so callers reach the ad view the same way in either size.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFNativeAdView;

public final class BetMatchAdSmallBinding {
    private final FrameLayout rootView;

    public final CFNativeAdView ad;

    private BetMatchAdSmallBinding(FrameLayout rootView, CFNativeAdView betMatchAd) {
        this.rootView = rootView;
        this.ad = betMatchAd;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BetMatchAdSmallBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that parent only resolves layout parameters; attaching happens
        // below, and fails if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_bet_match_ad_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BetMatchAdSmallBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bet_match_ad;
            CFNativeAdView betMatchAd = ViewBindings.findChildViewById(rootView, id);
            if (betMatchAd == null) {
                break missingId;
            }

            return new BetMatchAdSmallBinding((FrameLayout) rootView, betMatchAd);
        }
        // With one required child, this can only report bet_match_ad.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
