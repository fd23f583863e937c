package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "app" context of an event: the installation's device id, read once from the source.
 */
public final class AppContext implements JsonSerializable {
  private final String deviceAppHash;

  public AppContext(final DeviceInfoSource info) {
    this.deviceAppHash = info.getDeviceId();
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject data = new JSONObject();
    if (!Utils.isNullOrEmpty(this.deviceAppHash)) {
      data.put("device_app_hash", this.deviceAppHash);
    }
    return data;
  }
}
