/*
 * Binds an already inflated tree whose root is a MaterialCardView holding a button, two images and
 * two TextViews. The class offers only bind, so the caller must inflate the layout by some other
 * means first. bind looks up the five children in a fixed order and reuses the root itself as one
 * more field. A missing child makes bind throw a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DailyMissionOnboardingBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton dailyMissionOnboardingButton;

  @NonNull
  public final AppCompatImageView dailyMissionOnboardingClose;

  @NonNull
  public final AppCompatImageView dailyMissionOnboardingIcon;

  @NonNull
  public final TextView dailyMissionOnboardingMessage;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final MaterialCardView listDailyMissionOnboarding;

  @NonNull
  public final TextView dailyMissionOnboardingTitle;

  private DailyMissionOnboardingBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton dailyMissionOnboardingButton,
      @NonNull AppCompatImageView dailyMissionOnboardingClose,
      @NonNull AppCompatImageView dailyMissionOnboardingIcon,
      @NonNull TextView dailyMissionOnboardingMessage,
      @NonNull MaterialCardView listDailyMissionOnboarding,
      @NonNull TextView dailyMissionOnboardingTitle) {
    this.rootView = rootView;
    this.dailyMissionOnboardingButton = dailyMissionOnboardingButton;
    this.dailyMissionOnboardingClose = dailyMissionOnboardingClose;
    this.dailyMissionOnboardingIcon = dailyMissionOnboardingIcon;
    this.dailyMissionOnboardingMessage = dailyMissionOnboardingMessage;
    this.listDailyMissionOnboarding = listDailyMissionOnboarding;
    this.dailyMissionOnboardingTitle = dailyMissionOnboardingTitle;
  }

  @NonNull
  public static DailyMissionOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daily_mission_onboarding_button;
      MaterialButton dailyMissionOnboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionOnboardingButton == null) {
        break missingId;
      }

      id = R.id.daily_mission_onboarding_close;
      AppCompatImageView dailyMissionOnboardingClose = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionOnboardingClose == null) {
        break missingId;
      }

      id = R.id.daily_mission_onboarding_icon;
      AppCompatImageView dailyMissionOnboardingIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionOnboardingIcon == null) {
        break missingId;
      }

      id = R.id.daily_mission_onboarding_message;
      TextView dailyMissionOnboardingMessage = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionOnboardingMessage == null) {
        break missingId;
      }

      // No lookup and no null check here: the root serves as this view, and the cast throws
      // ClassCastException when the root is not a MaterialCardView.
      MaterialCardView listDailyMissionOnboarding = (MaterialCardView) rootView;

      // The title is looked up after the root cast, and a missing title still ends in the named-id
      // exception.
      id = R.id.daily_mission_onboarding_title;
      TextView dailyMissionOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyMissionOnboardingTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as listDailyMissionOnboarding.
      return new DailyMissionOnboardingBinding((MaterialCardView) rootView,
          dailyMissionOnboardingButton, dailyMissionOnboardingClose, dailyMissionOnboardingIcon,
          dailyMissionOnboardingMessage, listDailyMissionOnboarding, dailyMissionOnboardingTitle);
    }
    // Converts the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
