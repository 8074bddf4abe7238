/*
 * Uploads one image for a user through the remote UploadFileService and keeps the returned string
 * in imgUrl. The constructor only stores its arguments, and nothing goes over the network until
 * ExecuteTask runs.
 */
package com.drarilin.androidapp.business.service.UploadFileService;

import android.os.Handler;
import android.util.Log;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadImage;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UploadFileService;

public class Upload extends InterfaceBase {

	public Upload(Handler handler,long uesrId,UploadImage image) {
		super(handler);
		this.uesrId = uesrId;
		this.image = image;
	}
	private long uesrId;
	private UploadImage image;
	/**
	 * Holds null until ExecuteTask assigns the service result.
	 */
	public String imgUrl;
	@Override
	protected void ExecuteTask() throws Exception {
		UploadFileService service = RemoteInstance.getRemoteServices(UploadFileService.class);
		Log.d("Upload", "uesrId="+uesrId);
		Log.d("Upload", "image.getFileExt="+image.getFileExt());
		// A null image or null content throws NullPointerException here, before the upload call is
		// made.
		Log.d("Upload", "image.length="+image.getContent().length);
		imgUrl=service.upload(uesrId, image);
	}
}
