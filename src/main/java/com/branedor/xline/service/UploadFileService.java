/*
 * Declares two upload operations. Each takes a user id and an UploadImage and returns a String,
 * but only upload declares the checked UploadFileException.
 */
package com.branedor.xline.service;

import com.branedor.xline.exception.UploadFileException;
import com.branedor.xline.model.UploadImage;

public interface UploadFileService {
	public String upload(long userId,UploadImage img)throws UploadFileException;
	/**
	 * 上传头像、车辆照片、身份证图片
	 * @param userId
	 * @param img
	 * @return
	 */
	public String uploadOtherFile(long userId, UploadImage img);
}
