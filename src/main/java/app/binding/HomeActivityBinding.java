/*
 * Binds the home screen layout: a ConstraintLayout root containing a bottom navigation view and a
 * fragment container view. The one-argument inflate passes a null parent and no attach to the
 * three-argument form, which inflates detached, optionally adds the view to a parent, then calls
 * bind. bind looks up the navigation view first and the fragment container second, and throws
 * naming whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class HomeActivityBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView homeBottomNavigation;

    @NonNull
    public final FragmentContainerView homeFragmentContainerView;

    private HomeActivityBinding(@NonNull ConstraintLayout rootView,
                                @NonNull BottomNavigationView homeBottomNavigation,
                                @NonNull FragmentContainerView homeFragmentContainerView) {
        this.rootView = rootView;
        this.homeBottomNavigation = homeBottomNavigation;
        this.homeFragmentContainerView = homeFragmentContainerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // false for attachToParent is required here, because the parent is null and addView would
        // otherwise be called on it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // If both children are missing, only home_bottom_navigation is reported, because the block
        // is left at the first null.
        missingId: {
            id = R.id.home_bottom_navigation;
            BottomNavigationView homeBottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (homeBottomNavigation == null) {
                break missingId;
            }

            id = R.id.home_fragment_container_view;
            FragmentContainerView homeFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentContainerView == null) {
                break missingId;
            }

            // The root is cast only after both lookups. A root of another type throws
            // ClassCastException instead of the missing-view error.
            return new HomeActivityBinding((ConstraintLayout) rootView, homeBottomNavigation,
                    homeFragmentContainerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
