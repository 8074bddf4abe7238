package com.branedor.xline.enums;

/**
 * 运单状态
 */
public enum QueryTicketStatus {

    /**
     * A separate query view of ticket states. The names overlap with TicketStatus but do not line
     * up with its indexes.
     */
    Order,          //已开单

    SourceInStore,  //发货站入库

    WaitForSigned,  //等签收

    Signed,         //已签收

    Mailed,         //已寄回

    Received,       //单据已收回

    CheckOut,       //配货已提款

    Delete,        //已作废
    ;


}
