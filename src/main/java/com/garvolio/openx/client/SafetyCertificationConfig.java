/*
 * Holds one process-wide set of request header values and the client's AES key, which callers
 * reach through getInstance. The plain header fields are volatile and written without locking. The
 * key and its device code change together under the instance lock in
 * generateAESPrivateKeyByDeviceCode, which also fires the AESPrivateKey change to listeners
 * registered through maybeNeedAddPropertyChangeListener.
 */
package com.garvolio.openx.client;

import com.garvolio.openx.util.HexUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 安全认证配置（单例）：随每个请求发送的认证头（设备码、userToken、accessKey、设备号、系统类型、
 * 版本、环境）和客户端的 AES 密钥。AES 密钥在设置设备码时随机生成；换成另一把密钥时通知监听器，以便重新同步到服务端。
 */
public class SafetyCertificationConfig {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final SafetyCertificationConfig instance = new SafetyCertificationConfig();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private volatile String userToken;
    private volatile String deviceCode;
    private volatile String accessKey;
    private volatile String deviceNumber;
    private volatile String osType;
    private volatile String appVersion;
    private volatile String environment;
    private volatile String applicationType;
    private volatile String os;
    private volatile String AESPrivateKey;

    private SafetyCertificationConfig() {
    }

    public static SafetyCertificationConfig getInstance() {
        return instance;
    }

    /**
     * 为设备码生成客户端的 AES 密钥（随机 16 字节，十六进制），同一设备码沿用同一密钥
     */
    public synchronized String generateAESPrivateKeyByDeviceCode(String deviceCode) throws Exception {
        // deviceCode must not be null, because equals is called on it; a repeat call with the
        // stored code returns the stored key without generating a new one.
        if (AESPrivateKey != null && deviceCode.equals(this.deviceCode)) {
            return AESPrivateKey;
        }
        byte[] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        String oldKey = this.AESPrivateKey;
        this.deviceCode = deviceCode;
        // The 16 random bytes become 32 uppercase hex characters.
        this.AESPrivateKey = HexUtil.parseByte2HexStr(keyBytes);
        // No event fires for the very first key, only when an existing key is replaced, for
        // example when the device code changes.
        if (oldKey != null) {
            changeSupport.firePropertyChange("AESPrivateKey", oldKey, AESPrivateKey);
        }
        return AESPrivateKey;
    }

    /**
     * 同一个监听器只登记一次
     */
    public synchronized void maybeNeedAddPropertyChangeListener(PropertyChangeListener listener) {
        // contains uses equals, so registering the same listener again does nothing; the check and
        // the add share the lock, so two threads cannot both add it.
        if (!Arrays.asList(changeSupport.getPropertyChangeListeners()).contains(listener)) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    public String getAESPrivateKey() {
        return AESPrivateKey;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
