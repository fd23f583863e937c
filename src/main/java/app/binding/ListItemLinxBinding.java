/*
 * Binds one product card in a list: a MaterialCardView root holding a button, a ConstraintLayout
 * data container, a publisher image, and text views for the publisher, discount, title,
 * description, price and installment details. inflate creates the card detached, attaches it on
 * request, and hands it to bind. bind resolves ten children by id in a fixed order, stops at the
 * first one missing and throws with its resource name. It casts the root only once all ten are
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class ListItemLinxBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Declared as Button, so the view with this id must be a Button or a subclass, or the
     * assignment in bind fails at runtime with ClassCastException.
     */
    @NonNull
    public final Button linxCardButtonText;

    /**
     * Only the existence of this ConstraintLayout is required. bind does not check that the text
     * views sit inside it.
     */
    @NonNull
    public final ConstraintLayout linxCardDataContainer;

    @NonNull
    public final TextView linxCardDiscountText;

    @NonNull
    public final AppCompatImageView linxCardPublisherImage;

    @NonNull
    public final TextView linxCardPublisherText;

    @NonNull
    public final TextView linxDescription;

    @NonNull
    public final TextView linxInstallmentByMonth;

    @NonNull
    public final TextView linxInstallmentPlot;

    @NonNull
    public final TextView linxPrice;

    @NonNull
    public final TextView linxTitle;

    /**
     * Each argument is stored as-is in the field of the same name. Every one is non-null because
     * bind calls this only after all lookups succeed.
     */
    private ListItemLinxBinding(@NonNull MaterialCardView rootView, @NonNull Button linxCardButtonText,
                                @NonNull ConstraintLayout linxCardDataContainer,
                                @NonNull TextView linxCardDiscountText,
                                @NonNull AppCompatImageView linxCardPublisherImage,
                                @NonNull TextView linxCardPublisherText,
                                @NonNull TextView linxDescription,
                                @NonNull TextView linxInstallmentByMonth,
                                @NonNull TextView linxInstallmentPlot,
                                @NonNull TextView linxPrice,
                                @NonNull TextView linxTitle) {
        this.rootView = rootView;
        this.linxCardButtonText = linxCardButtonText;
        this.linxCardDataContainer = linxCardDataContainer;
        this.linxCardDiscountText = linxCardDiscountText;
        this.linxCardPublisherImage = linxCardPublisherImage;
        this.linxCardPublisherText = linxCardPublisherText;
        this.linxDescription = linxDescription;
        this.linxInstallmentByMonth = linxInstallmentByMonth;
        this.linxInstallmentPlot = linxInstallmentPlot;
        this.linxPrice = linxPrice;
        this.linxTitle = linxTitle;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemLinxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // When attachToParent is true, parent must be non-null. attachToRoot false keeps the
        // returned view the card itself.
        View root = inflater.inflate(R.layout.list_item_linx, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemLinxBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups follow the field order. For example, with the price view absent, the first eight
        // checks pass, the block exits with id set to linx_price, and the title is never looked
        // up.
        missingId: {
            id = R.id.linx_card_button_text;
            Button linxCardButtonText = ViewBindings.findChildViewById(rootView, id);
            if (linxCardButtonText == null) {
                break missingId;
            }

            id = R.id.linx_card_data_container;
            ConstraintLayout linxCardDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (linxCardDataContainer == null) {
                break missingId;
            }

            id = R.id.linx_card_discount_text;
            TextView linxCardDiscountText = ViewBindings.findChildViewById(rootView, id);
            if (linxCardDiscountText == null) {
                break missingId;
            }

            id = R.id.linx_card_publisher_image;
            AppCompatImageView linxCardPublisherImage = ViewBindings.findChildViewById(rootView, id);
            if (linxCardPublisherImage == null) {
                break missingId;
            }

            id = R.id.linx_card_publisher_text;
            TextView linxCardPublisherText = ViewBindings.findChildViewById(rootView, id);
            if (linxCardPublisherText == null) {
                break missingId;
            }

            id = R.id.linx_description;
            TextView linxDescription = ViewBindings.findChildViewById(rootView, id);
            if (linxDescription == null) {
                break missingId;
            }

            id = R.id.linx_installment_by_month;
            TextView linxInstallmentByMonth = ViewBindings.findChildViewById(rootView, id);
            if (linxInstallmentByMonth == null) {
                break missingId;
            }

            id = R.id.linx_installment_plot;
            TextView linxInstallmentPlot = ViewBindings.findChildViewById(rootView, id);
            if (linxInstallmentPlot == null) {
                break missingId;
            }

            id = R.id.linx_price;
            TextView linxPrice = ViewBindings.findChildViewById(rootView, id);
            if (linxPrice == null) {
                break missingId;
            }

            // Last lookup. When it succeeds, control falls through to the return and never reaches
            // the error code.
            id = R.id.linx_title;
            TextView linxTitle = ViewBindings.findChildViewById(rootView, id);
            if (linxTitle == null) {
                break missingId;
            }

            // The MaterialCardView cast runs only after all ten children are found, so a root of
            // another type throws ClassCastException rather than the missing-view error.
            return new ListItemLinxBinding((MaterialCardView) rootView, linxCardButtonText, linxCardDataContainer,
                    linxCardDiscountText, linxCardPublisherImage, linxCardPublisherText, linxDescription,
                    linxInstallmentByMonth, linxInstallmentPlot, linxPrice, linxTitle);
        }
        // getResourceName turns the stored numeric id into its package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
