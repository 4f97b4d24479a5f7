/*
 * Gson target for the order detail reply. It is built only from public fields and static nested
 * classes with no accessors, so callers read, and can change, the parsed values directly. The top
 * level holds the success flag, the message, a Detail block and the plan list. Detail nests the
 * Location, the questions and the BasketRecord lines, and each line holds its Option list. Any
 * nested block missing from the JSON stays null.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * Order detail response. Read through public fields.
 */
public class Order {
    /**
     * The JSON status key maps to this boolean, and a missing key leaves it false. Detail uses the
     * same key for a status string, which is a separate field.
     */
    @SerializedName("status")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("detail")
    public Detail detail;
    @SerializedName("plans")
    public ArrayList<Plan> plans;

    public static class Detail {
        @SerializedName("ready_time")
        public Date readyTime;
        @SerializedName("send_time")
        public Date sendTime;
        @SerializedName("end_time")
        public Date endTime;
        @SerializedName("created_at")
        public Date createdAt;
        /**
         * statusId and statusCode are two separate ints read from status_id and status_code. Both
         * are 0 when absent.
         */
        @SerializedName("status_id")
        public int statusId;
        @SerializedName("status_code")
        public int statusCode;
        @SerializedName("status")
        public String status;
        @SerializedName("state")
        public int state;
        @SerializedName("number")
        public String number;
        @SerializedName("description")
        public String description;
        @SerializedName("payment_method")
        public String paymentMethod;
        @SerializedName("pay_label")
        public String payLabel;
        /**
         * Money values arrive as doubles, so adding them can give binary rounding: 0.1 plus 0.2
         * gives 0.30000000000000004.
         */
        @SerializedName("subtotal")
        public double subtotal;
        @SerializedName("discount")
        public double discount;
        @SerializedName("tax")
        public double tax;
        @SerializedName("commission")
        public double commission;
        @SerializedName("delivery_fee")
        public double deliveryFee;
        @SerializedName("credit")
        public double credit;
        @SerializedName("service_type")
        public String serviceType;
        @SerializedName("address")
        public String address;
        @SerializedName("district")
        public String district;
        @SerializedName("postal_code")
        public String postalCode;
        @SerializedName("location")
        public Location location;
        @SerializedName("questions")
        public ArrayList<QuestionItem> questions;
        @SerializedName("basket")
        public ArrayList<BasketRecord> basket;
    }

    public static class Location {
        /**
         * Coordinates are kept as the strings sent and must be parsed before any numeric use.
         */
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;
    }

    /**
     * One product line of the order, with the options chosen for it.
     */
    public static class BasketRecord {
        @SerializedName("product_id")
        public int productId;
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("name")
        public String name;
        @SerializedName("image")
        public String image;
        @SerializedName("sentence")
        public String sentence;
        @SerializedName("extra")
        public String extra;
        /**
         * count is the quantity of the line. price and discount are separate doubles, and nothing
         * here combines them.
         */
        @SerializedName("count")
        public int count;
        @SerializedName("price")
        public double price;
        @SerializedName("discount")
        public double discount;
        @SerializedName("options")
        public ArrayList<Option> options;
    }

    /**
     * value is the option's selection type name.
     */
    public static class Option {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;
    }
}
