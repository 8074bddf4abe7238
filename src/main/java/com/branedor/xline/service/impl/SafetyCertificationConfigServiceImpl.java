/*
 * Derives a client AES key from a device code, encrypts it with a default RSA public key, and
 * pushes it to a remote service on a background thread that retries until the service reports
 * success. The instance also listens for property changes on the config singleton and reruns the
 * whole initialisation when one arrives. All sync threads share currentSyncExecutor: only the
 * thread it points to may keep calling the remote service, so each new initialisation replaces and
 * stops the previous thread.
 */
package com.branedor.xline.service.impl;

import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.model.DeviceIdentity;
import com.garvolio.openx.services.RpcBizExportService;
import com.garvolio.openx.util.HexUtil;
import com.garvolio.openx.util.RSAUtils;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SafetyCertificationConfigService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.interfaces.RSAPublicKey;

public class SafetyCertificationConfigServiceImpl extends RemoteInstance implements SafetyCertificationConfigService,PropertyChangeListener {
    
    RpcBizExportService rpcBizExportService = getRemoteServices(RpcBizExportService.class);

    private volatile SyncAESKeyExecutor currentSyncExecutor;
    private final Object syncLock = new Object();

    public SafetyCertificationConfigServiceImpl() {
        //设置监听器，当AES密钥发生变化后，需要重新推送到服务端
        SafetyCertificationConfig.getInstance().maybeNeedAddPropertyChangeListener(this);
    }

    @Override
    public void initSafetyCertification(String deviceCode, String applicationType, String OS) throws Exception {
        SafetyCertificationConfig cfc = SafetyCertificationConfig.getInstance();
        cfc.setApplicationType(applicationType);
        cfc.setOs(OS);
        
        //根据设备码生成客户端的AES密钥
        String drivecKey = cfc.generateAESPrivateKeyByDeviceCode(deviceCode);
		System.out.println("cilent AESKey generated");
        
		DeviceIdentity deviceIdentity = new DeviceIdentity();
        deviceIdentity.setDeviceCode(deviceCode);
        
        //取出默认的RSA公钥，用来给AESkey加密
        RSAPublicKey recoveryPubKey = RSAUtils.getDefaultPublicKey();
        // The key string is encrypted as UTF-8 bytes, and the ciphertext is sent as a hex string
        // inside the identity.
        byte[] encodeBytes = RSAUtils.encrypt(recoveryPubKey,drivecKey.getBytes("utf-8"));
        deviceIdentity.setAESKey(HexUtil.parseByte2HexStr(encodeBytes));
        deviceIdentity.setOs(OS);
        
        //启动一个线程，确保服务端密钥同步成功
        synchronized (this) {
            SyncAESKeyExecutor previous = currentSyncExecutor;
            SyncAESKeyExecutor executor = new SyncAESKeyExecutor(deviceIdentity);
            currentSyncExecutor = executor;
            if (previous != null) {
                previous.interrupt();
            }
            executor.start();
        }
    }

    class SyncAESKeyExecutor extends Thread{
        DeviceIdentity deviceIdentity ;
        public SyncAESKeyExecutor(DeviceIdentity deviceIdentity){
            this.setName("syncAESKey_Thread");
            this.deviceIdentity = deviceIdentity;
        }

        @Override
        public void run() {
            boolean success = false;
            int execCount = 0;
            do {
                try {
                    int syncResult;
                    // The check and the remote call share one lock, so only one sync thread calls
                    // syncDeviceKey at a time. A thread replaced before it gets the lock leaves
                    // without sending its key.
                    synchronized (syncLock) {
                        if (currentSyncExecutor != this) {
                            break;
                        }
                        System.out.println("try sync AESKey to service!");
                        syncResult = rpcBizExportService.syncDeviceKey(deviceIdentity);
                    }
                    if(syncResult == 1){
                        success = true;
                        System.out.println("Sync AESKey to service was successful!");
                    }else{
                        System.out.println("Fail to sync AESKey,we was use the default private key!");
                    }
                } catch (Throwable e) {
                    try {
                        // The delay grows with each thrown call: the first waits 1000 ms, then
                        // 5000, 10000, 15000 ms, and so on. If the wait is interrupted, execCount
                        // is not incremented, and the loop condition ends a thread that has been
                        // replaced.
                        Thread.sleep(execCount == 0 ? 1000 : (execCount * 5 * 1000));
                        execCount++;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // A thrown call never sets success, so the loop retries until syncDeviceKey
                    // returns 1; the thread never ends while the remote side keeps failing,
                    // unless a newer sync thread supersedes it.
                    continue;
                }            
            } while (!success && currentSyncExecutor == this);
        }
        
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("restart sync AESKEY due by it's " + evt.getPropertyName() + " has chagned.");
		SafetyCertificationConfig cfc = SafetyCertificationConfig.getInstance();
		// Change events that arrive before any device code is set are ignored, since there is no
		// key to derive yet.
		if(cfc.getDeviceCode() != null && !"".equals(cfc.getDeviceCode())){
			try {
				// Each change event starts a new sync thread; earlier threads still retrying are
				// superseded by it and stop.
				initSafetyCertification(cfc.getDeviceCode(), cfc.getApplicationType(), cfc.getOs());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    
}
