/*
 * Wraps a CargoInfo with an isSelect flag, so a list can track which cargo items are selected
 * without changing the model.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.CargoInfo;

public class CargoInfoExt {
	private CargoInfo cargoInfo;
	private boolean isSelect;
	
	

	public CargoInfo getCargoInfo() {
		return cargoInfo;
	}

	public void setCargoInfo(CargoInfo cargoInfo) {
		this.cargoInfo = cargoInfo;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	
}
