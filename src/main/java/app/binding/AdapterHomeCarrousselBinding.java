/*
 * Binds the adapter_home_carroussel layout: a ConstraintLayout with a button, an error group with
 * title and description texts, two guidelines, a list and a progress bar. inflate builds the tree
 * and hands it to bind. bind resolves all eight children by id in a fixed order. The first absent
 * one stops the search and raises a NullPointerException naming it. Otherwise the views and the
 * root go into one binding whose fields callers use directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class AdapterHomeCarrousselBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton homeCarrousselButton;

  /**
   * Error group; its title and description texts are bound as separate fields, so each can be
   * reached without searching inside the group.
   */
  @NonNull
  public final LinearLayout homeCarrousselError;

  @NonNull
  public final TextView homeCarrousselErrorDescription;

  @NonNull
  public final TextView homeCarrousselErrorTitle;

  /**
   * The guidelines are bound like any other view, so the layout must keep both ids or bind throws.
   */
  @NonNull
  public final Guideline homeCarrousselGuideEnd;

  @NonNull
  public final Guideline homeCarrousselGuideStart;

  @NonNull
  public final RecyclerView homeCarrousselList;

  @NonNull
  public final ProgressBar homeCarrousselLoading;

  private AdapterHomeCarrousselBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton homeCarrousselButton, @NonNull LinearLayout homeCarrousselError,
      @NonNull TextView homeCarrousselErrorDescription, @NonNull TextView homeCarrousselErrorTitle,
      @NonNull Guideline homeCarrousselGuideEnd, @NonNull Guideline homeCarrousselGuideStart,
      @NonNull RecyclerView homeCarrousselList, @NonNull ProgressBar homeCarrousselLoading) {
    this.rootView = rootView;
    this.homeCarrousselButton = homeCarrousselButton;
    this.homeCarrousselError = homeCarrousselError;
    this.homeCarrousselErrorDescription = homeCarrousselErrorDescription;
    this.homeCarrousselErrorTitle = homeCarrousselErrorTitle;
    this.homeCarrousselGuideEnd = homeCarrousselGuideEnd;
    this.homeCarrousselGuideStart = homeCarrousselGuideStart;
    this.homeCarrousselList = homeCarrousselList;
    this.homeCarrousselLoading = homeCarrousselLoading;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeCarrousselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the addView below attaches the view when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_home_carroussel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeCarrousselBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with id holding that view's id.
    int id;
    missingId: {
      // The order is button, error, error description, error title, guide end, guide start, list,
      // loading. id is set before each lookup, so a break leaves the failing id in it.
      id = R.id.home_carroussel_button;
      MaterialButton homeCarrousselButton = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselButton == null) {
        break missingId;
      }

      id = R.id.home_carroussel_error;
      LinearLayout homeCarrousselError = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselError == null) {
        break missingId;
      }

      id = R.id.home_carroussel_error_description;
      TextView homeCarrousselErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselErrorDescription == null) {
        break missingId;
      }

      id = R.id.home_carroussel_error_title;
      TextView homeCarrousselErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselErrorTitle == null) {
        break missingId;
      }

      id = R.id.home_carroussel_guide_end;
      Guideline homeCarrousselGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselGuideEnd == null) {
        break missingId;
      }

      id = R.id.home_carroussel_guide_start;
      Guideline homeCarrousselGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselGuideStart == null) {
        break missingId;
      }

      id = R.id.home_carroussel_list;
      RecyclerView homeCarrousselList = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselList == null) {
        break missingId;
      }

      id = R.id.home_carroussel_loading;
      ProgressBar homeCarrousselLoading = ViewBindings.findChildViewById(rootView, id);
      if (homeCarrousselLoading == null) {
        break missingId;
      }

      // The ConstraintLayout root is taken by cast, because findChildViewById does not match the
      // root itself; a different root type throws ClassCastException.
      return new AdapterHomeCarrousselBinding((ConstraintLayout) rootView, homeCarrousselButton,
          homeCarrousselError, homeCarrousselErrorDescription, homeCarrousselErrorTitle,
          homeCarrousselGuideEnd, homeCarrousselGuideStart, homeCarrousselList,
          homeCarrousselLoading);
    }
    // For example, if the first six views exist and home_carroussel_list is absent, id holds that
    // list id, the loading lookup is skipped, and the message names that list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
