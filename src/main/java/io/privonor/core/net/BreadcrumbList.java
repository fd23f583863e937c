/*
 * Holds the breadcrumbs attached to an event and serializes them as {"values": [...]}. The
 * constructor copies the given collection into its own list, so later changes to the source
 * collection do not reach this one.
 */
package io.privonor.core.net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event's breadcrumbs, copied when the event is built, oldest first.
 */
public final class BreadcrumbList implements JsonSerializable {
  private final List<Breadcrumb> values;

  public BreadcrumbList(final Collection<Breadcrumb> crumbs) {
    this.values = new ArrayList<>(crumbs);
  }

  public final boolean isEmpty() {
    return values.isEmpty();
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    return new JSONObject().put("values", Utils.toJsonArray(values));
  }
}
