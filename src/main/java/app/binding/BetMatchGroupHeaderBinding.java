/*
 * Binds the bet match group header layout, whose FrameLayout root holds one required title
 * TextView. inflate creates the layout and hands it to bind, which looks up the title and either
 * builds the binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class BetMatchGroupHeaderBinding {
   private final FrameLayout rootView;
   public final TextView title;

   private BetMatchGroupHeaderBinding(FrameLayout rootView, TextView title) {
      this.rootView = rootView;
      this.title = title;
   }

   public static BetMatchGroupHeaderBinding bind(View view) {
      TextView title = ViewBindings.findChildViewById(view, R.id.bet_match_group_header_title);
      // A missing title makes the exception name its resource id. The root must also be a
      // FrameLayout, or the cast throws ClassCastException.
      if (title != null) {
         return new BetMatchGroupHeaderBinding((FrameLayout)view, title);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.bet_match_group_header_title);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static BetMatchGroupHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at addView.
      View view = inflater.inflate(R.layout.adapter_bet_match_group_header, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
