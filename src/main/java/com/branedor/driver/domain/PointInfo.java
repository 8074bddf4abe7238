/*
 * Plain bean with getter and setter pairs for mark, city and adr; nothing validates them, so any
 * of the three may be null.
 */
package com.branedor.driver.domain;

/**
 * 网页要求换算经纬度的地址（getLatLng）：标记、城市、详细地址
 */
public class PointInfo
{
    private String mark;
    private String city;
    private String adr;

    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getAdr()
    {
        return adr;
    }

    public void setAdr(String adr)
    {
        this.adr = adr;
    }
}
