package com.evlerix.imi24.app.model;

/**
 * The points option of the payment list.
 */
public class PointsState {
    public boolean enough;
    public int points;
}
