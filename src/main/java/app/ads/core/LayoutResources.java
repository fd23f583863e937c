/*
 * Re-exports three ad player layout ids from R as int constants with shorter names.
 */
package app.ads.core;

import br.com.bellalio.clarofree.R;

public final class LayoutResources {
  public static final int rewardedVideoLayout = R.layout.activity_rewarded_video;
  public static final int activityVastPlayer = R.layout.activity_vast_player;
  public static final int vpaidPlayer = R.layout.activity_vpaid_player;
}
