/*
 * Declares no methods, so implementing it adds no behaviour of its own.
 */
package com.evlerix.imi24.app.model;

public interface UpdateOrDeleteListener {
}
