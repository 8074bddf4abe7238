/*
 * One serializable track point: latitude and longitude kept as strings, plus GPS and receive
 * times, with getters that parse the coordinates to doubles.
 */
package com.branedor.driver.domain;

import java.io.Serializable;

public class Route implements Serializable
{
    public String lat;
    public String lon;
    public long gpsTime;
    public long receiveTime;

    /**
     * A malformed lat prints a stack trace and returns 0.0, e.g. "39.9" gives 39.9 and "abc" gives
     * 0.0.
     */
    public double getLatitude()
    {
        double result = 0.0;
        try
        {
            result = Double.parseDouble(lat);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same rule applied to lon.
     */
    public double getLongitude()
    {
        double result = 0.0;
        try
        {
            result = Double.parseDouble(lon);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
