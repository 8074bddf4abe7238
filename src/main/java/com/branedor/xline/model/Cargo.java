/*
 * Describes one cargo line: a count, cuabge and weight as Float, an id, and name, package type and
 * unit strings.
 */
package com.branedor.xline.model;

public class Cargo extends BaseModel {

	private static final long serialVersionUID = 776798693758345204L;

	/**
	 * Boxed Long; null means the count was never set, which differs from zero.
	 */
	private Long count;

	private Float cuabge;

	private Long id;

	private String name;

	private String packageType;

	private String unit;

	/**
	 * Float holds about seven significant digits, so large or finely split weights may round.
	 */
	private Float weight;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Float getCuabge() {
		return cuabge;
	}

	public void setCuabge(Float cuabge) {
		this.cuabge = cuabge;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

}
