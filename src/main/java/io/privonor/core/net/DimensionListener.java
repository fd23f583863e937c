package io.privonor.core.net;

/**
 * Receives changed width and height values.
 */
public interface DimensionListener {

  /**
   * Width comes first, then height, both in each call.
   */
  void onDimensionsChanged(int width, int height);
}
