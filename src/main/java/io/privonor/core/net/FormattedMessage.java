/*
 * Holds one message string and renders it under the single key "formatted"; on Android a null
 * message leaves that key out.
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class FormattedMessage implements JsonSerializable {

  private final String message;

  public FormattedMessage(String message) {
    this.message = message;
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject data = new JSONObject()
      .put("formatted", this.message);

    return data;
  }
}
