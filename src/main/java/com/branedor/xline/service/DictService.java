/*
 * Declares dictionary lookups: one String value by type and key, a DictValue list by
 * DictValueType, and a ServiceDataCache list taking no arguments.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.ServiceDataCache;

import java.util.List;

public interface DictService {

    String queryByTypeAndKey(long userId, String type, String key);

    List<DictValue> queryByType(long userId, DictValueType valueTypeEnum);

    List<ServiceDataCache> queryCacheWhiteList();

}
