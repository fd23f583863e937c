/*
 * Binds activity_faq: a LinearLayout root holding a toolbar, a list container with an
 * ExpandableListView, and a skeleton placeholder with its own nested ShimmerRowFaqSkeletonBinding.
 * inflate creates the tree and calls bind. bind casts the root, looks up the ids in order and
 * binds the skeleton child through the nested class before the toolbar lookup. It throws on the
 * first required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class FaqBinding {
    private final LinearLayout rootView;

    /**
     * The same object as rootView, exposed a second time; getRoot and faqRootView return one view.
     */
    public final LinearLayout faqRootView;

    public final ExpandableListView fragmentFaqList;

    public final LinearLayoutCompat fragmentFaqListContainer;

    /**
     * A nested binding over the fragment_faq_list_skeleton_shimmer child, giving typed access to
     * the views inside that placeholder.
     */
    public final ShimmerRowFaqSkeletonBinding skeleton;

    public final Toolbar fragmentFaqToolbar;

    private FaqBinding(LinearLayout rootView, LinearLayout faqRootView,
            ExpandableListView fragmentFaqList,
            LinearLayoutCompat fragmentFaqListContainer,
            ShimmerRowFaqSkeletonBinding fragmentFaqListSkeletonShimmer,
            Toolbar fragmentFaqToolbar) {
        this.rootView = rootView;
        this.faqRootView = faqRootView;
        this.fragmentFaqList = fragmentFaqList;
        this.fragmentFaqListContainer = fragmentFaqListContainer;
        this.skeleton = fragmentFaqListSkeletonShimmer;
        this.fragmentFaqToolbar = fragmentFaqToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FaqBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching; the caller sets or adds getRoot itself.
        return inflate(inflater, null, false);
    }

    public static FaqBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FaqBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before any missing-id check.
            LinearLayout faqRootView = (LinearLayout) rootView;

            id = R.id.fragment_faq_list;
            ExpandableListView fragmentFaqList = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFaqList == null) {
                break missingId;
            }

            id = R.id.fragment_faq_list_container;
            LinearLayoutCompat fragmentFaqListContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFaqListContainer == null) {
                break missingId;
            }

            id = R.id.fragment_faq_list_skeleton_shimmer;
            View fragmentFaqListSkeletonShimmer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFaqListSkeletonShimmer == null) {
                break missingId;
            }
            // Only a non-null skeleton view reaches the nested bind.
            ShimmerRowFaqSkeletonBinding fragmentFaqListSkeletonShimmerBinding = ShimmerRowFaqSkeletonBinding.bind(fragmentFaqListSkeletonShimmer);

            // The toolbar is looked up after the nested bind, so a missing toolbar is reported
            // only once the skeleton has bound.
            id = R.id.fragment_faq_toolbar;
            Toolbar fragmentFaqToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFaqToolbar == null) {
                break missingId;
            }

            return new FaqBinding((LinearLayout) rootView, faqRootView, fragmentFaqList,
                    fragmentFaqListContainer, fragmentFaqListSkeletonShimmerBinding,
                    fragmentFaqToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
