package com.evlerix.imi24.app.model;

import android.widget.TextView;

import java.util.Date;

/**
 * The countdown of one active order row: its views and the two dates it counts between.
 */
public class WaitingTimeHolder {
    public int position;
    public TextView dayView;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;
    public Date referenceDate;
    public Date targetDate;
}
