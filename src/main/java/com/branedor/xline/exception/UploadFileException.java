/*
 * Forwards a caller-chosen error code and message to ApiException. There is no fixed default code
 * here.
 */
package com.branedor.xline.exception;

/**
 * 上传异常， 上传文件相关异常时抛出此异常
 * 
 */
public class UploadFileException extends ApiException {

	private static final long serialVersionUID = -4346071687813577255L;

	public UploadFileException(String code,String msg) {
        super(code,msg);
	}

}
