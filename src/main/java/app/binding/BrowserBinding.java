/*
 * Holds the seven child views of the browser screen: back, go and refresh controls, a progress
 * bar, the URL field with its card, and a WebView. inflate creates the layout without attaching
 * it, optionally adds it to parent, and calls bind. bind resolves the views in a fixed order. It
 * either returns a binding with all of them or throws NullPointerException naming the first id it
 * could not find. The ConstraintLayout root is reachable through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

public final class BrowserBinding {
   private final ConstraintLayout rootView;

   public final ImageView backButton;

   public final AppCompatButton goButton;

   /**
    * Named browserProgressBar here, while the constructor parameter is progressBar; both refer to
    * the browser_progress_bar view.
    */
   public final ProgressBar browserProgressBar;

   public final ImageView refreshButton;

   public final CardView urlContainer;

   public final AppCompatEditText urlText;

   public final WebView webView;

   private BrowserBinding(
      ConstraintLayout rootView,
      ImageView backButton,
      AppCompatButton goButton,
      ProgressBar progressBar,
      ImageView refreshButton,
      CardView urlContainer,
      AppCompatEditText urlText,
      WebView webView
   ) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.goButton = goButton;
      this.browserProgressBar = progressBar;
      this.refreshButton = refreshButton;
      this.urlContainer = urlContainer;
      this.urlText = urlText;
      this.webView = webView;
   }

   public static BrowserBinding bind(View view) {
      // Preset to the back button id, which is reported when that first lookup fails, since no
      // branch reassigns id in that case.
      int id = R.id.browser_back_btn;
      ImageView backButton = ViewBindings.findChildViewById(view, R.id.browser_back_btn);
      if (backButton != null) {
         AppCompatButton goButton = ViewBindings.findChildViewById(view, R.id.browser_btn_go);
         if (goButton != null) {
            ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.browser_progress_bar);
            if (progressBar != null) {
               ImageView refreshButton = ViewBindings.findChildViewById(view, R.id.browser_refresh_btn);
               if (refreshButton != null) {
                  CardView urlContainer = ViewBindings.findChildViewById(view, R.id.browser_url_container);
                  if (urlContainer != null) {
                     AppCompatEditText urlText = ViewBindings.findChildViewById(view, R.id.browser_url_text);
                     if (urlText != null) {
                        WebView webView = ViewBindings.findChildViewById(view, R.id.browser_webview);
                        if (webView != null) {
                           // The root is cast to ConstraintLayout last, so a wrong root type
                           // surfaces as ClassCastException only when all seven children exist.
                           return new BrowserBinding(
                              (ConstraintLayout)view, backButton, goButton, progressBar, refreshButton, urlContainer, urlText, webView
                           );
                        }

                        id = R.id.browser_webview;
                     } else {
                        id = R.id.browser_url_text;
                     }
                  } else {
                     id = R.id.browser_url_container;
                  }
               } else {
                  id = R.id.browser_refresh_btn;
               }
            } else {
               id = R.id.browser_progress_bar;
            }
         } else {
            id = R.id.browser_btn_go;
         }
      }

      // Reached only after a lookup returned null; the numeric id is converted to its resource
      // name for the exception text.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static BrowserBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Passing false to the inflater keeps the returned view as the layout root, which bind
    * receives. When attachToParent is true, the view still ends up a child of parent through the
    * addView below.
    */
   public static BrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.activity_browser, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
