/*
 * Binds the product details activity layout: a ConstraintLayout root with name and price texts, a
 * toolbar and a withdraw button. It follows the same inflate-and-bind path as the package details
 * binding. bind resolves product_details_name, price, toolbar and withdraw_btn in that order, and
 * throws a NullPointerException with the first missing id's resource name.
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

public final class ProductDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  /**
   * Holds the appcompat Toolbar from product_details_toolbar; the constructor receives it as
   * toolbar.
   */
  @NonNull
  public final Toolbar productDetailsToolbar;

  @NonNull
  public final Button withdrawButton;

  private ProductDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView price, @NonNull Toolbar toolbar, @NonNull Button withdrawButton) {
    this.rootView = rootView;
    this.name = name;
    this.price = price;
    this.productDetailsToolbar = toolbar;
    this.withdrawButton = withdrawButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params and
    // the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_details, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.product_details_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.product_details_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.product_details_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.product_details_withdraw_btn;
      Button withdrawButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawButton == null) {
        break missingId;
      }

      // name and price are both TextView, so swapping them here would compile and silently
      // exchange the two fields.
      return new ProductDetailsBinding((ConstraintLayout) rootView, name, price, toolbar,
          withdrawButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
