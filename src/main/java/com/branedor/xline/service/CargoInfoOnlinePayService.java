/*
 * Declares online-pay preparation for a cargo info id, which returns a Long, and a lookup of that
 * record's receiving account.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.CargoInfoReceiveAccount;


public interface CargoInfoOnlinePayService {
        
        Long prepareOnlinePay(long userId, long cargoInfoId, long receiverAccountId, String payMethod);
        
        CargoInfoReceiveAccount queryReciverAccount(long userId, long cargoInfoId);
}
