/*
 * Serializable grid row holding a cargo status, a label and an amount.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.CargoStatus;

import java.io.Serializable;

public class PayManager implements Serializable {
	public CargoStatus cargoStatus;
	public String name;
	public Long money;
}
