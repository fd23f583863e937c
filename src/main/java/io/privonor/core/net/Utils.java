package io.privonor.core.net;

import android.util.Log;
import android.util.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the error-reporting core: empty checks, JSON conversion, and sending an event.
 */
public final class Utils {
  private static final String[] EXTERNAL_PREFIXES = {
          "java.", "javax.", "sun.", "dalvik.", "libcore.", "android.", "androidx.", "com.android.", "kotlin.", "kotlinx."
  };

  /** Where events are posted; the SDK that creates the EventLogger sets it, and until then events are dropped. */
  private static volatile String eventsUrl;

  private Utils() {
  }

  public static void setEventsUrl(final String url) {
    eventsUrl = url;
  }

  public static boolean isNullOrEmpty(final String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isEmpty(final Map<?, ?> map) {
    return map == null || map.isEmpty();
  }

  public static JSONObject toJsonObject(final Map<?, ?> map) throws JSONException {
    final JSONObject data = new JSONObject();
    for (final Map.Entry<?, ?> entry : map.entrySet()) {
      data.put(String.valueOf(entry.getKey()), entry.getValue());
    }
    return data;
  }

  public static JSONArray toJsonArray(final Collection<? extends JsonSerializable> items) throws JSONException {
    final JSONArray array = new JSONArray();
    for (final JsonSerializable item : items) {
      array.put(item.toJson());
    }
    return array;
  }

  /** "a.b.C" gives ("a.b", "C"); a name without a package gives (null, name). */
  public static Pair<String, String> splitModuleAndName(final String className) {
    final int dot = className.lastIndexOf('.');
    if (dot < 0) return new Pair<>(null, className);
    return new Pair<>(className.substring(0, dot), className.substring(dot + 1));
  }

  /** A frame of the platform or the language runtime rather than of the app. */
  public static boolean isExternalClass(final String className) {
    if (className == null) return true;
    for (final String prefix : EXTERNAL_PREFIXES) {
      if (className.startsWith(prefix)) return true;
    }
    return false;
  }

  public static void sendEvent(final SentryEvent event) {
    final String url = eventsUrl;
    if (url == null) return;
    try {
      final Map<String, String> headers = new HashMap<>();
      headers.put("Content-Type", "application/json");
      HttpRequests.executeAsync(new HttpRequest(url, headers, null, event.toJson().toString()), new SentryNetworkCallback());
    } catch (final JSONException e) {
      Log.e("AcmeSentry", "Unable to serialize the event", e);
    }
  }
}
