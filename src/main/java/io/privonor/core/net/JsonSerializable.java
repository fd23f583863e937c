/*
 * Payload parts implement this, and parents nest children by calling their toJson.
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * abstraction for JSON-convertible entities
 */
public interface JsonSerializable {


    JSONObject toJson() throws JSONException;
}
