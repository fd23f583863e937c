/*
 * Records the Android release, build id, kernel version and root flag once at construction, and
 * toJson writes each under the OS context keys with name set to "Android", skipping missing
 * values.
 */
package io.privonor.core.net;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload that contains additional contextValues and metadata of the current
 * State of the OS
 */
public final class OsContext implements JsonSerializable {

  private final String version;
  private final String build;
  private final String kernelVersion;
  private final Boolean rooted;

  public OsContext(final DeviceInfoSource info) {
    this.version = Build.VERSION.RELEASE;
    this.build = Build.ID;
    this.kernelVersion = readKernelVersion();
    // isRooted may return null, and then no "rooted" key is written.
    this.rooted = info.isRooted();
  }

  private static String readKernelVersion() {
    String value = null;
    // System.getProperty can throw SecurityException; the catch leaves value null, so
    // "kernel_version" is simply omitted.
    try {
      value = System.getProperty("os.version");
    } catch (Exception e) {
      // NO-OP : non-critical informative data
    }
    return value;
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject data = new JSONObject();
    if (!Utils.isNullOrEmpty("Android")) {
      data.put("name", "Android");
    }

    if (!Utils.isNullOrEmpty(this.version)) {
      data.put("version", this.version);
    }
    if (!Utils.isNullOrEmpty(this.build)) {
      data.put("build", this.build);
    }
    if (!Utils.isNullOrEmpty(this.kernelVersion)) {
      data.put("kernel_version", this.kernelVersion);
    }
    if (this.rooted != null) {
      data.put("rooted", this.rooted);
    }

    return data;
  }
}
