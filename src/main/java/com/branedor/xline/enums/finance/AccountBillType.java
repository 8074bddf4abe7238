package com.branedor.xline.enums.finance;

public enum AccountBillType {

}
