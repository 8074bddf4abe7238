/*
 * Serializable wrapper that pairs a Route with a selection flag for list display.
 */
package com.drarilin.androidapp.business.viewdata;

import com.branedor.xline.model.Route;

import java.io.Serializable;

public class LineInfo implements Serializable {

	private static final long serialVersionUID = -3001535279038511139L;

	public Route route;

	public boolean isSelect;
}
