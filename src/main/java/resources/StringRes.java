/*
 * Exposes the string ids of the ad flow's error messages as Java constants, one per error case,
 * including a wrong poll answer.
 */
package resources;

import br.com.bellalio.clarofree.R;

public final class StringRes {
  public static final int redirectError = R.string.ad_redirect_error;
  public static final int skippedError = R.string.ad_skipped_error;
  public static final int genericError = R.string.ad_generic_error;
  public static final int noFillError = R.string.ad_no_fill_error;
  public static final int connectionError = R.string.ad_connection_error;
  public static final int pollWrongAnswerError = R.string.ad_poll_wrong_answer_error;
}
