package com.branedor.xline.enums;

public enum LocationLevelDefine {

}
