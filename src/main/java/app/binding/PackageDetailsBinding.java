/*
 * Binds the package details activity layout, rooted at a ConstraintLayout with a toolbar, price
 * and value texts and a withdraw button. The one-argument inflate delegates with no parent, and
 * the three-argument inflate builds the tree. bind then resolves the four ids in a fixed order
 * before constructing the object; the first absent id is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class PackageDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView price;

  /**
   * Holds the appcompat Toolbar found under package_details_toolbar; the constructor receives it
   * as toolbar.
   */
  @NonNull
  public final Toolbar packageDetailsToolbar;

  @NonNull
  public final TextView value;

  @NonNull
  public final Button withdrawButton;

  private PackageDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView price,
      @NonNull Toolbar toolbar, @NonNull TextView value, @NonNull Button withdrawButton) {
    this.rootView = rootView;
    this.price = price;
    this.packageDetailsToolbar = toolbar;
    this.value = value;
    this.withdrawButton = withdrawButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, nothing is attached and the inflater has no parent from which
    // to build the root's layout params; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_package_details, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.package_details_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.package_details_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.package_details_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.package_details_withdraw_btn;
      Button withdrawButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawButton == null) {
        break missingId;
      }

      // price comes before toolbar in the constructor, while value follows it. Both texts are
      // TextView, so their order here alone decides which view each field holds.
      return new PackageDetailsBinding((ConstraintLayout) rootView, price, toolbar, value,
          withdrawButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
