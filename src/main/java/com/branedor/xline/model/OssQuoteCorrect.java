/*
 * Holds no fields or methods of its own beyond serialVersionUID.
 */
package com.branedor.xline.model;

public class OssQuoteCorrect extends BaseModel {

	private static final long serialVersionUID = -3723716290693186680L;

}
