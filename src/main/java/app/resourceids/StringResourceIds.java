/*
 * Holds the four string resource ids of the poll ranking screen as int constants taken directly
 * from R.
 */
package app.resourceids;

import br.com.bellalio.clarofree.R;

public final class StringResourceIds {
  public static final int questionNumber = R.string.poll_ranking_question_number;
  public static final int usersPercentage = R.string.poll_ranking_users_percentage;
  public static final int answerCorrect = R.string.poll_ranking_answer_correct;
  public static final int answerIncorrect = R.string.poll_ranking_answer_incorrect;
}
