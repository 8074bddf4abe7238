/*
 * Serializable pair of driver and shipper positions, each holding a longitude and a latitude
 * double.
 */
package com.drarilin.androidapp.html5.domain;

import java.io.Serializable;

public class PositionInfo  implements Serializable {

    public Position driver;
    public Position shipper;

    public class Position implements Serializable {
        public double longitude;//经度
        public double latitude;//纬度
    }
}
