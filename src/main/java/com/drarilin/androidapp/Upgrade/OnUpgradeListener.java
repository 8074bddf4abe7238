/*
 * Callback receiving an upgrade check's version and whether it is forced.
 */
package com.drarilin.androidapp.Upgrade;

import com.branedor.xline.model.AppVersion;

public interface OnUpgradeListener {
    void onUpgrade(AppVersion appVersion, boolean needForceUpgrade);
}
