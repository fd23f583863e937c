/*
 * Stateless part that yields a fixed SDK name and version, which SentryEvent nests under "sdk".
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifies SDK name/version.
 */
final class SdkInfo implements JsonSerializable {
  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject data = new JSONObject()
            .put("name", "acme.java.android")
            .put("version", "1.0.0");
    return data;
  }
}
