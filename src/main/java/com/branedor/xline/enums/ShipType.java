package com.branedor.xline.enums;

/**
 * 干线，支线
 *
 */
public enum  ShipType {
    /**
     * ordinal() gives MainLine 0 and BranchLine 1.
     */
    MainLine,   //干线
    BranchLine  //支线
}
