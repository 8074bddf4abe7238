/*
 * Serializable wrapper around a list of Route waypoint records; setData stores the given list
 * itself.
 */
package com.branedor.driver.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 司机途径点
 * 
 */
public class DriverRoute implements Serializable
{

    private List<Route> data;

    public List<Route> getData()
    {
        return data;
    }

    public void setData(List<Route> body)
    {
        this.data = body;
    }

}
