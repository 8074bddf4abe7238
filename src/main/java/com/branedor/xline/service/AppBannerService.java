/*
 * Declares one lookup returning the AppBanner list for a user id and a BannerType.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.BannerType;
import com.branedor.xline.model.AppBanner;

import java.util.List;

public interface AppBannerService {

    List<AppBanner> queryBannerListByType(long userId, BannerType bannerTypeEnum);
}
