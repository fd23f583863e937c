/*
 * Serializes a user record to JSON. "id" comes from the device's carrier and "username" from its
 * manufacturer, both read from DeviceInfoSource at construction, and each extras entry is added as
 * a key of its own.
 */
package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserPayload implements JsonSerializable {
    private final String userId;
    private final String username;
    private final HashMap extras = new HashMap();

    public UserPayload(DeviceInfoSource deviceInfo) {
        this.userId = deviceInfo.getCarrier();
        this.username = deviceInfo.getManufacturer();
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key, so a null carrier or manufacturer
        // leaves that field out of the JSON.
        final JSONObject obj = new JSONObject()
                .put("id", this.userId)
                .put("username", this.username);

        for (Object o : extras.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Each key must be a String or the cast throws. A key named "id" or "username" would
            // replace that field.
            obj.put((String) entry.getKey(), entry.getValue());
        }
        return obj;
    }
}
