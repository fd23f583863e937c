/*
 * Binds a login screen layout whose LinearLayout root holds a toolbar, a title, a message and two
 * buttons. bind checks the five children in a fixed order and builds the binding only when all are
 * found. Otherwise it throws a NullPointerException naming the missing id. inflate gives a
 * detached root, while inflateWithParent can attach it to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class LoginNotUserBinding {
   private final LinearLayout rootView;
   public final MaterialButton notUserButton;
   public final MaterialButton notUserButtonAnonymous;
   public final TextView message;
   public final TextView title;
   public final Toolbar loginNotUserToolbar;

   private LoginNotUserBinding(
      LinearLayout rootView, MaterialButton notUserButton, MaterialButton notUserButtonAnonymous, TextView message, TextView title, Toolbar toolbar
   ) {
      this.rootView = rootView;
      this.notUserButton = notUserButton;
      this.notUserButtonAnonymous = notUserButtonAnonymous;
      this.message = message;
      this.title = title;
      this.loginNotUserToolbar = toolbar;
   }

   public static LoginNotUserBinding bind(View view) {
      // Each step sets id before searching. Example: if both buttons and the message are found but
      // title is null, id is left at login_not_user_title for the exception.
      int id = R.id.login_not_user_button;
      MaterialButton notUserButton = ViewBindings.findChildViewById(view, R.id.login_not_user_button);
      if (notUserButton != null) {
         id = R.id.login_not_user_button_anonymous;
         MaterialButton notUserButtonAnonymous = ViewBindings.findChildViewById(view, R.id.login_not_user_button_anonymous);
         if (notUserButtonAnonymous != null) {
            id = R.id.login_not_user_message;
            TextView message = ViewBindings.findChildViewById(view, R.id.login_not_user_message);
            if (message != null) {
               id = R.id.login_not_user_title;
               TextView title = ViewBindings.findChildViewById(view, R.id.login_not_user_title);
               if (title != null) {
                  id = R.id.login_not_user_toolbar;
                  Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.login_not_user_toolbar);
                  if (toolbar != null) {
                     // This is reached only when all five lookups succeed. The root must be a
                     // LinearLayout, or this cast throws ClassCastException.
                     return new LoginNotUserBinding((LinearLayout)view, notUserButton, notUserButtonAnonymous, message, title, toolbar);
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static LoginNotUserBinding inflate(LayoutInflater inflater) {
      // Uses a null parent and no attach, so no parent builds layout params for the root.
      return inflateWithParent(inflater, null, false);
   }

   public static LoginNotUserBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the inflated root as the result passed to bind. attachToParent
      // true with a null parent throws NullPointerException at addView.
      View view = inflater.inflate(R.layout.activity_login_not_user, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
