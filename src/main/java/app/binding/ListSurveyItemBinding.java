/*
 * Binds R.layout.list_survey_item, whose LinearLayoutCompat root holds ten required children:
 * three LinearLayoutCompat containers, three ImageViews, three TextViews and a MaterialCardView.
 * inflate creates the tree and passes it to bind, which looks the ten ids up in a fixed order. The
 * children form three groups that follow the id prefixes coins_questions, count_questions and
 * image, plus a lone title. bind returns an instance only after every lookup succeeds; otherwise
 * it throws a NullPointerException naming the first missing id. Since all ten are required, a
 * layout variant that leaves out any group cannot be bound with this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import br.com.bellalio.clarofree.R;

import com.google.android.material.card.MaterialCardView;

public final class ListSurveyItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * First of the coins_questions group; its image and title fields follow it.
   */
  @NonNull
  public final LinearLayoutCompat listSurveyItemCoinsQuestionsContainer;

  @NonNull
  public final ImageView listSurveyItemCoinsQuestionsImage;

  @NonNull
  public final TextView listSurveyItemCoinsQuestionsTitle;

  /**
   * Start of the count_questions group, which mirrors the coins_questions group with a container,
   * an image and a title.
   */
  @NonNull
  public final LinearLayoutCompat listSurveyItemCountQuestionsContainer;

  @NonNull
  public final ImageView listSurveyItemCountQuestionsImage;

  @NonNull
  public final TextView listSurveyItemCountQuestionsTitle;

  /**
   * listSurveyItemImage, listSurveyItemImageCard and listSurveyItemImageContainer are three
   * separate lookups of three different ids, so each must exist on its own.
   */
  @NonNull
  public final ImageView listSurveyItemImage;

  @NonNull
  public final MaterialCardView listSurveyItemImageCard;

  @NonNull
  public final LinearLayoutCompat listSurveyItemImageContainer;

  @NonNull
  public final TextView listSurveyItemTitle;

  /**
   * Parameters arrive in the same order bind looks them up, and each is stored unchanged in the
   * field of the same name.
   */
  private ListSurveyItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat listSurveyItemCoinsQuestionsContainer,
      @NonNull ImageView listSurveyItemCoinsQuestionsImage,
      @NonNull TextView listSurveyItemCoinsQuestionsTitle,
      @NonNull LinearLayoutCompat listSurveyItemCountQuestionsContainer,
      @NonNull ImageView listSurveyItemCountQuestionsImage,
      @NonNull TextView listSurveyItemCountQuestionsTitle, @NonNull ImageView listSurveyItemImage,
      @NonNull MaterialCardView listSurveyItemImageCard,
      @NonNull LinearLayoutCompat listSurveyItemImageContainer,
      @NonNull TextView listSurveyItemTitle) {
    this.rootView = rootView;
    this.listSurveyItemCoinsQuestionsContainer = listSurveyItemCoinsQuestionsContainer;
    this.listSurveyItemCoinsQuestionsImage = listSurveyItemCoinsQuestionsImage;
    this.listSurveyItemCoinsQuestionsTitle = listSurveyItemCoinsQuestionsTitle;
    this.listSurveyItemCountQuestionsContainer = listSurveyItemCountQuestionsContainer;
    this.listSurveyItemCountQuestionsImage = listSurveyItemCountQuestionsImage;
    this.listSurveyItemCountQuestionsTitle = listSurveyItemCountQuestionsTitle;
    this.listSurveyItemImage = listSurveyItemImage;
    this.listSurveyItemImageCard = listSurveyItemImageCard;
    this.listSurveyItemImageContainer = listSurveyItemImageContainer;
    this.listSurveyItemTitle = listSurveyItemTitle;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSurveyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only yields layout params because attachToRoot is false; the manual addView then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_survey_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSurveyItemBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in sequence; with a layout missing only list_survey_item_title, the first
    // nine succeed and the message names that last id.
    missingId: {
      id = R.id.list_survey_item_coins_questions_container;
      LinearLayoutCompat listSurveyItemCoinsQuestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCoinsQuestionsContainer == null) {
        break missingId;
      }

      id = R.id.list_survey_item_coins_questions_image;
      ImageView listSurveyItemCoinsQuestionsImage = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCoinsQuestionsImage == null) {
        break missingId;
      }

      id = R.id.list_survey_item_coins_questions_title;
      TextView listSurveyItemCoinsQuestionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCoinsQuestionsTitle == null) {
        break missingId;
      }

      id = R.id.list_survey_item_count_questions_container;
      LinearLayoutCompat listSurveyItemCountQuestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCountQuestionsContainer == null) {
        break missingId;
      }

      id = R.id.list_survey_item_count_questions_image;
      ImageView listSurveyItemCountQuestionsImage = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCountQuestionsImage == null) {
        break missingId;
      }

      id = R.id.list_survey_item_count_questions_title;
      TextView listSurveyItemCountQuestionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemCountQuestionsTitle == null) {
        break missingId;
      }

      // The image lookups expect an ImageView for list_survey_item_image but a MaterialCardView
      // and a LinearLayoutCompat for the card and container ids.
      id = R.id.list_survey_item_image;
      ImageView listSurveyItemImage = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemImage == null) {
        break missingId;
      }

      id = R.id.list_survey_item_image_card;
      MaterialCardView listSurveyItemImageCard = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemImageCard == null) {
        break missingId;
      }

      id = R.id.list_survey_item_image_container;
      LinearLayoutCompat listSurveyItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemImageContainer == null) {
        break missingId;
      }

      id = R.id.list_survey_item_title;
      TextView listSurveyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listSurveyItemTitle == null) {
        break missingId;
      }

      // Only reached with all ten children present; the root cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ListSurveyItemBinding((LinearLayoutCompat) rootView,
          listSurveyItemCoinsQuestionsContainer, listSurveyItemCoinsQuestionsImage,
          listSurveyItemCoinsQuestionsTitle, listSurveyItemCountQuestionsContainer,
          listSurveyItemCountQuestionsImage, listSurveyItemCountQuestionsTitle, listSurveyItemImage,
          listSurveyItemImageCard, listSurveyItemImageContainer, listSurveyItemTitle);
    }
    // Resolves the failing int id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
