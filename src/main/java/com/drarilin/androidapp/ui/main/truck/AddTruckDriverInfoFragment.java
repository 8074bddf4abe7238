/*
 * Holds the driver form: four public text fields and three photo slots that AddTruckActivity reads
 * directly when saving. Tapping one of the three image views calls takePhoto and records which
 * slot was tapped. onTakePhotoResult then shows the bitmap in that slot's view and stores the
 * upload file name in imgFileNames under the same index.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.fragment.BaseFragment;

import java.util.HashMap;

public class AddTruckDriverInfoFragment extends BaseFragment {

	public EditText editDriverName;
	public EditText editIdcard;
	public EditText editNative;
	public EditText editCommonlyPhone;
	
	private ImageView imgIdcardPositive;
	private ImageView imgIdcardNegative;
	private ImageView imgLicense;
	
	/**
	 * Maps slot index to upload file name: 0 ID card front, 1 ID card back, 2 driving license. A
	 * retaken photo replaces the earlier name for its slot.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> imgFileNames = new HashMap<Integer, String>();
	/**
	 * Slot of the image view tapped last; it starts at 0, so a result with no prior tap goes to
	 * the front ID card slot.
	 */
	private int imgSelectIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageStyle = 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.add_truck_driver_info_fragment, null);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	private void initView(View view) {
		editDriverName = (EditText) view.findViewById(R.id.editDriverName);
		editIdcard = (EditText) view.findViewById(R.id.editIdcard);
		editNative = (EditText) view.findViewById(R.id.editNative);
		editCommonlyPhone = (EditText) view.findViewById(R.id.editCommonlyPhone);
		
		imgIdcardPositive = (ImageView) view.findViewById(R.id.imgIdcardPositive);
		imgIdcardPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three listeners pass the same argument 2 to takePhoto and differ only in the
				// slot index they set.
				takePhoto(view,2);
				imgSelectIndex = 0;
			}
			
		});
		imgIdcardNegative = (ImageView) view.findViewById(R.id.imgIdcardNegative);
		imgIdcardNegative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto(view,2);
				imgSelectIndex = 1;
			}
			
		});
		imgLicense = (ImageView) view.findViewById(R.id.imgLicense);
		imgLicense.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto(view,2);
				imgSelectIndex = 2;
			}
			
		});

	}
	
	/**
	 * Resets the four text fields and clears the three image views after a successful save.
	 */
	public void clearEditInfo() {
		editDriverName.setText("");
		editIdcard.setText("");
		editNative.setText("");
		editCommonlyPhone.setText("");
		
		imgIdcardPositive.setImageBitmap(null);
		imgIdcardNegative.setImageBitmap(null);
		imgLicense.setImageBitmap(null);
	}
	
	@Override
	protected void onTakePhotoResult(String uploadFileName,Bitmap bitmap) {
		// The slot set by the last tap decides which view shows the bitmap and which key gets the
		// file name.
		switch (imgSelectIndex) {
		case 0:
			imgIdcardPositive.setImageBitmap(bitmap);
			break;
		case 1:
			imgIdcardNegative.setImageBitmap(bitmap);
			break;
		case 2:
			imgLicense.setImageBitmap(bitmap);
			break;
		default:
			break;
		}
		imgFileNames.put(imgSelectIndex, uploadFileName);
	}
}
