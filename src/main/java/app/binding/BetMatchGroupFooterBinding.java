/*
 * Wraps the bet match group footer layout, which has no bound children, so the binding holds only
 * the root View; inflate builds the layout and passes it through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bellalio.clarofree.R;

public final class BetMatchGroupFooterBinding {
   private final View rootView;

   private BetMatchGroupFooterBinding(View rootView) {
      this.rootView = rootView;
   }

   public static BetMatchGroupFooterBinding bind(View view) {
      // A null view throws NullPointerException with the message rootView before any binding is
      // built.
      if (view == null) {
         throw new NullPointerException("rootView");
      } else {
         return new BetMatchGroupFooterBinding(view);
      }
   }

   public static BetMatchGroupFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_bet_match_group_footer, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public View getRoot() {
      return this.rootView;
   }
}
