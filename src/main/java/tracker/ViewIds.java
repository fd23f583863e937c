/*
 * Exposes the player view's resource id as a Java constant.
 */
package tracker;

import br.com.bellalio.clarofree.R;

public final class ViewIds {
  public static final int playerView = R.id.player_view;
}
