/*
 * Wraps a layout whose root is itself an ArtemisAdsView, so no child lookups are needed. inflate
 * creates the view detached, attaches it if asked, and bind casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.bellalio.aa.ads.modules.widget.ArtemisAdsView;
import br.com.bellalio.clarofree.R;

public final class ArtemisBannerBinding {
    @NonNull
    private final ArtemisAdsView rootView;

    private ArtemisBannerBinding(@NonNull ArtemisAdsView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ArtemisAdsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ArtemisBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root instead of the parent, so bind
        // always gets the ArtemisAdsView. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.list_package_artemis_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArtemisBannerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ArtemisBannerBinding((ArtemisAdsView) rootView);
    }
}
