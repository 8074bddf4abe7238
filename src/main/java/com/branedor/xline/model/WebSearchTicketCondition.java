/*
 * Empty model type that only fixes its serialization version id.
 */
package com.branedor.xline.model;

public class WebSearchTicketCondition extends BaseModel {

	private static final long serialVersionUID = -5902393914544854040L;

}
