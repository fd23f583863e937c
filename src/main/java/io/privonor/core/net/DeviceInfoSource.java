package io.privonor.core.net;

/**
 * Source of device and app information used in event payloads.
 */
public interface DeviceInfoSource {
    /**
     * Returns the logger name used for events.
     *
     * @return The logger name.
     */
    String getLoggerName();

    /**
     * Ensures that the device name is loaded.
     */
    void ensureNameLoaded();

    /**
     * Ensures that the device brand is loaded.
     */
    void ensureBrandLoaded();

    /**
     * Ensures that the device model is loaded.
     */
    void ensureModelLoaded();

    /**
     * Ensures that CPU information is loaded.
     */
    void ensureCpuLoaded();

    /**
     * Ensures that the device manufacturer is loaded.
     */
    void ensureManufacturerLoaded();

    /**
     * Returns the carrier name.
     *
     * @return The carrier name.
     */
    String getCarrier();

    /**
     * Returns the screen resolution.
     *
     * @return The screen resolution.
     */
    String getScreenResolution();

    /**
     * Returns the screen width (in pixels).
     *
     * @return The screen width (in pixels).
     */
    int getScreenWidth();

    /**
     * Returns the screen height (in pixels).
     *
     * @return The screen height (in pixels).
     */
    int getScreenHeight();

    /**
     * Returns whether the device is charging.
     *
     * @return Whether the device is charging.
     */
    Boolean isCharging();

    /**
     * Returns the language.
     *
     * @return The language.
     */
    String getLanguage();

    /**
     * Returns whether the app runs on a simulator.
     *
     * @return Whether the app runs on a simulator.
     */
    Boolean isSimulator();

    /**
     * Returns the processor count.
     *
     * @return The processor count.
     */
    Integer getProcessorCount();

    /**
     * Returns the manufacturer.
     *
     * @return The manufacturer.
     */
    String getManufacturer();

    /**
     * Returns whether the device is rooted.
     *
     * @return Whether the device is rooted.
     */
    Boolean isRooted();

    /**
     * Returns the boot time.
     *
     * @return The boot time.
     */
    String getBootTime();

    /**
     * Returns the CPU architecture.
     *
     * @return The CPU architecture.
     */
    String getCpuArch();

    /**
     * Returns the human-readable model name.
     *
     * @return The human-readable model name.
     */
    String getDeviceModel();

    /**
     * Returns the model identifier.
     *
     * @return The model identifier.
     */
    String getModelId();

    /**
     * Returns the device type.
     *
     * @return The device type.
     */
    String getDeviceType();

    /**
     * Returns the SIM operator code.
     *
     * @return The SIM operator code.
     */
    String getSimOperator();

    /**
     * Returns the device ID.
     *
     * @return The device ID.
     */
    String getDeviceId();

    /**
     * Returns the total memory size.
     *
     * @return The total memory size.
     */
    Long getMemorySize();

    /**
     * Returns the free memory size.
     *
     * @return The free memory size.
     */
    Long getFreeMemory();

    /**
     * Returns the usable memory size.
     *
     * @return The usable memory size.
     */
    Long getUsableMemory();

    /**
     * Returns the storage size.
     *
     * @return The storage size.
     */
    Long getStorageSize();

    /**
     * Returns the free storage size.
     *
     * @return The free storage size.
     */
    Long getFreeStorage();

    /**
     * Returns the external storage size.
     *
     * @return The external storage size.
     */
    Long getExternalStorageSize();

    /**
     * Returns the external storage free size.
     *
     * @return The external storage free size.
     */
    Long getExternalFreeStorage();

    /**
     * Returns the battery level.
     *
     * @return The battery level.
     */
    Double getBatteryLevel();

    /**
     * Returns the timezone.
     *
     * @return The timezone.
     */
    String getTimezone();

    /**
     * Returns the country.
     *
     * @return The country.
     */
    String getCountry();
}
