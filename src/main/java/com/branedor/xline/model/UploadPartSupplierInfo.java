/*
 * Declares only a serialization version id over BaseModel.
 */
package com.branedor.xline.model;

public class UploadPartSupplierInfo extends BaseModel {

	private static final long serialVersionUID = -4955040965491241887L;

}
