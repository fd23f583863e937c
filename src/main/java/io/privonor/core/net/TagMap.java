package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A flexible key-value container for metadata.
 * Uses a {@link HashMap} internally and coerces all values into Strings.
 */
public final class TagMap {
  /**
   * Values are always strings and never null, since every insertion goes through put or copies
   * another TagMap.
   */
  private final HashMap<String, String> entries = new HashMap<>();

  /**
   * Creates an empty TagMap.
   */
  public TagMap() {

  }

  /**
   * Creates a copy of another TagMap.
   *
   * @param other The map to copy.
   */
  public TagMap(TagMap other) {
    // Copies the entries, so later puts on either map do not affect the other; a null argument
    // throws NullPointerException.
    this.entries.putAll(other.entries);
  }

  /**
   * Initializes the TagMap with an input map.
   * Safely handles null values by converting them to the string "null".
   *
   * @param input The initial map data.
   */
  public TagMap(Map<String, Object> input) {
    // A null input gives an empty map; entries with null or empty keys are dropped by put.
    if (input != null) {
      for (Map.Entry<String, Object> entry : input.entrySet()) {
        put(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Merges another TagMap into this instance.
   * If keys collide, the values from {@code other} will overwrite existing values.
   *
   * @param other The map to merge.
   * @return This instance for chaining.
   */
  public TagMap merge(TagMap other) {
    if (other == null || other.entries == null) {
      return this;
    }

    // Goes through put, so the empty-key filter applies again and colliding keys take the value
    // from other.
    for (Map.Entry<String, String> entry : other.entries.entrySet()) {

      put(entry.getKey(), entry.getValue());
    }

    return this;
  }

  /**
   * Adds a key-value pair to the map.
   *
   * @param key   The identifier for the tag. If null or empty, the entry is ignored.
   * @param value The value to store. If null, it is stored as the string "null".
   * @return This instance for chaining.
   */
  public TagMap put(String key, Object value) {
    if (Utils.isNullOrEmpty(key)) {
      return this;
    }

    // A null value becomes the text "null", so it can't be told apart from a literal "null" value.
    String strValue = value != null ? value.toString() : "null";
    entries.put(key, strValue);

    return this;
  }

  /**
   * Returns a safe copy of the internal map.
   *
   * @return A new HashMap containing the tags.
   */
  Map<String, String> toMap() {
    return new HashMap<>(this.entries);
  }
}
