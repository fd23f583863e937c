/*
 * Takes a one-time snapshot of the device from android.os.Build constants and a DeviceInfoSource,
 * and toJson writes it under the snake_case keys of the device context, leaving out each field
 * that is null. Each ensure...Loaded call on the source comes just before the matching Build value
 * is read. Values are never refreshed, so current readings need a new DeviceContext.
 */
package io.privonor.core.net;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload that contains additional contextValues and metadata of the current State of the device
 */
public final class DeviceContext implements JsonSerializable {
  private final String name;
  private final String family;
  private final String model;
  private final String arch;
  private final String manufacturer;
  private final String screenResolution;
  private final String bootTime;
  private final String timezone;
  private final String language;
  private final String deviceType;
  private final String modelId;
  private final Boolean online;
  private final Boolean simulator;
  private final Boolean charging;
  private final Integer screenHeight;
  private final Integer screenWidth;
  private final Integer processorCount;
  private final Long memorySize;
  private final Long freeMemory;
  private final Long usableMemory;
  private final Long storageSize;
  private final Long freeStorage;
  private final Long externalStorageSize;
  private final Long externalFreeStorage;
  private final Double batteryLevel;

  /**
   * info must not be null, as its methods are called without a check.
   */
  public DeviceContext(final DeviceInfoSource info) {
    info.ensureModelLoaded();
    this.name = Build.MODEL;
    info.ensureBrandLoaded();
    this.family = Build.BRAND;

    info.ensureNameLoaded();
    // model repeats name, so both "name" and "model" carry Build.MODEL.
    this.model = this.name;
    this.modelId = info.getModelId();

    info.ensureCpuLoaded();
    this.arch = Build.CPU_ABI;
    this.batteryLevel = info.getBatteryLevel();

    info.ensureManufacturerLoaded();
    // manufacturer is read from Build.MANUFACTURER and may differ from family (Build.BRAND).
    this.manufacturer = Build.MANUFACTURER;

    this.screenResolution = info.getScreenResolution();
    // getScreenHeight and getScreenWidth return int, so autoboxing makes these fields non-null and
    // both pixel keys are always written.
    this.screenHeight = info.getScreenHeight();
    this.screenWidth = info.getScreenWidth();
    // online is hard-set to true, so the output always reports the device as online.
    this.online = true;
    // Unlike the screen sizes, the Boolean, Long and Double getters can return null, which drops
    // the matching key from the JSON.
    this.charging = info.isCharging();
    this.simulator = info.isSimulator();
    this.memorySize = info.getMemorySize();
    this.freeMemory = info.getFreeMemory();
    this.usableMemory = info.getUsableMemory();
    this.storageSize = info.getStorageSize();
    this.freeStorage = info.getFreeStorage();
    this.externalStorageSize = info.getExternalStorageSize();
    this.externalFreeStorage = info.getExternalFreeStorage();
    this.bootTime = info.getBootTime();
    this.timezone = info.getTimezone();
    this.language = info.getLanguage();
    this.processorCount = info.getProcessorCount();
    this.deviceType = info.getDeviceType();

  }

  @Override
  public final JSONObject toJson() throws JSONException {
    // "name" is put without a null check; Android's JSONObject.put removes the key for a null
    // value, so a missing Build.MODEL simply leaves it out.
    JSONObject data = new JSONObject().put("name", this.name);
    if (this.family != null) {
      data.put("family", this.family);
    }
    if (this.model != null) {
      data.put("model", this.model);
    }
    if (this.modelId != null) {
      data.put("model_id", this.modelId);
    }
    if (this.arch != null) {
      data.put("arch", this.arch);
    }
    if (this.batteryLevel != null) {
      // Android's JSONObject.put(String, double) throws JSONException for NaN or infinite numbers,
      // so such a battery level makes toJson fail.
      data.put("battery_level", this.batteryLevel.doubleValue());
    }
    if (this.manufacturer != null) {
      data.put("manufacturer", this.manufacturer);
    }
    if (this.screenResolution != null) {
      data.put("screen_resolution", this.screenResolution);
    }
    if (this.screenHeight != null) {
      data.put("screen_height_pixels", this.screenHeight.intValue());
    }
    if (this.screenWidth != null) {
      data.put("screen_width_pixels", this.screenWidth.intValue());
    }
    if (this.online != null) {
      data.put("online", this.online.booleanValue());
    }
    if (this.charging != null) {
      data.put("charging", this.charging.booleanValue());
    }
    if (this.simulator != null) {
      data.put("simulator", this.simulator.booleanValue());
    }
    // Memory and storage sizes are written as the raw longs from the source; no unit conversion
    // happens here.
    if (this.memorySize != null) {
      data.put("memory_size", this.memorySize.longValue());
    }
    if (this.freeMemory != null) {
      data.put("free_memory", this.freeMemory.longValue());
    }
    if (this.usableMemory != null) {
      data.put("usable_memory", this.usableMemory.longValue());
    }
    if (this.storageSize != null) {
      data.put("storage_size", this.storageSize.longValue());
    }
    if (this.freeStorage != null) {
      data.put("free_storage", this.freeStorage.longValue());
    }
    if (this.externalStorageSize != null) {
      data.put("external_storage_size", this.externalStorageSize.longValue());
    }
    if (this.externalFreeStorage != null) {
      data.put("external_free_storage", this.externalFreeStorage.longValue());
    }
    if (this.bootTime != null) {
      data.put("boot_time", this.bootTime);
    }
    if (this.timezone != null) {
      data.put("timezone", this.timezone);
    }
    if (this.language != null) {
      data.put("language", this.language);
    }
    if (this.processorCount != null) {
      data.put("processor_count", this.processorCount.intValue());
    }
    if (this.deviceType != null) {
      data.put("device_type", this.deviceType);
    }
    return data;
  }
}
