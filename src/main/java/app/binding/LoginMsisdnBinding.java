/*
 * Binds a login screen layout with a ConstraintLayout root holding a close image, an edit field, a
 * floating next button and a title. bind resolves the four children in order and throws a
 * NullPointerException naming the first missing id. inflate yields a detached root, and
 * inflateWithParent can attach it to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LoginMsisdnBinding {
   public final AppCompatImageView closeButton;
   public final AppCompatEditText msisdnEdit;
   public final FloatingActionButton nextButton;
   private final ConstraintLayout rootView;
   /**
    * title is looked up by the generic id textView2, the same id name that LaunchBinding binds as
    * a separate TextView.
    */
   public final TextView title;

   private LoginMsisdnBinding(
      ConstraintLayout rootView, AppCompatImageView closeButton, AppCompatEditText msisdnEdit, FloatingActionButton nextButton, TextView title
   ) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.msisdnEdit = msisdnEdit;
      this.nextButton = nextButton;
      this.title = title;
   }

   public static LoginMsisdnBinding bind(View view) {
      // id follows the current lookup. Example: if closeButton and msisdnEdit are found but
      // nextButton is null, id is left at login_msisdn_next_btn, which the message names.
      int id = R.id.login_msisdn_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(view, R.id.login_msisdn_close);
      if (closeButton != null) {
         id = R.id.login_msisdn_edittext;
         AppCompatEditText msisdnEdit = ViewBindings.findChildViewById(view, R.id.login_msisdn_edittext);
         if (msisdnEdit != null) {
            id = R.id.login_msisdn_next_btn;
            FloatingActionButton nextButton = ViewBindings.findChildViewById(view, R.id.login_msisdn_next_btn);
            if (nextButton != null) {
               id = R.id.textView2;
               TextView title = ViewBindings.findChildViewById(view, R.id.textView2);
               if (title != null) {
                  // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                  return new LoginMsisdnBinding((ConstraintLayout)view, closeButton, msisdnEdit, nextButton, title);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static LoginMsisdnBinding inflate(LayoutInflater inflater) {
      return inflateWithParent(inflater, null, false);
   }

   public static LoginMsisdnBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot false keeps the root as the result. attachToParent true with a null parent
      // throws NullPointerException at addView.
      View view = inflater.inflate(R.layout.activity_login_msisdn, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
