/*
 * Plain holder for one cargo line. Its fields are package-private so CargoPublishActivity, in the
 * same package, reads and writes them directly.
 */
package com.drarilin.androidapp.ui.main.business;

import java.io.Serializable;

/**
 * 发布货源表单里的一笔货物，保存输入的原文：名称、件数、包装、重量（公斤）、体积（方）；
 * 发布时才换算成 Cargo
 */
public class MyCargoInfo implements Serializable {

	private static final long serialVersionUID = 2590834316504874127L;

	String cargoName;
	String cargoNumber;
	String packageType;
	String weight;
	String cuabge;
}
