package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * A blog category with a page of its posts; also the answer to a category page request.
 */
public class BlogCategory implements Searchable {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("blogs")
    private ArrayList<Blog> blogs;

    public Boolean getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public ArrayList<Blog> getBlogs() {
        return blogs;
    }
}
