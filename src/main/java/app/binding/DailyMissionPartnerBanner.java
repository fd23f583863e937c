/*
 * Binds a partner banner card from adapter_daily_mission_partner_banner: an image and a
 * ProgressBar inside a MaterialCardView root. bind requires both children and throws with the name
 * of the first missing id. inflate inflates detached, adds the root to parent on request, then
 * binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class DailyMissionPartnerBanner {
    private final MaterialCardView rootView;
    public final AppCompatImageView image;
    public final ProgressBar loading;

    private DailyMissionPartnerBanner(MaterialCardView rootView, AppCompatImageView image, ProgressBar loading) {
        this.rootView = rootView;
        this.image = image;
        this.loading = loading;
    }

    public static DailyMissionPartnerBanner bind(View rootView) {
        // The image is looked up before loading, so when both are absent the message names
        // daily_mission_partner_banner_image.
        int id = R.id.daily_mission_partner_banner_image;
        AppCompatImageView image = ViewBindings.findChildViewById(rootView, R.id.daily_mission_partner_banner_image);
        if (image != null) {
            id = R.id.daily_mission_partner_banner_loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.daily_mission_partner_banner_loading);
            if (loading != null) {
                // The cast fails with ClassCastException if the layout root is not a
                // MaterialCardView.
                return new DailyMissionPartnerBanner((MaterialCardView) rootView, image, loading);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static DailyMissionPartnerBanner inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater generate layout params for that
        // parent; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_daily_mission_partner_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public MaterialCardView getRoot() {
        return this.rootView;
    }
}
