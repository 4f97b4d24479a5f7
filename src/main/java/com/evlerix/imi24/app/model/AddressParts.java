package com.evlerix.imi24.app.model;

import java.io.Serializable;

/**
 * A small local row: a tab (type and title), a basket summary (basketId and name), or the two
 * parts of a stored address text. Product specifications (title, explanation) come as JSON.
 */
public class AddressParts implements Serializable {
    private int type;
    private String title;
    private String name;
    private String explanation;
    private int basketId;
    private String geocodedPart;
    private String detailPart;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getBasketId() {
        return basketId;
    }

    public String getGeocodedPart() {
        return geocodedPart;
    }

    public String getDetailPart() {
        return detailPart;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBasketId(int basketId) {
        this.basketId = basketId;
    }

    public void setGeocodedPart(String geocodedPart) {
        this.geocodedPart = geocodedPart;
    }

    public void setDetailPart(String detailPart) {
        this.detailPart = detailPart;
    }
}
