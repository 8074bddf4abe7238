/*
 * Holds a cuabge and a weight as nullable Floats, with no method that sums anything itself.
 */
package com.branedor.xline.model;

public class CargoTotal extends BaseModel {

	private static final long serialVersionUID = -728234759449516015L;

	private Float cuabge;

	private Float weight;

	public Float getCuabge() {
		return cuabge;
	}

	public void setCuabge(Float cuabge) {
		this.cuabge = cuabge;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

}
