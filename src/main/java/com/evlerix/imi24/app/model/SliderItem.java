package com.evlerix.imi24.app.model;

public class SliderItem {

    @e8.c_2("id")
    private int id;
    @e8.c_2("img")
    private String img;
    /**
     * text and topic are mapped from JSON but have no getters in this class.
     */
    @e8.c_2("text")
    private String text;
    @e8.c_2("type_click")
    private String typeClick;
    @e8.c_2("value")
    private String value;
    @e8.c_2("title")
    private String title;
    @e8.c_2("topic")
    private String topic;
    @e8.c_2("tab")
    private String tab;
    /**
     * branchId is an int, so a missing branch_id reads as 0, the same as an explicit zero.
     */
    @e8.c_2("branch_id")
    private int branchId;

    public int getBranchId() {
        return branchId;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeClick() {
        return typeClick;
    }

    public String getValue() {
        return value;
    }
}
