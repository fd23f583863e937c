/*
 * Wraps the single root view of the apps Linx item layout, a CFLinx with no children looked up.
 * inflate builds the layout unattached, optionally adds it to parent, and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.linx.CFLinx;

public final class AppsLinxItemBinding {
   private final CFLinx rootView;

   private AppsLinxItemBinding(CFLinx rootView) {
      this.rootView = rootView;
   }

   public static AppsLinxItemBinding bind(View view) {
      // A null view is rejected with NullPointerException, and any non-null view is cast to CFLinx
      // without further checks.
      if (view != null) {
         return new AppsLinxItemBinding((CFLinx)view);
      } else {
         throw new NullPointerException("rootView");
      }
   }

   public static AppsLinxItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.adapter_apps_linx, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public CFLinx getRoot() {
      return this.rootView;
   }
}
