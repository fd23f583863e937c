/*
 * Binds adapter_home_network_availability: a ConstraintLayout with title, available, total and
 * due-date texts and a LinearProgressIndicator. inflate builds the tree unattached and passes it
 * to bind. bind looks up five ids in order and returns a binding only when all are present;
 * otherwise it throws with the name of the first id absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class HomeNetworkAvailabilityBinding {
    private final ConstraintLayout rootView;

    /**
     * Taken from home_network_available. dueDate, progress and total drop the home_network prefix,
     * networkAvailable drops only home, and homeNetworkTitle keeps it.
     */
    public final TextView networkAvailable;

    public final TextView dueDate;

    /**
     * Taken from home_network_progress.
     */
    public final LinearProgressIndicator progress;

    public final TextView homeNetworkTitle;

    public final TextView total;

    private HomeNetworkAvailabilityBinding(ConstraintLayout rootView, TextView homeNetworkAvailable,
            TextView homeNetworkDueDate, LinearProgressIndicator homeNetworkProgress,
            TextView homeNetworkTitle, TextView homeNetworkTotal) {
        this.rootView = rootView;
        this.networkAvailable = homeNetworkAvailable;
        this.dueDate = homeNetworkDueDate;
        this.progress = homeNetworkProgress;
        this.homeNetworkTitle = homeNetworkTitle;
        this.total = homeNetworkTotal;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeNetworkAvailabilityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets false, so parent only resolves layout parameters; addView below does
        // any attaching.
        View root = inflater.inflate(R.layout.adapter_home_network_availability, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeNetworkAvailabilityBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.home_network_available;
            TextView homeNetworkAvailable = ViewBindings.findChildViewById(rootView, id);
            if (homeNetworkAvailable == null) {
                break missingId;
            }

            id = R.id.home_network_due_date;
            TextView homeNetworkDueDate = ViewBindings.findChildViewById(rootView, id);
            if (homeNetworkDueDate == null) {
                break missingId;
            }

            id = R.id.home_network_progress;
            LinearProgressIndicator homeNetworkProgress = ViewBindings.findChildViewById(rootView, id);
            if (homeNetworkProgress == null) {
                break missingId;
            }

            id = R.id.home_network_title;
            TextView homeNetworkTitle = ViewBindings.findChildViewById(rootView, id);
            if (homeNetworkTitle == null) {
                break missingId;
            }

            id = R.id.home_network_total;
            TextView homeNetworkTotal = ViewBindings.findChildViewById(rootView, id);
            if (homeNetworkTotal == null) {
                break missingId;
            }

            // The constructor takes four TextViews by position; swapping any two would compile yet
            // bind the wrong texts.
            return new HomeNetworkAvailabilityBinding((ConstraintLayout) rootView, homeNetworkAvailable,
                    homeNetworkDueDate, homeNetworkProgress, homeNetworkTitle, homeNetworkTotal);
        }
        // For example, with the title present but the total missing, id was last set to
        // home_network_total and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
