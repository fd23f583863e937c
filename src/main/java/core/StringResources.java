/*
 * Exposes the player's back-press message string id as a constant.
 */
package core;

import br.com.bellalio.clarofree.R;

public final class StringResources {
  public static final int backPressMessage = R.string.player_back_press_message;
}
