/*
 * Binds a CardView layout holding a title and negative and positive buttons. Only bind is
 * provided, so the view must be inflated elsewhere and passed in. bind finds the negative button,
 * the positive button and the title in that order, throws naming the first one missing, and casts
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class PackageRedemptionBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The negative and positive buttons have distinct ids. The binding attaches no click handling
     * to either.
     */
    @NonNull
    public final Button packageRedemptionButtonNegative;

    @NonNull
    public final Button packageRedemptionButtonPositive;

    @NonNull
    public final AppCompatTextView packageRedemptionTitle;

    private PackageRedemptionBinding(@NonNull CardView rootView,
                                     @NonNull Button packageRedemptionButtonNegative,
                                     @NonNull Button packageRedemptionButtonPositive,
                                     @NonNull AppCompatTextView packageRedemptionTitle) {
        this.rootView = rootView;
        this.packageRedemptionButtonNegative = packageRedemptionButtonNegative;
        this.packageRedemptionButtonPositive = packageRedemptionButtonPositive;
        this.packageRedemptionTitle = packageRedemptionTitle;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PackageRedemptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // If the positive button is missing, the negative one has already been found but is
        // discarded, and the message names package_redemption_button_positive.
        missingId: {
            id = R.id.package_redemption_button_negative;
            Button packageRedemptionButtonNegative = ViewBindings.findChildViewById(rootView, id);
            if (packageRedemptionButtonNegative == null) {
                break missingId;
            }

            id = R.id.package_redemption_button_positive;
            Button packageRedemptionButtonPositive = ViewBindings.findChildViewById(rootView, id);
            if (packageRedemptionButtonPositive == null) {
                break missingId;
            }

            id = R.id.package_redemption_title;
            AppCompatTextView packageRedemptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (packageRedemptionTitle == null) {
                break missingId;
            }

            // The CardView cast comes after the lookups, so a wrong root type throws
            // ClassCastException only once all three children exist.
            return new PackageRedemptionBinding((CardView) rootView, packageRedemptionButtonNegative,
                    packageRedemptionButtonPositive, packageRedemptionTitle);
        }
        // Only reached via a break, with id holding the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
