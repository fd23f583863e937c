/*
 * Holds view ids from R as int constants: generic text, image, input, toolbar, button, progress,
 * list and container ids, plus the poll landing page container. Each constant copies its R value,
 * so a name that R lacks breaks the build here rather than failing at a view lookup.
 */
package app.resourceids;

import br.com.bellalio.clarofree.R;

public final class ViewIds {
  public static final int textView = R.id.textView;
  public static final int container = R.id.container;
  public static final int divider = R.id.divider;
  public static final int titleText = R.id.titleText;
  public static final int subtitleText = R.id.subtitleText;
  public static final int valueText = R.id.valueText;
  public static final int linearInputField = R.id.linearInputField;
  public static final int linearInputLayout = R.id.linearInputLayout;
  public static final int imageView = R.id.imageView;
  public static final int contentLayout = R.id.contentLayout;
  public static final int scrollView = R.id.scrollView;
  public static final int toolbar = R.id.toolbar;
  public static final int actionButton = R.id.actionButton;
  public static final int progressBar = R.id.progressBar;
  public static final int fragmentContainer = R.id.fragmentContainer;
  public static final int primaryText = R.id.primaryText;
  public static final int secondaryButton = R.id.secondaryButton;
  public static final int footerText = R.id.footerText;
  /**
   * The recycler-prefixed ids are separate resources from actionButton and toolbar.
   */
  public static final int recyclerActionButton = R.id.recyclerActionButton;
  public static final int recyclerView = R.id.recyclerView;
  public static final int recyclerToolbar = R.id.recyclerToolbar;
  public static final int inputField = R.id.inputField;
  public static final int labelText = R.id.labelText;
  public static final int inputLayout = R.id.inputLayout;
  public static final int firstText = R.id.firstText;
  public static final int secondText = R.id.secondText;
  /**
   * The only field here in snake case, matching its resource entry, as fragment_poll_landing_page
   * does in LayoutIds.
   */
  public static final int poll_landing_page_container = R.id.poll_landing_page_container;
}
