/*
 * Day, month and year granularities for bill profit reports. Each has a display label and an int
 * code from 1 to 3, and getName maps a code back to its label.
 */
package com.drarilin.androidapp.ui.main.bill;

public enum EnumBillProfitDateType {
    Day("日", 1),
    Month("月", 2),
    Year("年", 3);
    
    private String name;
    private int value;
    
    private EnumBillProfitDateType(String name, int value) {
        
        this.name = name;
        this.value = value;
    }
    
    /**
     * Scans values() in order. Any code other than 1, 2 or 3, for example 0, gives null.
     */
    public static String getName(int value) {
        
        for (EnumBillProfitDateType dateType : EnumBillProfitDateType.values()) {
            if (dateType.value == value) return dateType.name;
        }
        return null;
    }
    
    public int getValue() {
        
        return value;
    }
    
}
