/*
 * A span split into days, hours, minutes and seconds, as AppUtils.durationFromSeconds fills it.
 */
package com.evlerix.imi24.app.model;

public class WaitingTime {
    public int days;
    public int hours;
    public int minutes;
    public int seconds;
}
