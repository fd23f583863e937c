package io.privonor.core.net;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a collection of one or more exceptions.
 */
public final class ExceptionData implements JsonSerializable {

  private final ArrayDeque<ExceptionInfo> exceptions = new ArrayDeque<>();

  /**
   * Follows the cause chain from the outermost exception down; the set stops at a repeated cause,
   * so A caused by B caused by A yields two entries, not an endless loop.
   */
  public ExceptionData(Throwable throwable) {
    HashSet<Throwable> processed = new HashSet<Throwable>();
    while (throwable != null && !processed.contains(throwable)) {
      exceptions.add(new ExceptionInfo(throwable));
      processed.add(throwable);
      throwable = throwable.getCause();
    }
  }

  /**
   * Represents information about an exception, including its module, type,
   * value, and associated stack trace.
   * This class also implements JsonSerializable, allowing it to convert its
   * state to a JSON object.
   */
  static final class ExceptionInfo implements JsonSerializable {
    private final String module;
    private final String type;
    private final String value;

    private final ExceptionPayload stacktrace;

    public ExceptionInfo(Throwable throwable) {
      Pair<String, String> split = Utils.splitModuleAndName(throwable.getClass().getName());
      module = split.first;
      type = split.second;
      // May be null; put then drops the "value" key.
      value = throwable.getMessage();
      stacktrace = new ExceptionPayload(throwable);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
      final JSONObject data = new JSONObject()
              .put("type", this.type)
              .put("value", this.value)
              .put("stacktrace", this.stacktrace.toJson());


      if (!Utils.isNullOrEmpty(this.module)) {
        data.put("module", this.module);
      }

      return data;
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    // The deque holds the outermost exception first, followed by its causes in order.
    return new JSONObject()
            .put("values", Utils.toJsonArray(exceptions));
  }
}
