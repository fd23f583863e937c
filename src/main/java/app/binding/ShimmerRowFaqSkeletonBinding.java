/*
 * Binds an already inflated tree whose root is a ShimmerLayout with one required LinearLayout
 * child. Only bind is provided, so callers inflate the layout elsewhere first. The root is exposed
 * twice, through getRoot and through shimmerRowFaqSkeletonShimmer, and skeletonLayout holds the
 * child found by id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ShimmerRowFaqSkeletonBinding {
  @NonNull
  private final ShimmerLayout rootView;

  /**
   * Same object as rootView, since bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ShimmerLayout shimmerRowFaqSkeletonShimmer;

  @NonNull
  public final LinearLayout skeletonLayout;

  private ShimmerRowFaqSkeletonBinding(@NonNull ShimmerLayout rootView,
      @NonNull ShimmerLayout shimmerRowFaqSkeletonShimmer,
      @NonNull LinearLayout shimmerRowFaqSkeletonSkeleton) {
    this.rootView = rootView;
    this.shimmerRowFaqSkeletonShimmer = shimmerRowFaqSkeletonShimmer;
    this.skeletonLayout = shimmerRowFaqSkeletonSkeleton;
  }

  @NonNull
  public ShimmerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerRowFaqSkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      ShimmerLayout shimmerRowFaqSkeletonShimmer = (ShimmerLayout) rootView;

      // This is the only lookup, so the only missing-view message this method can produce names
      // shimmer_row_faq_skeleton.
      id = R.id.shimmer_row_faq_skeleton;
      LinearLayout shimmerRowFaqSkeletonSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRowFaqSkeletonSkeleton == null) {
        break missingId;
      }

      return new ShimmerRowFaqSkeletonBinding((ShimmerLayout) rootView,
          shimmerRowFaqSkeletonShimmer, shimmerRowFaqSkeletonSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
