/*
 * Wraps the inflated challenge layout so callers reach every required view through typed final
 * fields instead of repeated lookups. inflate builds the view tree and hands it to bind. bind
 * looks up each id in a fixed order, binds the three included campaign headers through
 * ChallengeHeaderBinding.bind, and only then constructs the object. The first id that cannot be
 * found stops the sequence and is reported by resource name in a NullPointerException, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;
import br.com.bellalio.clarofree.modules.widget.custom.CFCardPackagesRedemption;
import br.com.bellalio.clarofree.modules.widget.custom.linx.CFLinx;

import com.google.android.material.card.MaterialCardView;

/**
 * Binds the challenge screen: a FrameLayout root, three included campaign layouts each wrapped in
 * its own ChallengeHeaderBinding, their cards, an empty-state text and custom widgets.
 */
public final class ChallengeFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final CFCardPackagesRedemption banner;

  @NonNull
  public final ChallengeHeaderBinding campaignBottom;

  @NonNull
  public final ChallengeHeaderBinding campaignMiddle;

  @NonNull
  public final ChallengeHeaderBinding campaignTop;

  @NonNull
  public final MaterialCardView challengeCampaignsBottomCard;

  @NonNull
  public final MaterialCardView challengeCampaignsMiddleCard;

  @NonNull
  public final MaterialCardView challengeCampaignsTopCard;

  @NonNull
  public final AppCompatTextView challengeEmptyText;

  @NonNull
  public final CFLinx linx;

  /**
   * Parameter order differs from field order, with banner passed last. Three header bindings and
   * three cards also share types, so a swapped argument in bind would compile and silently wire
   * the wrong view.
   */
  private ChallengeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ChallengeHeaderBinding campaignBottom,
      @NonNull ChallengeHeaderBinding campaignMiddle,
      @NonNull ChallengeHeaderBinding campaignTop,
      @NonNull MaterialCardView campaignsBottomCard,
      @NonNull MaterialCardView campaignsMiddleCard, @NonNull MaterialCardView campaignsTopCard,
      @NonNull AppCompatTextView emptyText, @NonNull CFLinx linx,
      @NonNull CFCardPackagesRedemption banner) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.campaignBottom = campaignBottom;
    this.campaignMiddle = campaignMiddle;
    this.campaignTop = campaignTop;
    this.challengeCampaignsBottomCard = campaignsBottomCard;
    this.challengeCampaignsMiddleCard = campaignsMiddleCard;
    this.challengeCampaignsTopCard = campaignsTopCard;
    this.challengeEmptyText = emptyText;
    this.linx = linx;
    this.banner = banner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false defers
    // attaching. When attachToParent is true, parent must be non-null because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step assigns id before its lookup and breaks out of this block on null. The break skips
    // the return and lands on the throw, and lookups after the first missing one are never
    // attempted.
    missingId: {
      id = R.id.challenge_banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.challenge_campaign_bottom;
      View campaignBottom = ViewBindings.findChildViewById(rootView, id);
      if (campaignBottom == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, before the next id is checked;
      // if a later lookup fails, this result is simply discarded.
      ChallengeHeaderBinding binding_campaignBottom = ChallengeHeaderBinding.bind(campaignBottom);

      id = R.id.challenge_campaign_middle;
      View campaignMiddle = ViewBindings.findChildViewById(rootView, id);
      if (campaignMiddle == null) {
        break missingId;
      }
      ChallengeHeaderBinding binding_campaignMiddle = ChallengeHeaderBinding.bind(campaignMiddle);

      id = R.id.challenge_campaign_top;
      View campaignTop = ViewBindings.findChildViewById(rootView, id);
      if (campaignTop == null) {
        break missingId;
      }
      ChallengeHeaderBinding binding_campaignTop = ChallengeHeaderBinding.bind(campaignTop);

      id = R.id.challenge_campaigns_bottom_card;
      MaterialCardView campaignsBottomCard = ViewBindings.findChildViewById(rootView, id);
      if (campaignsBottomCard == null) {
        break missingId;
      }

      id = R.id.challenge_campaigns_middle_card;
      MaterialCardView campaignsMiddleCard = ViewBindings.findChildViewById(rootView, id);
      if (campaignsMiddleCard == null) {
        break missingId;
      }

      id = R.id.challenge_campaigns_top_card;
      MaterialCardView campaignsTopCard = ViewBindings.findChildViewById(rootView, id);
      if (campaignsTopCard == null) {
        break missingId;
      }

      id = R.id.challenge_empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.challenge_linx_comp;
      CFLinx linx = ViewBindings.findChildViewById(rootView, id);
      if (linx == null) {
        break missingId;
      }

      id = R.id.challenges_banner;
      CFCardPackagesRedemption banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The root cast happens only here, after all ten lookups, so a root of another type raises
      // ClassCastException rather than the missing-view error.
      return new ChallengeFragmentBinding((FrameLayout) rootView, bannerContainer,
          binding_campaignBottom, binding_campaignMiddle, binding_campaignTop, campaignsBottomCard,
          campaignsMiddleCard, campaignsTopCard, emptyText, linx, banner);
    }
    // getResourceName yields the full name. For example, when the third lookup returned null, the
    // message ends with package:id/challenge_campaign_middle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
