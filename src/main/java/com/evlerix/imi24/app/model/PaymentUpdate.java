package com.evlerix.imi24.app.model;

/**
 * The wallet option of the payment list: whether it can be used and how much of it is used.
 */
public class PaymentUpdate {
    public boolean enabled;
    public double amount;
}
