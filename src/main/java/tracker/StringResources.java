/*
 * Exposes the player's link-opening error and back-press skip warning string ids.
 */
package tracker;

import br.com.bellalio.clarofree.R;

public final class StringResources {
  public static final int errorOpeningLink = R.string.player_error_opening_link;
  public static final int backPressSkipWarning = R.string.player_back_press_skip_warning;
}
