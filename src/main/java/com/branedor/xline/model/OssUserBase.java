/*
 * No added members other than its serialVersionUID over BaseModel.
 */
package com.branedor.xline.model;

public class OssUserBase extends BaseModel {

	private static final long serialVersionUID = 1445694328031668863L;

}
