/*
 * Holds a BptnEntry list; entries has no @SerializedName key.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class PlanSet {
    private ArrayList<BptnEntry> entries;

    public ArrayList<BptnEntry> getEntries() {
        return entries;
    }
}
