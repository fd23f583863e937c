/*
 * Binds a banner card: a MaterialCardView root with one image child. inflate builds it detached,
 * attaches it when asked, and calls bind. bind finds the image by id and casts the root, throwing
 * with the image id's name if the image is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class ProfileAppsBannerBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Looked up by profile_apps_banner. The binding sets no image on it.
     */
    @NonNull
    public final AppCompatImageView profileAppsBanner;

    private ProfileAppsBannerBinding(@NonNull MaterialCardView rootView,
                                     @NonNull AppCompatImageView profileAppsBanner) {
        this.rootView = rootView;
        this.profileAppsBanner = profileAppsBanner;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileAppsBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is only dereferenced when attachToParent is true, so a null parent works when it
        // is false.
        View root = inflater.inflate(R.layout.comp_minha_claro_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileAppsBannerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // With one lookup, the only possible error names profile_apps_banner. A root that is not a
        // MaterialCardView passes this check and then fails the cast.
        missingId: {
            id = R.id.profile_apps_banner;
            AppCompatImageView profileAppsBanner = ViewBindings.findChildViewById(rootView, id);
            if (profileAppsBanner == null) {
                break missingId;
            }

            return new ProfileAppsBannerBinding((MaterialCardView) rootView, profileAppsBanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
