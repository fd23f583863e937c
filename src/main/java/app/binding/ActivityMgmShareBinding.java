/*
 * Wraps the views of R.layout.activity_mgm_share, a LinearLayout with seven required children:
 * three TextViews, a FrameLayout, two buttons and a Toolbar. inflate creates the tree and calls
 * bind; bind looks each child up in a fixed order and builds the instance only when all seven are
 * present. A missing child makes bind throw a NullPointerException naming its id, so a caller
 * never receives a partly filled binding. The fields are final and set once, so one binding stays
 * tied to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityMgmShareBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatButton copyButton;

  @NonNull
  public final TextView mgmShareDescription;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final Toolbar mgmShareToolbar;

  @NonNull
  public final TextView msmShareText;

  /**
   * Four fields are renamed from their parameters: codeText, container, copyButton and shareButton
   * take mgmShareCodeText, mgmShareContainer, mgmShareCopyBtn and mgmShareShareBtn.
   */
  private ActivityMgmShareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mgmShareCodeText, @NonNull FrameLayout mgmShareContainer,
      @NonNull AppCompatButton mgmShareCopyBtn, @NonNull TextView mgmShareDescription,
      @NonNull MaterialButton mgmShareShareBtn, @NonNull Toolbar mgmShareToolbar,
      @NonNull TextView msmShareText) {
    this.rootView = rootView;
    this.codeText = mgmShareCodeText;
    this.container = mgmShareContainer;
    this.copyButton = mgmShareCopyBtn;
    this.mgmShareDescription = mgmShareDescription;
    this.shareButton = mgmShareShareBtn;
    this.mgmShareToolbar = mgmShareToolbar;
    this.msmShareText = msmShareText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMgmShareBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMgmShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view because attachToRoot is false; addView below does it
    // instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mgm_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMgmShareBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first null one breaks out with id still set to the
    // failing id, so later ids are not checked.
    missingId: {
      id = R.id.mgm_share_code_text;
      TextView mgmShareCodeText = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareCodeText == null) {
        break missingId;
      }

      id = R.id.mgm_share_container;
      FrameLayout mgmShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareContainer == null) {
        break missingId;
      }

      id = R.id.mgm_share_copy_btn;
      AppCompatButton mgmShareCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareCopyBtn == null) {
        break missingId;
      }

      id = R.id.mgm_share_description;
      TextView mgmShareDescription = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareDescription == null) {
        break missingId;
      }

      id = R.id.mgm_share_share_btn;
      MaterialButton mgmShareShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareShareBtn == null) {
        break missingId;
      }

      id = R.id.mgm_share_toolbar;
      Toolbar mgmShareToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mgmShareToolbar == null) {
        break missingId;
      }

      // The id spelling msm_share_text differs from the mgm_share prefix of the other ids, and the
      // field keeps that spelling.
      id = R.id.msm_share_text;
      TextView msmShareText = ViewBindings.findChildViewById(rootView, id);
      if (msmShareText == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type.
      return new ActivityMgmShareBinding((LinearLayout) rootView, mgmShareCodeText,
          mgmShareContainer, mgmShareCopyBtn, mgmShareDescription, mgmShareShareBtn,
          mgmShareToolbar, msmShareText);
    }
    // Resolves the failing id to its full resource name so the exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
