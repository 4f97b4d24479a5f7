/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.evlerix.imi24.app.model;

public class Gallery {

}
