/*
 * Looks up five required child views of the SMS login layout once and keeps them in final fields,
 * so callers reach them without searching the tree again. Callers either call inflate, which
 * builds the tree from R.layout.activity_login_sms and hands it to bind, or call bind on a tree
 * inflated elsewhere. bind resolves each id in a fixed order and either returns a complete
 * instance or throws. The constructor is private and only bind calls it, so no instance ever holds
 * a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityLoginSmsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView loginSmsClose;

  @NonNull
  public final AppCompatEditText loginSmsEdittext;

  @NonNull
  public final FloatingActionButton nextButton;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final TextView textView2;

  /**
   * Two fields drop the id-based parameter names: nextButton receives loginSmsNextBtn and
   * resendButton receives loginSmsResendBtn.
   */
  private ActivityLoginSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView loginSmsClose, @NonNull AppCompatEditText loginSmsEdittext,
      @NonNull FloatingActionButton loginSmsNextBtn, @NonNull Button loginSmsResendBtn,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.loginSmsClose = loginSmsClose;
    this.loginSmsEdittext = loginSmsEdittext;
    this.nextButton = loginSmsNextBtn;
    this.resendButton = loginSmsResendBtn;
    this.textView2 = textView2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false and the parent is used only to build matching layout params;
    // attaching happens by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSmsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id still holds
    // the id being looked up when the jump happens.
    missingId: {
      id = R.id.login_sms_close;
      AppCompatImageView loginSmsClose = ViewBindings.findChildViewById(rootView, id);
      if (loginSmsClose == null) {
        break missingId;
      }

      id = R.id.login_sms_edittext;
      AppCompatEditText loginSmsEdittext = ViewBindings.findChildViewById(rootView, id);
      if (loginSmsEdittext == null) {
        break missingId;
      }

      id = R.id.login_sms_next_btn;
      FloatingActionButton loginSmsNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSmsNextBtn == null) {
        break missingId;
      }

      id = R.id.login_sms_resend_btn;
      Button loginSmsResendBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSmsResendBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // five children were found.
      return new ActivityLoginSmsBinding((ConstraintLayout) rootView, loginSmsClose,
          loginSmsEdittext, loginSmsNextBtn, loginSmsResendBtn, textView2);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // missing view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
