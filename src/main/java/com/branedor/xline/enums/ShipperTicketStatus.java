package com.branedor.xline.enums;

/**
 * 货运单状态
 */
public enum ShipperTicketStatus {

    /**
     * Deleted is declared first, so its ordinal() is 0.
     */
    Deleted,        //已作废

    Determined,     //已确定

    Received,       //已揽货

    Rejected        //已拒收

}
