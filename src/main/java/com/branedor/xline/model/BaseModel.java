/*
 * Common Serializable root that the model classes here extend. It declares no fields of its own.
 */
package com.branedor.xline.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
