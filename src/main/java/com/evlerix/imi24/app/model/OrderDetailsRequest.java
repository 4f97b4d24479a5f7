/*
 * Request body that nests paging values under params, next to the user_info block taken from
 * SettingsStore.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

/**
 * The start-up config request.
 */
public class OrderDetailsRequest {
    /**
     * Created up front, so getParams never returns null and callers set the page index and size on
     * it in place. Values left unset are sent as 0.
     */
    @SerializedName("params")
    private Params params = new Params();
    @SerializedName("user_info")
    private UserInfo userInfo;

    public OrderDetailsRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public Params getParams() {
        return params;
    }

    public static class Params {
        @SerializedName("page_index")
        private int pageIndex;
        @SerializedName("page_size")
        private int pageSize;

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
