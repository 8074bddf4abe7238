/*
 * Collects photos for an abnormal-cargo report. Each tap on the add button starts the base
 * fragment's photo flow, and each result appends the uploaded address to imageUrls and a thumbnail
 * to layImages, so both grow in the same order.
 */
package com.drarilin.androidapp.ui.main.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.xline.model.UploadTicketAbnormal;

import java.util.ArrayList;
import java.util.List;

/**
 * 录入异常信息第二页：异常图片.
 * 每张照片拍摄并上传后，其地址记入列表，提交时由 buildImages 写入上报对象。
 */
public class InputAbnormalImageFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout layImages;
	/**
	 * Only grows: photos are appended on each result and nothing here removes them.
	 */
	private final List<String> imageUrls = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.subimt_abnormal_image_fragment, null);
		layImages = (LinearLayout) layout.findViewById(R.id.layImages);
		layout.findViewById(R.id.btnAddImage).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		takePhoto(3);
	}

	@Override
	protected void onTakePhotoResult(String imgUploadedUrl, Bitmap bitmap) {
		imageUrls.add(imgUploadedUrl);
		ImageView img = new ImageView(getActivity());
		img.setImageBitmap(bitmap);
		// Thumbnails are square, with width and height both taken from one dimension resource.
		int size = getResources().getDimensionPixelSize(R.dimen.abnormal_image_size);
		layImages.addView(img, new LinearLayout.LayoutParams(size, size));
	}

	/**
	 * 图片地址导入到对象.
	 * @param data 导入对象.
	 * @return 导入后的对象.
	 */
	public UploadTicketAbnormal buildImages(UploadTicketAbnormal data) {
		// A copy is handed over, so photos taken after the report is built do not change it.
		data.setImageUrlList(new ArrayList<String>(imageUrls));
		return data;
	}
}
