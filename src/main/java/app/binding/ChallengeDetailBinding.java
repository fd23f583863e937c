/*
 * Binds the challenge detail screen from activity_challenge_detail: a LinearLayoutCompat root
 * holding a toolbar, three icon-and-text cards (count, duration, reward), an info block, a media
 * RecyclerView, a skeleton placeholder, an error view, and a video progress section with its
 * counts. bind resolves twenty children in a fixed order and hands the error view to
 * ErrorViewBinding.bind, so that nested binding's own checks also run during this bind. The
 * no-argument inflate serves screen roots that have no parent. The two-argument-plus-flag inflate
 * adds the root to a parent only after inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.card.MaterialCardView;

public final class ChallengeDetailBinding {
  private final LinearLayoutCompat rootView;

  /**
   * Each card comes as a triple of card, icon and text; all three of every triple are looked up
   * separately, so the text or icon can be updated without walking the card's children.
   */
  public final MaterialCardView cardCount;

  public final ImageView cardCountIcon;

  public final AppCompatTextView cardCountText;

  public final MaterialCardView cardDuration;

  public final ImageView cardDurationIcon;

  public final AppCompatTextView cardDurationText;

  public final MaterialCardView cardReward;

  public final ImageView cardRewardIcon;

  public final AppCompatTextView cardRewardText;

  /**
   * This is a nested binding rather than a raw View. It exposes the error layout's own typed
   * children, and it is built from the view found under challenge_detail_error.
   */
  public final ErrorViewBinding errorView;

  public final LinearLayoutCompat detailInfo;

  public final RecyclerView challengeDetailMediaList;

  /**
   * The skeleton and the error view sit beside the real content, so a caller switching between
   * loading, error and loaded states toggles these views rather than re-inflating.
   */
  public final SkeletonLayout skeleton;

  public final Toolbar challengeDetailToolbar;

  public final ConstraintLayout videos;

  /**
   * The progress bar is paired with the watched-count and total-count texts below. The progress
   * value and the two numbers are set independently, so callers must keep them consistent
   * themselves.
   */
  public final ProgressBar challengeDetailVideosStepbar;

  public final AppCompatTextView challengeDetailVideosStepbarTotalCount;

  public final AppCompatTextView challengeDetailVideosStepbarWatchedCount;

  public final LinearLayoutCompat videoCountContainer;

  public final ConstraintLayout voiceConsumedContainer;

  /**
   * Parameters follow the order of the lookups in bind, so adding a view means extending the
   * constructor, the field list and the call at the end of bind together.
   */
  private ChallengeDetailBinding(LinearLayoutCompat rootView, MaterialCardView cardCount,
      ImageView cardCountIcon, AppCompatTextView cardCountText, MaterialCardView cardDuration,
      ImageView cardDurationIcon, AppCompatTextView cardDurationText, MaterialCardView cardReward,
      ImageView cardRewardIcon, AppCompatTextView cardRewardText, ErrorViewBinding errorView,
      LinearLayoutCompat detailInfo, RecyclerView mediaList, SkeletonLayout skeleton,
      Toolbar toolbar, ConstraintLayout videos, ProgressBar videosStepbar,
      AppCompatTextView videosTotalCount, AppCompatTextView videosWatchedCount,
      LinearLayoutCompat videoCountContainer, ConstraintLayout voiceConsumedContainer) {
    this.rootView = rootView;
    this.cardCount = cardCount;
    this.cardCountIcon = cardCountIcon;
    this.cardCountText = cardCountText;
    this.cardDuration = cardDuration;
    this.cardDurationIcon = cardDurationIcon;
    this.cardDurationText = cardDurationText;
    this.cardReward = cardReward;
    this.cardRewardIcon = cardRewardIcon;
    this.cardRewardText = cardRewardText;
    this.errorView = errorView;
    this.detailInfo = detailInfo;
    this.challengeDetailMediaList = mediaList;
    this.skeleton = skeleton;
    this.challengeDetailToolbar = toolbar;
    this.videos = videos;
    this.challengeDetailVideosStepbar = videosStepbar;
    this.challengeDetailVideosStepbarTotalCount = videosTotalCount;
    this.challengeDetailVideosStepbarWatchedCount = videosWatchedCount;
    this.videoCountContainer = videoCountContainer;
    this.voiceConsumedContainer = voiceConsumedContainer;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Lookups run top to bottom. The first null result exits the labeled block with id still holding
   * that lookup's id, which is then turned into a resource name for the NullPointerException. When
   * several views are missing, only the earliest one in this order is reported.
   */
  public static ChallengeDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.challenge_detail_card_count;
      MaterialCardView cardCount = ViewBindings.findChildViewById(rootView, id);
      if (cardCount == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_count_icon;
      ImageView cardCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardCountIcon == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_count_text;
      AppCompatTextView cardCountText = ViewBindings.findChildViewById(rootView, id);
      if (cardCountText == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_duration;
      MaterialCardView cardDuration = ViewBindings.findChildViewById(rootView, id);
      if (cardDuration == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_duration_icon;
      ImageView cardDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardDurationIcon == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_duration_text;
      AppCompatTextView cardDurationText = ViewBindings.findChildViewById(rootView, id);
      if (cardDurationText == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_reward;
      MaterialCardView cardReward = ViewBindings.findChildViewById(rootView, id);
      if (cardReward == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_reward_icon;
      ImageView cardRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardIcon == null) {
        break missingId;
      }

      id = R.id.challenge_detail_card_reward_text;
      AppCompatTextView cardRewardText = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardText == null) {
        break missingId;
      }

      // The error layout is fetched as a plain View and then bound by ErrorViewBinding. A missing
      // challenge_detail_error is reported here. A missing child inside it is reported by
      // ErrorViewBinding.bind, which throws before the remaining lookups below run.
      id = R.id.challenge_detail_error;
      View challengeDetailError = ViewBindings.findChildViewById(rootView, id);
      if (challengeDetailError == null) {
        break missingId;
      }
      ErrorViewBinding errorView = ErrorViewBinding.bind(challengeDetailError);

      id = R.id.challenge_detail_info;
      LinearLayoutCompat detailInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailInfo == null) {
        break missingId;
      }

      id = R.id.challenge_detail_media_list;
      RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
      if (mediaList == null) {
        break missingId;
      }

      id = R.id.challenge_detail_skeleton;
      SkeletonLayout skeleton = ViewBindings.findChildViewById(rootView, id);
      if (skeleton == null) {
        break missingId;
      }

      id = R.id.challenge_detail_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.challenge_detail_videos;
      ConstraintLayout videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      id = R.id.challenge_detail_videos_stepbar;
      ProgressBar videosStepbar = ViewBindings.findChildViewById(rootView, id);
      if (videosStepbar == null) {
        break missingId;
      }

      id = R.id.challenge_detail_videos_stepbar_total_count;
      AppCompatTextView videosTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (videosTotalCount == null) {
        break missingId;
      }

      id = R.id.challenge_detail_videos_stepbar_watched_count;
      AppCompatTextView videosWatchedCount = ViewBindings.findChildViewById(rootView, id);
      if (videosWatchedCount == null) {
        break missingId;
      }

      id = R.id.challenge_video_count_container;
      LinearLayoutCompat videoCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCountContainer == null) {
        break missingId;
      }

      // This last required id has a home_benefits prefix rather than challenge_detail. The layout
      // must still contain a ConstraintLayout with exactly this id, or binding fails with that
      // name in the message.
      id = R.id.home_benefits_voice_consumed_container;
      ConstraintLayout voiceConsumedContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceConsumedContainer == null) {
        break missingId;
      }

      // The root cast runs only after every child is found. A root that is not a
      // LinearLayoutCompat throws ClassCastException rather than the missing-view message.
      return new ChallengeDetailBinding((LinearLayoutCompat) rootView, cardCount, cardCountIcon,
          cardCountText, cardDuration, cardDurationIcon, cardDurationText, cardReward, cardRewardIcon,
          cardRewardText, errorView, detailInfo, mediaList, skeleton,
          toolbar, videos, videosStepbar, videosTotalCount, videosWatchedCount, videoCountContainer,
          voiceConsumedContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent with no attachment, which suits a screen whose root has no container yet.
   * Passing true here would fail on the null parent.
   */
  public static ChallengeDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChallengeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the screen root rather than
    // parent, which bind needs so it can cast the root to LinearLayoutCompat. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_challenge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
