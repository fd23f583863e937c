/*
 * Exposes poll string ids for the character counter, date prompt and time picker.
 */
package resourceids;

import br.com.bellalio.clarofree.R;

public final class StringIds {
  public static final int remainingCharacters = R.string.poll_remaining_characters;
  public static final int selectDate = R.string.poll_select_date;
  public static final int timePickerText = R.string.poll_time_picker_text;
}
