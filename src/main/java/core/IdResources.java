/*
 * Exposes the web view's resource id as a plain Java constant.
 */
package core;

import br.com.bellalio.clarofree.R;

public final class IdResources {
  public static final int webView = R.id.web_view;
}
