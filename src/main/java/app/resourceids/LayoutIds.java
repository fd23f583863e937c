/*
 * Holds layout resource ids from R as int constants. They cover shared building blocks such as
 * check boxes, radio groups, text inputs and list screens, plus the poll landing page. Each
 * constant just copies its R value.
 */
package app.resourceids;

import br.com.bellalio.clarofree.R;

public final class LayoutIds {
  public static final int checkBox = R.layout.check_box;
  public static final int compatLayout = R.layout.compat_layout;
  public static final int dividerRow = R.layout.divider_row;
  public static final int linearTextInput = R.layout.linear_text_input;
  public static final int mainScreen = R.layout.main_screen;
  public static final int radioButton = R.layout.radio_button;
  public static final int radioGroup = R.layout.radio_group;
  public static final int recyclerScreen = R.layout.recycler_screen;
  public static final int textInput = R.layout.text_input;
  public static final int twoText = R.layout.two_text;
  public static final int fragment_poll_landing_page = R.layout.fragment_poll_landing_page;
}
