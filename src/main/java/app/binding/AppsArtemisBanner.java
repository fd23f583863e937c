/*
 * Wraps the adapter_apps_artemis_banner layout, whose FrameLayout root holds a single
 * ArtemisAdsView found by id in bind. inflate builds the tree detached, adds it to parent only
 * when asked, then binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.aa.ads.modules.widget.ArtemisAdsView;
import br.com.bellalio.clarofree.R;

public final class AppsArtemisBanner {
    public final ArtemisAdsView appsArtemisBanner;
    private final FrameLayout rootView;

    private AppsArtemisBanner(FrameLayout rootView, ArtemisAdsView banner) {
        this.rootView = rootView;
        this.appsArtemisBanner = banner;
    }

    public static AppsArtemisBanner bind(View rootView) {
        // With only one required child there is no id tracking; the throw below always names
        // apps_artemis_banner.
        ArtemisAdsView artemisAdsView = ViewBindings.findChildViewById(rootView, R.id.apps_artemis_banner);
        if (artemisAdsView != null) {
            return new AppsArtemisBanner((FrameLayout) rootView, artemisAdsView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.apps_artemis_banner)));
    }

    public static AppsArtemisBanner inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so addView below is the only attach,
        // and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_apps_artemis_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
