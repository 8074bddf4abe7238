package com.garvolio.openx.services;

import com.garvolio.openx.model.DeviceIdentity;

/**
 * 通讯层自身的服务接口。
 */
public interface RpcBizExportService {

    /**
     * 把设备的 AES 密钥同步到服务端，成功返回 1
     */
    int syncDeviceKey(DeviceIdentity deviceIdentity);
}
