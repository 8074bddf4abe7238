/*
 * Declares a driver application taking a TruckDriverApply and a boolean check keyed by phone.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.TruckDriverApply;

public interface DriverService {
    void apply(TruckDriverApply driverApply);

    boolean isDriver(String phone);
}
