/*
 * A complaint screen where four check icons work as a single-choice reason selector. Only the
 * fourth choice enables the free-text reason field. Two photo slots are filled from takePhoto
 * results. Tapping either slot starts a capture, and onTakePhotoResult decides which slot gets the
 * picture from the size of imgPaths. Long-pressing a slot asks for confirmation, then clears that
 * slot's path and restores the placeholder image.
 */
package com.drarilin.androidapp.ui.main.business;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.branedor.lib.ui.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 投诉供应商；
 */
@EActivity(R.layout.activity_complain_supplier)
public class ComplainSupplierActivity extends ImageLoaderActivity {

	@ViewById
	EditText otherReasion;
	@ViewById
	ImageView one, two, three,four,ivComplain,ivComplainO;

	/**
	 * Upload names currently shown in the first and second photo slot; an empty string means the
	 * slot holds the placeholder.
	 */
	private String imgPathOne="",imgPathTwo="";
	/**
	 * Null until init runs after view injection; onTakePhotoResult depends on it being created.
	 */
	private List<String> imgPaths=null;
	@AfterViews
	void init() {
		imgPaths=new ArrayList<String>();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Click({ R.id.one,R.id.two, R.id.three, 2131624267, R.id.ivComplain, R.id.ivComplainO
			,R.id.four})
	void onClick(View view) {
		// Each reason case marks its own icon "yes" and the other three "no", so exactly one
		// reason looks selected at a time.
		switch (view.getId()) {
		case R.id.one:
			one.setImageResource(R.drawable.ico_check_yes);
			two.setImageResource(R.drawable.ico_check_no);
			three.setImageResource(R.drawable.ico_check_no);
			four.setImageResource(R.drawable.ico_check_no);
			otherReasion.setEnabled(false);
			break;
		case R.id.two:
			two.setImageResource(R.drawable.ico_check_yes);
			one.setImageResource(R.drawable.ico_check_no);
			three.setImageResource(R.drawable.ico_check_no);
			four.setImageResource(R.drawable.ico_check_no);
			otherReasion.setEnabled(false);
			break;
		case R.id.three:
			three.setImageResource(R.drawable.ico_check_yes);
			two.setImageResource(R.drawable.ico_check_no);
			one.setImageResource(R.drawable.ico_check_no);
			four.setImageResource(R.drawable.ico_check_no);
			otherReasion.setEnabled(false);
			break;
		case R.id.four:
			four.setImageResource(R.drawable.ico_check_yes);
			two.setImageResource(R.drawable.ico_check_no);
			three.setImageResource(R.drawable.ico_check_no);
			one.setImageResource(R.drawable.ico_check_no);
			// Only the fourth reason enables otherReasion; choosing any of the first three
			// disables it again.
			otherReasion.setEnabled(true);
			break;
		case R.id.ivComplain:
			// Both slots start the same capture with argument 3, so the tapped slot does not
			// decide where the photo goes; onTakePhotoResult places it by photo count.
			takePhoto(3);
			break;
		case R.id.ivComplainO:
			takePhoto(3);
			break;
		default:
			break;
		}
	}
	@LongClick({R.id.ivComplain,R.id.ivComplainO})
	void onLongClick(View view){
		switch (view.getId()) {
		case R.id.ivComplain:
			new MyAlertDialog.Builder(this).setTitle("删除图片").setMessage("确定要删除图片？")
			.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears only this slot's path and image; imgPaths keeps its entries, so the
					// next photo is still placed according to that list's size.
					imgPathOne="";
					ivComplain.setImageResource(R.drawable.icon_cargo_photo);
				}
			}).setNegativeButton("放弃", null).show();
			break;
		case R.id.ivComplainO:
			new MyAlertDialog.Builder(this).setTitle("删除图片").setMessage("确定要删除图片？")
			.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					imgPathTwo="";
					ivComplainO.setImageResource(R.drawable.icon_cargo_photo);
				}
			}).setNegativeButton("放弃", null).show();
			break;
		default:
			break;
		}
		
		
		
	}

	
	
	
	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		// A null or empty upload name is treated as a failed upload, and a toast is shown instead.
		if(uploadFileName!=null&&!"".equals(uploadFileName)){
			
			// Example: the first photo goes to slot one. The second fills slot two and redisplays
			// slot one. A third clears the list and shows only the new photo in slot one, with
			// slot two reset to the placeholder.
			if(imgPaths.size()==0){// 当前没有图片
				imgPaths.add(uploadFileName);
				imgPathOne=imgPaths.get(0);
				imgPathTwo="";
				imageLoader.displayImage(imgPaths.get(0), ivComplain, options);
				ivComplainO.setImageResource(R.drawable.icon_cargo_photo);
			}else if(imgPaths.size()==1){// 当前只有一个图片
				imgPaths.add(uploadFileName);
				imgPathOne=imgPaths.get(0);
				imgPathTwo=imgPaths.get(1);
				imageLoader.displayImage(imgPaths.get(0), ivComplain, options);
				imageLoader.displayImage(imgPaths.get(1), ivComplainO, options);
			}else if(imgPaths.size()==2){// 当前有两个图片
				imgPaths.clear();
				imgPaths.add(uploadFileName);
				imgPathOne=imgPaths.get(0);
				imageLoader.displayImage(imgPaths.get(0), ivComplain, options);
				imgPathTwo="";
				ivComplainO.setImageResource(R.drawable.icon_cargo_photo);
			}else{
				imgPaths.clear();
				imgPathOne="";
				imgPathTwo="";
				ivComplain.setImageResource(R.drawable.icon_cargo_photo);
				ivComplainO.setImageResource(R.drawable.icon_cargo_photo);
			}
		}else{
			App.showToast("图片上传失败");
		}
	}
	
	
	
}
