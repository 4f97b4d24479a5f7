/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.evlerix.imi24.app.model;

import java.io.Serializable;

public class AdItem implements Serializable {

}
