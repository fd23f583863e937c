/*
 * Binds the fragment_hub screen: a tab layout, a ViewPager2 and a toolbar inside a
 * LinearLayoutCompat root. bind finds the tab layout, then the pager, then the toolbar view. Only
 * after all three are present does it wrap the toolbar in a HomeToolbarBinding. inflate inflates
 * detached, optionally attaches the root to parent, and returns the bound holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import br.com.bellalio.clarofree.R;

import com.google.android.material.tabs.TabLayout;

public final class ChallengeHubFragment {
    private final LinearLayoutCompat rootView;
    public final TabLayout fragmentChallengeHubTabLayout;
    public final HomeToolbarBinding fragmentHubToolbar;
    public final ViewPager2 fragmentChallengeHubViewPager;

    private ChallengeHubFragment(LinearLayoutCompat rootView, TabLayout tabLayout, ViewPager2 viewPager, HomeToolbarBinding toolbar) {
        this.rootView = rootView;
        this.fragmentChallengeHubTabLayout = tabLayout;
        this.fragmentChallengeHubViewPager = viewPager;
        this.fragmentHubToolbar = toolbar;
    }

    public static ChallengeHubFragment bind(View rootView) {
        int id = R.id.fragment_challenge_hub_tab_layout;
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.fragment_challenge_hub_tab_layout);
        if (tabLayout != null) {
            id = R.id.fragment_challenge_hub_view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.fragment_challenge_hub_view_pager);
            if (viewPager != null) {
                id = R.id.fragment_hub_toolbar;
                // The toolbar is found as a plain View because it is handed to
                // HomeToolbarBinding.bind as that binding's root. That call runs only after this
                // null check, so a missing toolbar is reported here as fragment_hub_toolbar.
                View toolbar = ViewBindings.findChildViewById(rootView, R.id.fragment_hub_toolbar);
                if (toolbar != null) {
                    return new ChallengeHubFragment((LinearLayoutCompat) rootView, tabLayout, viewPager, HomeToolbarBinding.bind(toolbar));
                }
            }
        }
        // The order of lookups fixes which id is reported: with both the pager and the toolbar
        // missing, the message names only fragment_challenge_hub_view_pager.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ChallengeHubFragment inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_hub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
