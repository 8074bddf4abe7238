/*
 * Callback through which a map screen receives parsed logistics info and supplies a Context.
 */
package com.branedor.driver.callback;

import android.content.Context;

import com.branedor.driver.domain.LogisticsInfo;

public interface IMapView
{
    public void setLogisticsInfo(LogisticsInfo logisticsInfo);
    public Context getContext();
}
