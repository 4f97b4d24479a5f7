/*
 * Sends a search made of query text, a page, a nested filter object with an offset, and user_info
 * built from the store at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class SearchParams {
    @SerializedName("query")
    private String query;
    @SerializedName("page")
    private int page;
    /**
     * Created along with the request, so getFilter is non-null on a fresh instance and callers set
     * the offset on the returned object in place.
     */
    @SerializedName("filter")
    private Filter filter = new Filter();
    @SerializedName("user_info")
    private UserInfo userInfo;

    public SearchParams(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public Filter getFilter() {
        return filter;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static class Filter {
        @SerializedName("offset")
        private int offset;

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
