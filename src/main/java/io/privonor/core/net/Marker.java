/*
 * An empty interface with no methods; implementing it only adds a type.
 */
package io.privonor.core.net;

public interface Marker {
}
