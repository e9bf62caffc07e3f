/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.mimetec.dames.engine;

public interface Marker {
}
