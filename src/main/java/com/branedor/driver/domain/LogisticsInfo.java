/*
 * Shipment endpoints shown on the map: receive and arrival addresses plus their Baidu LatLng
 * coordinates. MapJsObj builds it from page JSON with fastjson and passes it to
 * IMapView.setLogisticsInfo. Every accessor simply reads or writes its field.
 */
package com.branedor.driver.domain;

import com.baidu.mapapi.model.LatLng;

public class LogisticsInfo
{
    private String receiveAddress;
    private String status;
    private String arrivalCity;
    private String receiveCity;
    private String arrivalAddress;

    public String getReceiveAddress()
    {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress)
    {
        this.receiveAddress = receiveAddress;
    }

    public String getArrivalAddress()
    {
        return arrivalAddress;
    }

    public void setArrivalAddress(String arrivalAddress)
    {
        this.arrivalAddress = arrivalAddress;
    }

    /**
     * Coordinates of the receive and arrival points, null until a setter assigns them.
     */
    private LatLng receiverLL;
    private LatLng arrivalLL;

    public LatLng getReceiverLL()
    {
        return receiverLL;
    }

    public void setReceiverLL(LatLng receiverLL)
    {
        this.receiverLL = receiverLL;
    }

    public LatLng getArrivalLL()
    {
        return arrivalLL;
    }

    public void setArrivalLL(LatLng arrivalLL)
    {
        this.arrivalLL = arrivalLL;
    }

}
