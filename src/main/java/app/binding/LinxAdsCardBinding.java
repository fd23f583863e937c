/*
 * Binds an ad card layout: a LinearLayoutCompat root holding a MaterialCardView, an image, a title
 * and a RecyclerView. inflate creates the layout detached, attaches it when asked, and passes it
 * to bind. bind resolves the four children by id in order and casts the root. The first child not
 * found ends the lookups, and bind throws with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class LinxAdsCardBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final MaterialCardView homeLinxAdsCard;

    @NonNull
    public final AppCompatImageView linxAdSpotImage;

    @NonNull
    public final AppCompatTextView linxAdSpotTitle;

    /**
     * RecyclerView found under the id linx_rv. The binding exposes it but sets no adapter or
     * layout manager.
     */
    @NonNull
    public final RecyclerView linxRv;

    private LinxAdsCardBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialCardView homeLinxAdsCard,
                               @NonNull AppCompatImageView linxAdSpotImage, @NonNull AppCompatTextView linxAdSpotTitle,
                               @NonNull RecyclerView linxRv) {
        this.rootView = rootView;
        this.homeLinxAdsCard = homeLinxAdsCard;
        this.linxAdSpotImage = linxAdSpotImage;
        this.linxAdSpotTitle = linxAdSpotTitle;
        this.linxRv = linxRv;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LinxAdsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attachToRoot false keeps the returned view the layout root while
        // letting the parent build its layout params.
        View root = inflater.inflate(R.layout.comp_linx, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinxAdsCardBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups run card, image, title, list. If the image is absent, id holds
        // linx_ad_spot_image when the block is left, and the title and list are not checked.
        missingId: {
            id = R.id.home_linx_ads_card;
            MaterialCardView homeLinxAdsCard = ViewBindings.findChildViewById(rootView, id);
            if (homeLinxAdsCard == null) {
                break missingId;
            }

            id = R.id.linx_ad_spot_image;
            AppCompatImageView linxAdSpotImage = ViewBindings.findChildViewById(rootView, id);
            if (linxAdSpotImage == null) {
                break missingId;
            }

            id = R.id.linx_ad_spot_title;
            AppCompatTextView linxAdSpotTitle = ViewBindings.findChildViewById(rootView, id);
            if (linxAdSpotTitle == null) {
                break missingId;
            }

            id = R.id.linx_rv;
            RecyclerView linxRv = ViewBindings.findChildViewById(rootView, id);
            if (linxRv == null) {
                break missingId;
            }

            return new LinxAdsCardBinding((LinearLayoutCompat) rootView, homeLinxAdsCard, linxAdSpotImage,
                    linxAdSpotTitle, linxRv);
        }
        // Only reached after a break. The message is the prefix followed by the resolved resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
