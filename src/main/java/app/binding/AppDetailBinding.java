/*
 * Holds direct references to the ten child views of the app detail screen layout, so callers use
 * fields instead of repeating id lookups. inflate builds the layout without attaching it to any
 * parent, adds it to parent only when asked, and then hands it to bind. bind resolves each child
 * in a fixed order and stops at the first one it cannot find. A successful bind wraps the root as
 * a LinearLayout, and a failed one throws NullPointerException naming the missing id's resource
 * name. Every field is final and set once in the private constructor, so a binding only exists
 * when all views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class AppDetailBinding {
   /**
    * Root of the inflated layout, exposed only through getRoot so callers see it typed as
    * LinearLayout.
    */
   private final LinearLayout rootView;

   public final AppCompatImageView banner;

   public final ProgressBar loadingBar;

   public final MaterialButton button;

   public final AppCompatImageView coinIcon;

   public final TextView coinValue;

   public final FrameLayout content;

   public final TextView description;

   public final TabLayout tabs;

   public final TextView title;

   public final Toolbar toolbar;

   private AppDetailBinding(
      LinearLayout rootView,
      AppCompatImageView banner,
      ProgressBar loadingBar,
      MaterialButton button,
      AppCompatImageView coinIcon,
      TextView coinValue,
      FrameLayout content,
      TextView description,
      TabLayout tabs,
      TextView title,
      Toolbar toolbar
   ) {
      this.rootView = rootView;
      this.banner = banner;
      this.loadingBar = loadingBar;
      this.button = button;
      this.coinIcon = coinIcon;
      this.coinValue = coinValue;
      this.content = content;
      this.description = description;
      this.tabs = tabs;
      this.title = title;
      this.toolbar = toolbar;
   }

   /**
    * Looks up each child under view by id, with one null check per view nested inside the previous
    * one. The first null picks that view's id for the error and skips the remaining lookups.
    * Example: if banner and loadingBar are found but button is null, id is set to
    * app_detail_button and the method throws with that resource name.
    */
   public static AppDetailBinding bind(View view) {
      // Preset to the first id so the missing-banner case, which has no else branch, still reports
      // the right view.
      int id = R.id.app_detail_banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(view, R.id.app_detail_banner);
      if (banner != null) {
         ProgressBar loadingBar = ViewBindings.findChildViewById(view, R.id.app_detail_banner_loading);
         if (loadingBar != null) {
            MaterialButton button = ViewBindings.findChildViewById(view, R.id.app_detail_button);
            if (button != null) {
               AppCompatImageView coinIcon = ViewBindings.findChildViewById(view, R.id.app_detail_coin_icon);
               if (coinIcon != null) {
                  TextView coinValue = ViewBindings.findChildViewById(view, R.id.app_detail_coin_value);
                  if (coinValue != null) {
                     FrameLayout content = ViewBindings.findChildViewById(view, R.id.app_detail_content);
                     if (content != null) {
                        TextView description = ViewBindings.findChildViewById(view, R.id.app_detail_description);
                        if (description != null) {
                           TabLayout tabs = ViewBindings.findChildViewById(view, R.id.app_detail_tabs);
                           if (tabs != null) {
                              TextView title = ViewBindings.findChildViewById(view, R.id.app_detail_title);
                              if (title != null) {
                                 Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.app_detail_toolbar);
                                 if (toolbar != null) {
                                    // The root is cast only after every child is found, so a root
                                    // that is not a LinearLayout raises ClassCastException here
                                    // rather than the missing-view error.
                                    return new AppDetailBinding(
                                       (LinearLayout)view, banner, loadingBar, button, coinIcon, coinValue, content, description, tabs, title, toolbar
                                    );
                                 }

                                 id = R.id.app_detail_toolbar;
                              } else {
                                 id = R.id.app_detail_title;
                              }
                           } else {
                              id = R.id.app_detail_tabs;
                           }
                        } else {
                           id = R.id.app_detail_description;
                        }
                     } else {
                        id = R.id.app_detail_content;
                     }
                  } else {
                     id = R.id.app_detail_coin_value;
                  }
               } else {
                  id = R.id.app_detail_coin_icon;
               }
            } else {
               id = R.id.app_detail_button;
            }
         } else {
            id = R.id.app_detail_banner_loading;
         }
      }

      // Reached only when some lookup returned null; getResourceName turns the numeric id into its
      // readable resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Convenience for callers without a parent: nothing is attached and no parent layout params are
    * applied.
    */
   public static AppDetailBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static AppDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the layout's own root rather than the parent,
      // which is what bind needs; attaching is done separately below.
      View view = inflater.inflate(R.layout.activity_app_detail, parent, false);
      if (attachToParent) {
         // parent must be non-null when attachToParent is true, or this call throws.
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
