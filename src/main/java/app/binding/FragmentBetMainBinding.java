/*
 * Gives typed access to the bet screen layout: a LinearLayout root with a coin balance TextView
 * and a SkeletonLayout from the skeletonlayout library. Only the three-argument inflate exists. It
 * hands the inflated tree to bind, which requires both children and throws NullPointerException
 * naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.faltenreich.skeletonlayout.SkeletonLayout;

/**
 * Binds the bet tab's screen: the coin balance and its skeleton under a LinearLayout root.
 */
public final class FragmentBetMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentBetMainBalanceCoins;

  @NonNull
  public final SkeletonLayout fragmentBetMainSkeletonBalance;

  private FragmentBetMainBinding(@NonNull LinearLayout rootView, @NonNull TextView fragmentBetMainBalanceCoins, @NonNull SkeletonLayout fragmentBetMainSkeletonBalance) {
    this.rootView = rootView;
    this.fragmentBetMainBalanceCoins = fragmentBetMainBalanceCoins;
    this.fragmentBetMainSkeletonBalance = fragmentBetMainSkeletonBalance;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBetMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added afterwards when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBetMainBinding bind(@NonNull View rootView) {
    int id;
    // The balance text is looked up before the skeleton; if both are absent, only
    // fragment_bet_main_balance_coins is reported.
    missingId: {
      id = R.id.fragment_bet_main_balance_coins;
      TextView fragmentBetMainBalanceCoins = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBetMainBalanceCoins == null) {
        break missingId;
      }

      id = R.id.fragment_bet_main_skeleton_balance;
      SkeletonLayout fragmentBetMainSkeletonBalance = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBetMainSkeletonBalance == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a root of another
      // type throws ClassCastException here.
      return new FragmentBetMainBinding((LinearLayout) rootView, fragmentBetMainBalanceCoins, fragmentBetMainSkeletonBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
