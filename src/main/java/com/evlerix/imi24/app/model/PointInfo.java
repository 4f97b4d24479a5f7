/*
 * Declares an empty type with no fields or methods.
 */
package com.evlerix.imi24.app.model;

public class PointInfo {

}
