/*
 * Caches the five child views of the bet base screen: a list, a content frame, a toolbar, and the
 * toolbar's coin icon and value. inflate produces the layout unattached and hands it to bind. bind
 * looks up each child in order and throws NullPointerException naming the first missing id. The
 * root is kept as a LinearLayout and returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class BetBaseBinding {
   private final LinearLayout rootView;

   public final RecyclerView list;

   /**
    * Holds the view found by the bet_base_root id, which is a child FrameLayout and not the
    * binding's root.
    */
   public final FrameLayout content;

   public final Toolbar betBaseToolbar;

   public final ImageView coinIcon;

   public final TextView coinValue;

   private BetBaseBinding(
      LinearLayout rootView,
      RecyclerView list,
      FrameLayout root,
      Toolbar toolbar,
      ImageView coinIcon,
      TextView coinValue
   ) {
      this.rootView = rootView;
      this.list = list;
      this.content = root;
      this.betBaseToolbar = toolbar;
      this.coinIcon = coinIcon;
      this.coinValue = coinValue;
   }

   public static BetBaseBinding bind(View view) {
      // Starts at the list's id because the missing-list case falls straight through to the throw
      // without reassigning it.
      int id = R.id.bet_base_list;
      RecyclerView list = ViewBindings.findChildViewById(view, R.id.bet_base_list);
      if (list != null) {
         FrameLayout root = ViewBindings.findChildViewById(view, R.id.bet_base_root);
         if (root != null) {
            Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.bet_base_toolbar);
            if (toolbar != null) {
               ImageView coinIcon = ViewBindings.findChildViewById(view, R.id.bet_base_toolbar_coin_icon);
               if (coinIcon != null) {
                  TextView coinValue = ViewBindings.findChildViewById(view, R.id.bet_base_toolbar_coin_value);
                  if (coinValue != null) {
                     return new BetBaseBinding((LinearLayout)view, list, root, toolbar, coinIcon, coinValue);
                  }

                  // Reached when every earlier lookup succeeded but coin value is null; as the
                  // last lookup, this is the last id that can be reported.
                  id = R.id.bet_base_toolbar_coin_value;
               } else {
                  id = R.id.bet_base_toolbar_coin_icon;
               }
            } else {
               id = R.id.bet_base_toolbar;
            }
         } else {
            id = R.id.bet_base_root;
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * The single-argument form inflates with no parent, so no parent layout params apply.
    */
   public static BetBaseBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static BetBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_bet_base, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
