/*
 * Binds R.layout.fragment_bet_home, a FrameLayout root with six required children: an image, a
 * FrameLayout, two RecyclerViews, a ProgressBar and a TabLayout. inflate creates the tree and
 * passes it to bind; bind resolves the six ids in a fixed order and builds the instance only when
 * all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentBetHomeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView betHomeBanner;

  /**
   * Found by its own id, not the root, so it is a separate FrameLayout inside the root.
   */
  @NonNull
  public final FrameLayout betHomeHistory;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ProgressBar betHomeLoading;

  @NonNull
  public final RecyclerView betHomeSportsList;

  @NonNull
  public final TabLayout tabs;

  /**
   * Two fields are renamed from their parameters: historyList takes betHomeHistoryList and tabs
   * takes betHomeTabs.
   */
  private FragmentBetHomeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView betHomeBanner, @NonNull FrameLayout betHomeHistory,
      @NonNull RecyclerView betHomeHistoryList, @NonNull ProgressBar betHomeLoading,
      @NonNull RecyclerView betHomeSportsList, @NonNull TabLayout betHomeTabs) {
    this.rootView = rootView;
    this.betHomeBanner = betHomeBanner;
    this.betHomeHistory = betHomeHistory;
    this.historyList = betHomeHistoryList;
    this.betHomeLoading = betHomeLoading;
    this.betHomeSportsList = betHomeSportsList;
    this.tabs = betHomeTabs;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBetHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never adds the view; addView below does, and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bet_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBetHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup exits the block with id still set to the id that failed, which the code
    // after the block reports.
    missingId: {
      id = R.id.bet_home_banner;
      AppCompatImageView betHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (betHomeBanner == null) {
        break missingId;
      }

      id = R.id.bet_home_history;
      FrameLayout betHomeHistory = ViewBindings.findChildViewById(rootView, id);
      if (betHomeHistory == null) {
        break missingId;
      }

      // The two RecyclerViews are separate ids, so each must exist; if bet_home_history_list is
      // missing, the message names it even when bet_home_sports_list is present.
      id = R.id.bet_home_history_list;
      RecyclerView betHomeHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (betHomeHistoryList == null) {
        break missingId;
      }

      id = R.id.bet_home_loading;
      ProgressBar betHomeLoading = ViewBindings.findChildViewById(rootView, id);
      if (betHomeLoading == null) {
        break missingId;
      }

      id = R.id.bet_home_sports_list;
      RecyclerView betHomeSportsList = ViewBindings.findChildViewById(rootView, id);
      if (betHomeSportsList == null) {
        break missingId;
      }

      // The TabLayout is checked last, so it is reported only if the five lookups before it
      // succeeded.
      id = R.id.bet_home_tabs;
      TabLayout betHomeTabs = ViewBindings.findChildViewById(rootView, id);
      if (betHomeTabs == null) {
        break missingId;
      }

      return new FragmentBetHomeBinding((FrameLayout) rootView, betHomeBanner, betHomeHistory,
          betHomeHistoryList, betHomeLoading, betHomeSportsList, betHomeTabs);
    }
    // Builds the exception text from the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
