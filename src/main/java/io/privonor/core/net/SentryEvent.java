/*
 * Assembles one error-report event: the constructor stamps a random id and a seconds timestamp,
 * fixes release, server name and environment to constants, and builds user, contexts, breadcrumbs
 * and exception chain from its arguments. toJson lays them out as one JSON object, adding each
 * optional section only when it is set or non-empty. addTags must come before toJson for its tags
 * to be included, and later calls overwrite equal keys.
 */
package io.privonor.core.net;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-serializable Sentry event payload.
 *
 * <p>
 * Collects metadata (contexts, tags, environment), breadcrumbs,
 * user info, and exceptions into a single structure in the layout of a
 * Sentry event.
 * </p>
 */
public final class SentryEvent implements JsonSerializable {
  private final UUID eventId;

  private final long timestamp;

  private LogLevel level;

  private String logger;

  private String release;

  private BreadcrumbList breadcrumbs;

  private UserPayload user;

  private HashMap tags;

  private Contexts contexts;

  private String environment;

  private ExceptionData exception;

  private FormattedMessage message;

  private final SdkInfo sdk;

  private String serverName;

  /**
   * info must not be null because the logger name, user and contexts all read from it; crumbs,
   * message and throwable may be null.
   */
  public SentryEvent(DeviceInfoSource info, LogLevel level, Collection<Breadcrumb> crumbs, FormattedMessage message, Throwable throwable) {

    this.sdk = new SdkInfo();
    this.eventId = UUID.randomUUID();
    this.timestamp = System.currentTimeMillis() / 1000L;
    this.level = level;
    this.logger = info.getLoggerName();
    this.release = "2.2.0";
    this.tags = new HashMap();
    this.serverName = "https://prod.acme.example";
    this.environment = "production";
    // A null collection leaves breadcrumbs unset, while a list whose isEmpty returns true is
    // skipped at serialization, so in both cases the "breadcrumbs" key is absent.
    if (crumbs != null) {
      this.breadcrumbs = new BreadcrumbList(crumbs);
    }
    user = new UserPayload(info);
    contexts = new Contexts(info);
    if (throwable != null) {
      exception = new ExceptionData(throwable);
    }
    this.message = message;
  }

  public final SentryEvent addTags(Map<String, String> tags) {
    // A null map is ignored; this.tags is set in the constructor, so the second check always
    // holds.
    if (tags != null && this.tags != null) {
      this.tags.putAll(tags);
    }
    return this;
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject data = new JSONObject()
            .put("event_id", this.eventId.toString().replace("-", ""))
            .put("timestamp", this.timestamp)
            .put("platform", "java");

    if (this.level != null) {
      data.put("level", this.level.toString());
    }
    if (!Utils.isNullOrEmpty(this.logger)) {
      data.put("logger", this.logger);
    }
    if (!Utils.isNullOrEmpty(null)) {
      data.put("transaction", null);
    }
    if (!Utils.isNullOrEmpty(this.serverName)) {
      data.put("server_name", this.serverName);
    }
    if (!Utils.isNullOrEmpty(this.release)) {
      data.put("release", this.release);
    }
    if (!Utils.isNullOrEmpty(null)) {
      data.put("dist", null);
    }
    if (this.tags != null && !this.tags.isEmpty()) {
      data.put("tags", Utils.toJsonObject(this.tags));
    }
    if (!Utils.isNullOrEmpty(this.environment)) {
      data.put("environment", this.environment);
    }
    if (!Utils.isEmpty(null)) {
      data.put("modules", Utils.toJsonObject(null));
    }
    if (!Utils.isEmpty(null)) {
      data.put("extra", Utils.toJsonObject(null));
    }
    if (this.sdk != null) {
      data.put("sdk", this.sdk.toJson());
    }
    if (this.exception != null) {
      data.put("exception", this.exception.toJson());
    }
    if (this.breadcrumbs != null && !this.breadcrumbs.isEmpty()) {
      data.put("breadcrumbs", this.breadcrumbs.toJson());
    }
    // message comes straight from the constructor and may be null, in which case no "message" key
    // appears.
    if (this.message != null) {
      data.put("message", this.message.toJson());
    }
    if (this.user != null) {
      data.put("user", this.user.toJson());
    }
    if (this.contexts != null) {
      data.put("contexts", this.contexts.toJson());
    }
    return data;
  }
}
