/*
 * Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.drarilin.androidapp.business.viewdata;

import java.io.Serializable;

/**
 * 城市列表（车辆信息页）的一项
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 4377212035318865041L;
}
