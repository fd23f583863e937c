/*
 * Binds a general dialog layout whose FrameLayout root contains a close button, a FrameLayout
 * content area, an icon, a message, negative and positive buttons and a title. bind resolves the
 * seven children in a fixed order and builds the binding only when every one is present. Otherwise
 * it throws a NullPointerException naming the first missing id. inflate uses no parent, and
 * inflateWithParent inflates against a given parent, attaching by hand when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class CustomDialogBinding {
   public final AppCompatImageButton dialogCustomClose;
   public final FrameLayout dialogCustomContent;
   public final AppCompatImageView dialogCustomIcon;
   public final TextView dialogCustomMessage;
   public final MaterialButton dialogCustomNegative;
   public final MaterialButton dialogCustomPositive;
   private final FrameLayout rootView;
   public final TextView dialogCustomTitle;

   private CustomDialogBinding(
      FrameLayout rootView,
      AppCompatImageButton close,
      FrameLayout content,
      AppCompatImageView icon,
      TextView message,
      MaterialButton negativeButton,
      MaterialButton positiveButton,
      TextView title
   ) {
      this.rootView = rootView;
      this.dialogCustomClose = close;
      this.dialogCustomContent = content;
      this.dialogCustomIcon = icon;
      this.dialogCustomMessage = message;
      this.dialogCustomNegative = negativeButton;
      this.dialogCustomPositive = positiveButton;
      this.dialogCustomTitle = title;
   }

   public static CustomDialogBinding bind(View view) {
      // id is reassigned before each lookup, so it ends up holding the id that failed. Example: if
      // close, content and icon are found but message is null, id is left at
      // dialog_custom_message.
      int id = R.id.dialog_custom_close;
      AppCompatImageButton close = ViewBindings.findChildViewById(view, R.id.dialog_custom_close);
      if (close != null) {
         id = R.id.dialog_custom_content;
         // content must be a FrameLayout. A different view type under this id throws
         // ClassCastException instead of the NullPointerException below.
         FrameLayout content = ViewBindings.findChildViewById(view, R.id.dialog_custom_content);
         if (content != null) {
            id = R.id.dialog_custom_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(view, R.id.dialog_custom_icon);
            if (icon != null) {
               id = R.id.dialog_custom_message;
               TextView message = ViewBindings.findChildViewById(view, R.id.dialog_custom_message);
               if (message != null) {
                  id = R.id.dialog_custom_negative;
                  MaterialButton negativeButton = ViewBindings.findChildViewById(view, R.id.dialog_custom_negative);
                  if (negativeButton != null) {
                     id = R.id.dialog_custom_positive;
                     MaterialButton positiveButton = ViewBindings.findChildViewById(view, R.id.dialog_custom_positive);
                     if (positiveButton != null) {
                        id = R.id.dialog_custom_title;
                        TextView title = ViewBindings.findChildViewById(view, R.id.dialog_custom_title);
                        if (title != null) {
                           // This is reached only when all seven lookups succeed. The root itself
                           // must be a FrameLayout, or this cast throws ClassCastException.
                           return new CustomDialogBinding((FrameLayout)view, close, content, icon, message, negativeButton, positiveButton, title);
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

   public static CustomDialogBinding inflate(LayoutInflater inflater) {
      // Passes a null parent and no attach, which gives a detached view whose root layout
      // attributes have no parent to build layout params against.
      return inflateWithParent(inflater, null, false);
   }

   public static CustomDialogBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, so bind receives the inflated root rather than the
      // parent. addView then attaches it when attachToParent is set, and a null parent with true
      // throws NullPointerException.
      View view = inflater.inflate(R.layout.dialog_custom, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }
}
