/*
 * Row contract: save() commits edits, load() redisplays committed values, getConditionString()
 * summarizes them.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

public interface IConditionChild {
    public String getConditionString();

    public void save();
    public void load();
}
