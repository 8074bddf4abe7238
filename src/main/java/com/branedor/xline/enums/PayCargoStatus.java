package com.branedor.xline.enums;

public enum PayCargoStatus {

}
