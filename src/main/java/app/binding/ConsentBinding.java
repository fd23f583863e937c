/*
 * Binds the consent screen from activity_consent: a LinearLayoutCompat root with a ViewFlipper
 * that switches between a consent page (title, checkbox, button and close icon) and a loading page
 * (progress indicator, title and its own close icon). bind requires all eight children and throws
 * naming the first missing id. The no-argument inflate is for use without a parent, and the other
 * inflate adds the root to parent only on request.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ConsentBinding {
  private final LinearLayoutCompat rootView;

  public final Button consentButton;

  public final AppCompatCheckBox consentCheckbox;

  /**
   * Each page of the flipper has its own close view, consentClose and loadingClose. Both must
   * exist even though only the visible page's close view can be tapped at a time.
   */
  public final ImageView consentClose;

  public final CircularProgressIndicator loadingIndicator;

  public final ImageView loadingClose;

  public final TextView loadingTitle;

  public final TextView title;

  /**
   * Because the consent controls and the loading controls are both bound up front, switching pages
   * through viewFlipper needs no further lookups. It also means every view on both pages must be
   * present in the layout.
   */
  public final ViewFlipper viewFlipper;

  /**
   * The order of the constructor arguments matches the order of the lookups in bind. Any new view
   * needs a matching field, parameter and lookup.
   */
  private ConsentBinding(LinearLayoutCompat rootView, Button consentButton,
      AppCompatCheckBox consentCheckbox, ImageView consentClose,
      CircularProgressIndicator loadingIndicator, ImageView loadingClose, TextView loadingTitle,
      TextView title, ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.consentButton = consentButton;
    this.consentCheckbox = consentCheckbox;
    this.consentClose = consentClose;
    this.loadingIndicator = loadingIndicator;
    this.loadingClose = loadingClose;
    this.loadingTitle = loadingTitle;
    this.title = title;
    this.viewFlipper = viewFlipper;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * The ids are checked from the consent button through to the view flipper. The first one not
   * found breaks out of the labeled block with id still pointing at it, and getResourceName turns
   * it into the text of the NullPointerException. Later ids are not examined once one fails.
   */
  public static ConsentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.activity_claro_consent_button;
      Button consentButton = ViewBindings.findChildViewById(rootView, id);
      if (consentButton == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_checkbox;
      AppCompatCheckBox consentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_close;
      ImageView consentClose = ViewBindings.findChildViewById(rootView, id);
      if (consentClose == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_loading;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_loading_close;
      ImageView loadingClose = ViewBindings.findChildViewById(rootView, id);
      if (loadingClose == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_loading_title;
      TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.activity_claro_consent_view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat runs only after every child is found, so a root of the
      // wrong type produces ClassCastException, not the missing-view message.
      return new ConsentBinding((LinearLayoutCompat) rootView, consentButton, consentCheckbox,
          consentClose, loadingIndicator, loadingClose, loadingTitle, title, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Delegates with a null parent and no attachment. Calling the longer form with true and null
   * instead would throw at addView.
   */
  public static ConsentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConsentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand returns the consent root
    // itself, not parent, which is what bind casts. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
