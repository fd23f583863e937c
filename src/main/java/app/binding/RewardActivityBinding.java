/*
 * Binds the reward activity layout: a ConstraintLayout root holding a Lottie animation, a back
 * button, a button container, an icon, and a redirect-count group with a circular progress
 * indicator, label and text, plus reward text and title. Callers use inflate, optionally without a
 * parent, which hands the tree to bind. bind resolves the ten ids in a fixed order and constructs
 * the binding only when all exist. The first missing id stops the sequence and is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class RewardActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout rewardBtnsContainer;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the view found under reward_redirect_count. The one under
   * reward_redirect_count_container goes to rewardRedirectCountContainer instead.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout rewardRedirectCountContainer;

  @NonNull
  public final TextView redirectCountLabel;

  @NonNull
  public final TextView redirectCountText;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final TextView rewardTitle;

  /**
   * Four TextView and two ImageView parameters sit among the eleven, so argument order in bind
   * alone decides which view each field receives.
   */
  private RewardActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView backButton,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageView icon,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull ConstraintLayout redirectCountContainer, @NonNull TextView redirectCountLabel,
      @NonNull TextView redirectCountText, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.backButton = backButton;
    this.rewardBtnsContainer = buttonsContainer;
    this.icon = icon;
    this.progressIndicator = progressIndicator;
    this.rewardRedirectCountContainer = redirectCountContainer;
    this.redirectCountLabel = redirectCountLabel;
    this.redirectCountText = redirectCountText;
    this.rewardText = text;
    this.rewardTitle = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    // A non-null parent is required here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is animation, back button, buttons container, icon, progress indicator, count
    // container, label, count text, text, title. If only reward_text is absent, the first eight
    // are found and id is reward_text at the break.
    missingId: {
      id = R.id.reward_animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.reward_back_btn;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.reward_btns_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.reward_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.reward_redirect_count;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.reward_redirect_count_container;
      ConstraintLayout redirectCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (redirectCountContainer == null) {
        break missingId;
      }

      id = R.id.reward_redirect_count_label;
      TextView redirectCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (redirectCountLabel == null) {
        break missingId;
      }

      id = R.id.reward_redirect_count_text;
      TextView redirectCountText = ViewBindings.findChildViewById(rootView, id);
      if (redirectCountText == null) {
        break missingId;
      }

      id = R.id.reward_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.reward_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all ten lookups pass.
      return new RewardActivityBinding((ConstraintLayout) rootView, animationView, backButton,
          buttonsContainer, icon, progressIndicator, redirectCountContainer, redirectCountLabel,
          redirectCountText, text, title);
    }
    // For a missing title, the message ends with a name of the form package:id/reward_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
