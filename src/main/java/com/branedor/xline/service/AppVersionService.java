/*
 * Declares AppVersion lookups per user: a latest version by AppType, a history list, and a latest
 * version that also takes a minimum version String.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.AppType;
import com.branedor.xline.model.AppVersion;

import java.util.List;

public interface AppVersionService {

    AppVersion queryUserApkLastVersion(long userId, AppType appTypeEnumWithoutType);

    List<AppVersion> queryHistoryVersionList(long userId);

    AppVersion searchUserApkLastVersion(long userId, AppType appTypeEnum, String minAppVersion);
}
