/*
 * Binds the activity_daily_challenges screen: a LinearLayout root holding a toolbar with a coin
 * count and coin image, the challenge RecyclerView, a footer banner container, a FrameLayout
 * content container and a login-required card. The one-argument inflate passes no parent. The
 * three-argument form inflates unattached and optionally adds the root to parent. Both end in
 * bind, which resolves seven children in a fixed order and throws on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class DailyChallengesBinding {
    private final LinearLayout rootView;

    public final TextView dailyChallengeCoinsToolbar;

    public final FrameLayout footerBanner;

    public final ImageView imageCoinToolbar;

    /**
     * Filled from the view with id daily_challenge_list, passed to the constructor as listView.
     */
    public final RecyclerView challengeList;

    public final Toolbar dailyChallengeToolbar;

    /**
     * Filled from daily_challenge_view.
     */
    public final FrameLayout viewContainer;

    /**
     * Filled from redeem_package_require_login, the only id here without the daily_challenge
     * prefix.
     */
    public final MaterialCardView redeemPackageRequireLogin;

    private DailyChallengesBinding(LinearLayout rootView, TextView coinsToolbar,
            FrameLayout footerBanner, ImageView imageCoinToolbar,
            RecyclerView listView, Toolbar toolbar, FrameLayout viewContainer,
            MaterialCardView viewRequiredLogin) {
        this.rootView = rootView;
        this.dailyChallengeCoinsToolbar = coinsToolbar;
        this.footerBanner = footerBanner;
        this.imageCoinToolbar = imageCoinToolbar;
        this.challengeList = listView;
        this.dailyChallengeToolbar = toolbar;
        this.viewContainer = viewContainer;
        this.redeemPackageRequireLogin = viewRequiredLogin;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DailyChallengesBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has no container to turn the root's layout attributes
        // into layout parameters, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static DailyChallengesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_daily_challenges, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DailyChallengesBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the order below; when several children are missing, only the first in
        // this order is reported.
        missingId: {
            id = R.id.daily_challenge_coins_toolbar;
            TextView coinsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (coinsToolbar == null) {
                break missingId;
            }

            id = R.id.daily_challenge_footer_banner;
            FrameLayout footerBanner = ViewBindings.findChildViewById(rootView, id);
            if (footerBanner == null) {
                break missingId;
            }

            id = R.id.daily_challenge_image_coin_toolbar;
            ImageView imageCoinToolbar = ViewBindings.findChildViewById(rootView, id);
            if (imageCoinToolbar == null) {
                break missingId;
            }

            id = R.id.daily_challenge_list;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.daily_challenge_toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.daily_challenge_view;
            FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewContainer == null) {
                break missingId;
            }

            id = R.id.redeem_package_require_login;
            MaterialCardView viewRequiredLogin = ViewBindings.findChildViewById(rootView, id);
            if (viewRequiredLogin == null) {
                break missingId;
            }

            // Arguments map by position; swapping two of the same type, such as footerBanner and
            // viewContainer, would still compile but bind the wrong views.
            return new DailyChallengesBinding((LinearLayout) rootView, coinsToolbar, footerBanner,
                    imageCoinToolbar, listView, toolbar, viewContainer, viewRequiredLogin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if every child but the toolbar is present, id was last set to
        // daily_challenge_toolbar and that name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
