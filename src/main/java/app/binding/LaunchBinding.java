/*
 * Binds the launch screen layout. Its ConstraintLayout root holds a logo image in its own
 * container, a ViewSwitcher, a welcome container with two start buttons, and two TextViews. bind
 * checks eight children in a fixed order and returns the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id. inflate gives a detached
 * root, and inflateWithParent can add it to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class LaunchBinding {
   private final ConstraintLayout rootView;
   public final ImageView launchLogo;
   public final ConstraintLayout launchLogoContainer;
   public final ViewSwitcher launchViewSwitcher;
   public final ConstraintLayout launchWelcomeContainer;
   public final MaterialButton startAnonymousButton;
   public final MaterialButton startButton;
   /**
    * Both TextViews are bound by the generic ids textView and textView2. LoginMsisdnBinding also
    * looks up an id named textView2, so renaming that id affects both bindings.
    */
   public final TextView textView;
   public final TextView textView2;

   private LaunchBinding(
      ConstraintLayout rootView,
      ImageView launchLogo,
      ConstraintLayout launchLogoContainer,
      ViewSwitcher launchViewSwitcher,
      ConstraintLayout launchWelcomeContainer,
      MaterialButton startAnonymousButton,
      MaterialButton startButton,
      TextView textView,
      TextView textView2
   ) {
      this.rootView = rootView;
      this.launchLogo = launchLogo;
      this.launchLogoContainer = launchLogoContainer;
      this.launchViewSwitcher = launchViewSwitcher;
      this.launchWelcomeContainer = launchWelcomeContainer;
      this.startAnonymousButton = startAnonymousButton;
      this.startButton = startButton;
      this.textView = textView;
      this.textView2 = textView2;
   }

   public static LaunchBinding bind(View view) {
      // id tracks the lookup under way. Example: if launch_logo and launch_logo_container resolve
      // but the ViewSwitcher does not, id is launch_view_switcher when control falls through to
      // the throw.
      int id = R.id.launch_logo;
      ImageView launchLogo = ViewBindings.findChildViewById(view, R.id.launch_logo);
      if (launchLogo != null) {
         id = R.id.launch_logo_container;
         ConstraintLayout launchLogoContainer = ViewBindings.findChildViewById(view, R.id.launch_logo_container);
         if (launchLogoContainer != null) {
            id = R.id.launch_view_switcher;
            ViewSwitcher launchViewSwitcher = ViewBindings.findChildViewById(view, R.id.launch_view_switcher);
            if (launchViewSwitcher != null) {
               id = R.id.launch_welcome_container;
               ConstraintLayout launchWelcomeContainer = ViewBindings.findChildViewById(view, R.id.launch_welcome_container);
               if (launchWelcomeContainer != null) {
                  id = R.id.launch_welcome_start_anonymous_btn;
                  MaterialButton startAnonymousButton = ViewBindings.findChildViewById(view, R.id.launch_welcome_start_anonymous_btn);
                  if (startAnonymousButton != null) {
                     id = R.id.launch_welcome_start_btn;
                     MaterialButton startButton = ViewBindings.findChildViewById(view, R.id.launch_welcome_start_btn);
                     if (startButton != null) {
                        id = R.id.textView;
                        TextView textView = ViewBindings.findChildViewById(view, R.id.textView);
                        if (textView != null) {
                           id = R.id.textView2;
                           TextView textView2 = ViewBindings.findChildViewById(view, R.id.textView2);
                           if (textView2 != null) {
                              // This is reached only after all eight lookups succeed. A root that
                              // is not a ConstraintLayout throws ClassCastException from this
                              // cast.
                              return new LaunchBinding((ConstraintLayout)view, launchLogo, launchLogoContainer, launchViewSwitcher, launchWelcomeContainer, startAnonymousButton, startButton, textView, textView2);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static LaunchBinding inflate(LayoutInflater inflater) {
      // No parent and no attach, so the returned root is detached and its layout attributes have
      // no parent to build layout params against.
      return inflateWithParent(inflater, null, false);
   }

   public static LaunchBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the inflated root as the value passed to bind, while a parent
      // still supplies layout params. addView attaches only when asked, and attachToParent true
      // with a null parent throws NullPointerException.
      View view = inflater.inflate(R.layout.activity_launch, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
