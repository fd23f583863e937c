/*
 * Builds the device, OS and app sections from one DeviceInfoSource at construction and nests them
 * under "device", "os" and "app" in toJson. The fields are assigned only in the constructor, so
 * the null checks always pass, and each section's own toJson decides its contents.
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload that contains additional contextValues and metadata of the current
 * state of the application
 */
public final class Contexts implements JsonSerializable {
  private DeviceContext deviceContext;
  private OsContext osContext;

  private AppContext appContext;

  public Contexts(final DeviceInfoSource info) {
    this.deviceContext = new DeviceContext(info);
    this.osContext = new OsContext(info);
    this.appContext = new AppContext(info);
  }



  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject data = new JSONObject();
    if (this.deviceContext != null) {
      data.put("device", deviceContext.toJson());
    }
    if (this.osContext != null) {
      data.put("os", osContext.toJson());
    }
    if (this.appContext != null) {
      data.put("app", appContext.toJson());
    }

    return data;
  }
}
