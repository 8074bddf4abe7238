package com.branedor.xline.enums;

public enum SignReceiptStatus {

}
