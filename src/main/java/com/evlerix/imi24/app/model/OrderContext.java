/*
 * Product detail reply as parsed by Gson. The top class and Downloads both implement Serializable,
 * so the whole reply can be passed as one object. Java serialization throws unless ProductModel,
 * Product3 and VoiceItem are serializable too. Lists left out of the JSON stay null.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The product detail response: the product, its downloads and related products.
 */
public class OrderContext implements Serializable {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("product")
    private ProductModel product;
    @SerializedName("downloads")
    private Downloads downloads;
    @SerializedName("related")
    private ArrayList<Product3> relatedServices;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ProductModel getProduct() {
        return product;
    }

    public Downloads getDownloads() {
        return downloads;
    }

    public ArrayList<Product3> getRelatedServices() {
        return relatedServices;
    }

    /**
     * The only setter, which lets a caller replace the parsed product in place.
     */
    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public static class Downloads implements Serializable {
        /**
         * Voice and video downloads share the VoiceItem type and differ only by the key they are
         * read from.
         */
        @SerializedName("voice")
        private ArrayList<VoiceItem> voiceItems;
        @SerializedName("video")
        private ArrayList<VoiceItem> videoItems;

        public ArrayList<VoiceItem> getVoiceItems() {
            return voiceItems;
        }

        public ArrayList<VoiceItem> getVideoItems() {
            return videoItems;
        }
    }
}
