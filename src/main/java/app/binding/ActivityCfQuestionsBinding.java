/*
 * Gives typed access to the onboarding questions layout: a LinearLayout root with a LinearLayout
 * of page indicators, the question text, a RecyclerView and a next button. inflate always routes
 * through bind, which checks the four children in field order and builds the binding only if every
 * one is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

/**
 * Binds the onboarding questions screen: page indicators, the question, its answers and the next button.
 */
public final class ActivityCfQuestionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorsContainer;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button nextButton;

  private ActivityCfQuestionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout indicatorsContainer, @NonNull TextView questionText, @NonNull RecyclerView recyclerView, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.indicatorsContainer = indicatorsContainer;
    this.questionText = questionText;
    this.recyclerView = recyclerView;
    this.nextButton = nextButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCfQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCfQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; when asked to attach, the view is added by hand, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_cf_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCfQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view, so the
    // constructor is skipped.
    missingId: {
      id = R.id.questions_indicators_container;
      LinearLayout indicatorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorsContainer == null) {
        break missingId;
      }

      id = R.id.questions_question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.questions_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.questions_next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ActivityCfQuestionsBinding((LinearLayout) rootView, indicatorsContainer, questionText, recyclerView, nextButton);
    }
    // getResourceName turns the int id into its resource name; for example, a missing next button
    // reports a name ending in id/questions_next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
