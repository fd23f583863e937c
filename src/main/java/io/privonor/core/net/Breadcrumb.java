/*
 * One timeline entry whose creation time is kept in whole seconds and whose toJson emits type,
 * category, timestamp and data, plus message and level when present. Subclasses change only the
 * type string by overriding getType, while addData and setMessage change the entry in place and
 * return it so calls can be chained.
 */
package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single breadcrumb entry for diagnostic timelines.
 *
 * <p>
 * Serializes fields like category, message and metadata into the JSON layout
 * expected by the Sentry API.
 * </p>
 */
public class Breadcrumb implements JsonSerializable {
  private final String category;
  private final long timestamp;
  private String message;
  private final LogLevel level;
  private final HashMap data;

  public Breadcrumb(String category, LogLevel level) {
    // Integer division truncates to whole seconds since the epoch, e.g. 2999 ms becomes 2.
    this.timestamp = System.currentTimeMillis() / 1000L;
    this.data = new HashMap();
    this.category = category;
    this.level = level;
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    // The data key starts as JSON null so it is present even with no entries; the later put under
    // the same key replaces it when the map holds values.
    final JSONObject data = new JSONObject()
            .put("type", this.getType())
            .put("category", this.category)
            .put("timestamp", this.timestamp)
            .put("data", JSONObject.NULL);

    if (!Utils.isNullOrEmpty(this.message)) {
      data.put("message", this.message);
    }
    if (!Utils.isEmpty(this.data)) {
      data.put("data", Utils.toJsonObject(this.data));
    }
    if (this.level != null) {
      data.put("level", this.level.toString());
    }

    return data;
  }

  /**
   * A null map is ignored, and keys already present are overwritten by the new values.
   */
  public final Breadcrumb addData(Map<String, String> data) {
    if (data != null) {
      this.data.putAll(data);
    }
    return this;
  }

  String getType() {
    return "default";
  }

  public final Breadcrumb setMessage(String message) {
    this.message = message;
    return this;
  }
}
