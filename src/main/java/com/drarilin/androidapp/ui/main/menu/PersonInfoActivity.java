/*
 * Shows the signed-in account's company profile. onCreate inflates the layout and initView binds
 * the views, then loadData submits a QueryById to ExecutService with the cached user and company
 * ids. The query reports back through the handler field, whose callback, on message 10000, either
 * fills the screen through updateView and updatePoints or shows a toast. Images go through the
 * inherited imageLoader, with a rounded style for the avatar and the inherited options for the
 * document photos. Taking a photo replaces the avatar on screen, and the title-bar edit button,
 * when it is added, opens RegisterInputPointInfoActivity.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryById;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;

import java.util.List;

/**
 * 个人信息
 *
 */
@Deprecated
public class PersonInfoActivity extends ImageLoaderActivity {
	
	private ImageView imgHeadIcon; //头像
	private TextView imgLelvel; //级别
	private TextView tvRealname; //姓名
	private TextView tvPhone; //手机号
	private TextView tvIdcard; //身份证
	private TextView tvCompanyName; //名称
	
	private ImageView imgIdcardPositive; //身份证正面照片
	private ImageView imgIdcardNegative; //身份证反面照片
	private ImageView imgLicense; //运营相关
	private ImageView imgDrivingLicense; //驾驶证
	
	private ViewGroup layLicense; //运营相关
	private ViewGroup layDrivingLicense; //驾驶证
	private ViewGroup layCompanyName; //公司名称
	private ViewGroup layCompanyPointAddress; //公司点位
	private ViewGroup layCompanyPointAddressPanel; //公司点位
	
	/**
	 * Display style for the avatar: a placeholder while loading, memory and disk caching, scaling
	 * to the exact view size and corners rounded with a radius of 20 pixels; it is built in
	 * initView, so it is null until onCreate has run.
	 */
	protected DisplayImageOptions optionsHeadIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate() so that anything the base class reads from imageStyle
		// during its own onCreate already sees 0.
		imageStyle = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_acitivity);
		initView();
	}

	private void initView() {
		setTitle(R.string.titletext_person_info);
		
		//用户才有编辑功能
 		if(UserCache.hasRoleId(1L)){
			String txt = getString(R.string.btntext_edit);
			titleBar.addRightText(txt).setOnClickListener(btnRightListener);
		}
		optionsHeadIcon = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		

		imgHeadIcon = 		(ImageView)findViewById(R.id.imgHeadIcon);
		imgLelvel = 		(TextView)findViewById(R.id.imgLelvel);
		// The role label comes from the cached user detail, not from the queried company data, so
		// it is filled before any network reply arrives.
		imgLelvel.setText(RoleManager.getRoleName(UserCache.getUserDetail()));
		
		tvRealname = 			(TextView)findViewById(R.id.tvRealname);
		tvPhone = 				(TextView)findViewById(R.id.tvPhone);
		tvIdcard = 				(TextView)findViewById(R.id.tvIdcard);
		tvCompanyName = 		(TextView)findViewById(R.id.tvCompanyName);
		layCompanyPointAddressPanel = 		(ViewGroup)findViewById(R.id.layCompanyPointAddressPanel);
		
		imgIdcardPositive = 	(ImageView)findViewById(R.id.imgIdcardPositive);
		imgIdcardNegative = 	(ImageView)findViewById(R.id.imgIdcardNegative);
		imgLicense = 			(ImageView)findViewById(R.id.imgLicense);
		imgDrivingLicense =		(ImageView)findViewById(R.id.imgDrivingLicense);
		
		layCompanyName = 		(ViewGroup)findViewById(R.id.layCompanyName);
		layCompanyPointAddress =(ViewGroup)findViewById(R.id.layCompanyPointAddress);
		layLicense = 			(ViewGroup)findViewById(R.id.layLicense);
		layDrivingLicense =		(ViewGroup)findViewById(R.id.layDrivingLicense);
		
		// Must come after every findViewById call, because the reply leads to updateView, which
		// writes to these fields.
		loadData();
	}
	
	//接口调用
	private void loadData(){
		// The handler passed here is the field below; it already exists because field initializers
		// run when the activity is constructed, before onCreate.
		QueryById query = new QueryById(handler, UserCache.getUserId(), UserCache.getCompanyId());
		ExecutService.execute(query);
	}

	//页面表现
	private Handler handler = new Handler(new Handler.Callback() {

		// Returns true for every message whose what is 10000, whether or not obj is a QueryById,
		// so those messages do not go on to the Handler's own handleMessage; any other code
		// returns false.
		@Override
		public boolean handleMessage(Message msg) {
			boolean flag=false;
			switch (msg.what) {
			case 10000:
				Object request = msg.obj;
				if(null != request && request instanceof QueryById){
					QueryById query = (QueryById)request;
					if(query.isOperationSuccess()){
						if(query.companyDetail != null){
							updateView(query.companyDetail);
						}else App.showToast("没有数据");
					}else App.showToast(query.GetFailReason());
					}
				flag= true;

				break;
			default:
				break;
			}
			return flag;
		}

	});
	
	/**
	 * Fills the profile from the query result: the avatar URL goes to imgHeadIcon with the rounded
	 * style, or the default drawable is used when the URL is null or empty; the text fields are
	 * set directly; each of the three document photos is requested only when its URL is non-empty,
	 * so an empty URL leaves that view as the layout defines it.
	 */
	private void updateView(LogisticsCompanyDetail companyInfo){
		String headIcon = companyInfo.getAvatarUrl();
		if(headIcon != null && headIcon.length() > 0){
			imageLoader.displayImage(headIcon, imgHeadIcon, optionsHeadIcon);		
		}else{
			imgHeadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_touxiang));
		}
		
		tvRealname.setText(companyInfo.getBossName());
		tvPhone.setText(companyInfo.getBossPhone());
		tvIdcard.setText(companyInfo.getIdCardNumber());
		tvCompanyName.setText(companyInfo.getLogisticCompany().getName());
		if(companyInfo.getIdCardFrontUrl() != null && companyInfo.getIdCardFrontUrl().length()>0)imageLoader.displayImage(companyInfo.getIdCardFrontUrl(), imgIdcardPositive, options);
		if(companyInfo.getIdCardBacktUrl() != null && companyInfo.getIdCardBacktUrl().length()>0)imageLoader.displayImage(companyInfo.getIdCardBacktUrl(), imgIdcardNegative, options);	
		if(companyInfo.getBusinessLicenseUrl() != null && companyInfo.getBusinessLicenseUrl().length()>0)imageLoader.displayImage(companyInfo.getBusinessLicenseUrl(), imgLicense, options);	
		
		updatePoints(companyInfo.getSiteList());
	}

	/**
	 * Appends one 16sp TextView per site address to the panel, in list order, without clearing it
	 * first; a null or empty list adds nothing, and two sites give two address lines after
	 * whatever the panel already holds.
	 */
	private void updatePoints(List<Site> list){
		if(list != null && list.size() > 0){
			for(Site site:list){
				TextView tvAddress = new TextView(this);
				tvAddress.setTextColor(getResources().getColor(R.color.formtext_color));
				tvAddress.setTextSize(16);
				tvAddress.setText(site.getAddress());
				layCompanyPointAddressPanel.addView(tvAddress);
			}			
		}
	}

	/**
	 * Shows the captured image from its local path with the avatar style at once, before
	 * doUpdateUserIcon is called.
	 */
	@Override
	protected void onTakePhotoResult(String path, Bitmap bitmap) {
		imageLoader.displayImage(path, imgHeadIcon, optionsHeadIcon);		
		doUpdateUserIcon();
	}

	//更新用户头像(暂未实现)
	private void doUpdateUserIcon() {
	}
	
	//点击编辑按钮,可以编辑个人资料
	private View.OnClickListener btnRightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PersonInfoActivity.this, RegisterInputPointInfoActivity.class);
			startActivity(intent);
		}
	};
}
