/*
 * Plain holder, with no checks, for the values sent when a device's AES key is synced; every field
 * starts null.
 */
package com.garvolio.openx.model;

import java.io.Serializable;

/**
 * 设备身份：设备码、操作系统和用服务端公钥加密的客户端 AES 密钥（十六进制）。
 */
public class DeviceIdentity implements Serializable {

    private static final long serialVersionUID = 6312580394167215082L;

    private String deviceCode;

    private String AESKey;

    private String os;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getAESKey() {
        return AESKey;
    }

    public void setAESKey(String AESKey) {
        this.AESKey = AESKey;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
