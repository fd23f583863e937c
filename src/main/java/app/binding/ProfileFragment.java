/*
 * Binds the fragment_profile screen. It holds an actions RecyclerView, an apps card with its own
 * RecyclerView, a profile container card, an mgm block of input and share cards each with an icon
 * and a title, and a toolbar. bind walks twelve lookups in a fixed order, recording the id of each
 * before it runs, and throws with the resource name of the first one that returns null. Only when
 * all succeed is the toolbar view wrapped by HomeToolbarBinding.bind and everything handed to the
 * constructor with the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class ProfileFragment {
    public final RecyclerView actionsList;
    public final CardView profileAppsCard;
    public final RecyclerView appsList;
    public final LinearLayout profileMgmContainer;
    public final CardView mgmInputCard;
    public final ImageView mgmInputIcon;
    public final AppCompatTextView mgmInputTitle;
    public final CardView mgmShareCard;
    public final ImageView mgmShareIcon;
    public final AppCompatTextView mgmShareTitle;
    public final CardView profileContainer;
    private final LinearLayout rootView;
    /**
     * This field holds a nested binding rather than a raw view; bind builds it from the
     * profile_toolbar view only after every other lookup has passed.
     */
    public final HomeToolbarBinding profileToolbar;

    /**
     * The argument order differs from the field declaration order, since profileContainer comes
     * fourth here, after appsList. The call in bind must therefore match this signature.
     */
    private ProfileFragment(LinearLayout rootView, RecyclerView actionsList, CardView appsCard, RecyclerView appsList, CardView profileContainer, LinearLayout mgmContainer, CardView mgmInputCard, ImageView mgmInputIcon, AppCompatTextView mgmInputTitle, CardView mgmShareCard, ImageView mgmShareIcon, AppCompatTextView mgmShareTitle, HomeToolbarBinding toolbar) {
        this.rootView = rootView;
        this.actionsList = actionsList;
        this.profileAppsCard = appsCard;
        this.appsList = appsList;
        this.profileContainer = profileContainer;
        this.profileMgmContainer = mgmContainer;
        this.mgmInputCard = mgmInputCard;
        this.mgmInputIcon = mgmInputIcon;
        this.mgmInputTitle = mgmInputTitle;
        this.mgmShareCard = mgmShareCard;
        this.mgmShareIcon = mgmShareIcon;
        this.mgmShareTitle = mgmShareTitle;
        this.profileToolbar = toolbar;
    }

    public static ProfileFragment bind(View rootView) {
        // id is reset before each lookup. For example, if the first seven succeed and
        // profile_mgm_input_title is missing, the eighth check fails with id holding that
        // constant, and control falls out of the nested blocks to the throw.
        int id = R.id.fragment_profile_actions_list;
        RecyclerView actionsList = ViewBindings.findChildViewById(rootView, R.id.fragment_profile_actions_list);
        if (actionsList != null) {
            id = R.id.profile_apps_card;
            CardView appsCard = ViewBindings.findChildViewById(rootView, R.id.profile_apps_card);
            if (appsCard != null) {
                id = R.id.profile_apps_list;
                RecyclerView appsList = ViewBindings.findChildViewById(rootView, R.id.profile_apps_list);
                if (appsList != null) {
                    id = R.id.profile_container;
                    CardView profileContainer = ViewBindings.findChildViewById(rootView, R.id.profile_container);
                    if (profileContainer != null) {
                        id = R.id.profile_mgm_container;
                        LinearLayout mgmContainer = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_container);
                        if (mgmContainer != null) {
                            id = R.id.profile_mgm_input_card;
                            CardView mgmInputCard = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_input_card);
                            if (mgmInputCard != null) {
                                id = R.id.profile_mgm_input_icon;
                                ImageView mgmInputIcon = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_input_icon);
                                if (mgmInputIcon != null) {
                                    id = R.id.profile_mgm_input_title;
                                    AppCompatTextView mgmInputTitle = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_input_title);
                                    if (mgmInputTitle != null) {
                                        id = R.id.profile_mgm_share_card;
                                        CardView mgmShareCard = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_share_card);
                                        if (mgmShareCard != null) {
                                            id = R.id.profile_mgm_share_icon;
                                            ImageView mgmShareIcon = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_share_icon);
                                            if (mgmShareIcon != null) {
                                                id = R.id.profile_mgm_share_title;
                                                AppCompatTextView mgmShareTitle = ViewBindings.findChildViewById(rootView, R.id.profile_mgm_share_title);
                                                if (mgmShareTitle != null) {
                                                    id = R.id.profile_toolbar;
                                                    // The toolbar is found as a plain View because it is
                                                    // handed to HomeToolbarBinding.bind as that
                                                    // binding's root, so a missing toolbar is reported
                                                    // here as profile_toolbar.
                                                    View toolbar = ViewBindings.findChildViewById(rootView, R.id.profile_toolbar);
                                                    if (toolbar != null) {
                                                        // The LinearLayout cast runs only after all twelve
                                                        // children were found, so a wrong root type shows up
                                                        // as ClassCastException rather than as a
                                                        // missing-view message.
                                                        return new ProfileFragment((LinearLayout) rootView, actionsList, appsCard, appsList, profileContainer, mgmContainer, mgmInputCard, mgmInputIcon, mgmInputTitle, mgmShareCard, mgmShareIcon, mgmShareTitle, HomeToolbarBinding.bind(toolbar));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported; with several absent, adding one to the layout
        // may surface the next on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ProfileFragment inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, so the parent only supplies layout params. addView below
        // needs a non-null parent when attachToParent is true, and it runs before bind can throw.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
