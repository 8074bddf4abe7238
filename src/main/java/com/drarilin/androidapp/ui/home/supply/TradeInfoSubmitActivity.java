/*
 * Lets the user post a new trade message or edit an existing one: text, a category picked from
 * radio buttons, and up to four photos. When a TradeInfo extra is passed, initUI switches to edit
 * mode and loads its values into the shared bean; otherwise a fresh bean is posted. Categories
 * come from a dictionary RPC, and creatTab must have built the radio buttons before a submit can
 * find a category. Photo slots live in imgUrls, and addImgIndex says which slot the next photo
 * result fills. The title bar's right button sends the bean through TradeInfoService.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.service.DictService;
import com.branedor.xline.service.TradeInfoService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.trade_info_submit_activity)
public class TradeInfoSubmitActivity extends BaseActivity {

	static final int REQUEST_CODE_MODIFY = 10;

	@Extra
	TradeInfo tradeInfo;
	@ViewById
	EditText inputContent;
	@ViewById
	RadioGroup rbrTradeRole;
	@ViewById
	ImageView  img1, img2, img3, img4, delete1, delete2, delete3, delete4;

	/**
	 * The arrays are in slot order, so index i of imageViews, deleteViews and imgUrls all refer to
	 * the same photo slot.
	 */
	ImageView[] imageViews, deleteViews;

	List<DictValue> dictValues;
	String category;

	private boolean isModify = false;

	private TradeInfo bean = new TradeInfo();

	/**
	 * A null or empty entry marks a free slot. The delete buttons write "" rather than null, and
	 * isImgFull and the submit step treat the two the same way.
	 */
	private String[] imgUrls = new String[4];

	/**
	 * addImgIndex is 0 to 3 when a photo should replace that exact slot. ADD_IMG_BTN means the
	 * photo goes into the first free slot. ADD_IMG_DEFAULT, the start value, makes
	 * onTakePhotoResult ignore the photo.
	 */
	private static final int ADD_IMG_BTN = -1;
	private static final int ADD_IMG_DEFAULT = -2;
	private int addImgIndex = ADD_IMG_DEFAULT;

	@AfterViews
	public void initUI() {
		imageViews = new ImageView[] { img1, img2, img3, img4 };
		deleteViews = new ImageView[] { delete1, delete2, delete3, delete4 };
		if(tradeInfo ==null){
			isModify = false;
			setTitle("发布信息");
		}else{
			isModify = true;
			setTitle("修改信息");
			// bean is the same object as the extra, not a copy, so edits made before submit change
			// tradeInfo as well.
			bean = tradeInfo;
			category = bean.getCategory();
			inputContent.setText(bean.getContent());
			bean.getPosterRole();
			List<String> imgus = bean.getImgUrls();
			
			if(imgus != null && imgus.size() > 0){
				// At most four URLs are taken. Empty entries leave their slot null, so a later
				// photo can fill it.
				for(int i = 0; i < imgus.size() && i < imgUrls.length; i++){
					String url = imgus.get(i);
					if(!TextUtils.isEmpty(url)){
						imgUrls[i] = url;
						ImageLoader.getInstance().displayImage(url, imageViews[i]);
						deleteViews[i].setVisibility(View.VISIBLE);
					}
				}
			}
			
		}
		

		titleBar.addRightText("完成");

		this.setRpcTaskMode(0).enableProgress(true);
		//初始化发布者姓名和联系电话
		bean.setPosterName(UserCache.getUserName());
		bean.setPosterPhone(UserCache.getUserPhone());
		
		// 获取数据字典
		this.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<>().setService(DictService.class)
						.setMethod("queryByType").setParams(UserCache.getUserId(), DictValueType.TradeCategory)
						.setCallback(new UICallBack<List<DictValue>>() {
							@Override
							public void onTaskSucceed(List<DictValue> result) {
								// Without categories no post can be made, so an empty or null
								// reply closes the screen.
								if(result == null || result.size() <= 0){
									App.showToast("数据异常");
									finish();
								}else{
									dictValues =result;
									creatTab();
								}
							
							}
							
						}))

				.execute();

	}

	/**
	 * 生成TAB
	 */
	private void creatTab() {

		// 初始化tab
		for (int i = 0; i < dictValues.size(); i++) {
			String key = dictValues.get(i).getKey();
			RadioButton rb = new RadioButton(this);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			int margin = UIUtil.dip2px(this, 5);
			lp.setMargins(margin, margin, margin, margin);
			// Each radio button's id is its index in dictValues, which lets onTitleRightClick map
			// the checked id straight back to a DictValue.
			rb.setId(i);
			rb.setText(key);

			// 修改时选中原分类，发布时默认选中第一个tab
			if (isModify && key.equals(category)) {
				rb.setChecked(true);
			} else if (!isModify && 0 == i) {
				rb.setChecked(true);
			}
			rbrTradeRole.addView(rb, lp);
		}

	}

	@Click({ R.id.img1, R.id.delete1, R.id.img2, R.id.delete2, R.id.img3, R.id.delete3, R.id.img4, R.id.delete4 })
	public void onClick(View v) {
		// Tapping a photo targets that slot, so the returned photo replaces it. Tapping its delete
		// marker frees the slot and restores the placeholder.
		switch (v.getId()) {
		case R.id.img1:
			this.addImgIndex = 0;
			this.takePhoto(2);
			break;
		case R.id.delete1:
			this.imgUrls[0] = "";
			this.img1.setImageResource(R.drawable.zxr_default_photo);
			this.delete1.setVisibility(View.GONE);
			break;
		case R.id.img2:
			this.addImgIndex = 1;
			this.takePhoto(2);
			break;
		case R.id.delete2:
			this.imgUrls[1] = "";
			this.img2.setImageResource(R.drawable.zxr_default_photo);
			this.delete2.setVisibility(View.GONE);
			break;
		case R.id.img3:
			this.addImgIndex = 2;
			this.takePhoto(2);
			break;
		case R.id.delete3:
			this.imgUrls[2] = "";
			this.img3.setImageResource(R.drawable.zxr_default_photo);
			this.delete3.setVisibility(View.GONE);
			break;
		case R.id.img4:
			this.addImgIndex = 3;
			this.takePhoto(2);
			break;
		case R.id.delete4:
			this.imgUrls[3] = "";
			this.img4.setImageResource(R.drawable.zxr_default_photo);
			this.delete4.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Market_publish_done");
		if(dictValues == null || dictValues.size() <= 0){
			App.showToast("数据异常");
			this.finish();
			return;
		}
		bean.setContent(inputContent.getText().toString().trim());
		String postCategory = null;
		int i = 0;
		// The loop runs at most once because of the break. With no children, or nothing checked
		// (id -1), postCategory stays null.
		while (i < rbrTradeRole.getChildCount()) {
			int checkId = rbrTradeRole.getCheckedRadioButtonId();
			// 没有选中任何分类时按数据异常处理
			if (checkId >= 0 && checkId < dictValues.size()) {
				DictValue dictValue = dictValues.get(checkId);
				postCategory = dictValue.getKey();
			}
			break;
		}
		if(TextUtils.isEmpty(postCategory)){
			App.showToast("数据异常");
			this.finish();
			return;
		}
		bean.setCategory(postCategory);
		// 更新图片
		List<String> postImgUrl = new ArrayList<String>();
		// Free slots are dropped and order is kept. For example, [a, "", c, null] is posted as [a,
		// c].
		for(String s : imgUrls){
			if(!TextUtils.isEmpty(s)){
				postImgUrl.add(s);
			}
		}
		bean.setImgUrls(postImgUrl);
		
		//判断修改还是发布
		if(isModify){
			getRpcTaskManager().addOperation(new RpcInvokeOperation<Long>().setService(TradeInfoService.class).setMethod("modify")
					.setParams(UserCache.getUserId(), bean).setCallback(new UICallBack<Long>(){
						@Override
						public void onTaskSucceed(Long result) {
							App.showToast("修改信息成功");
							// Both branches report RESULT_OK to the caller before closing.
							setResult(RESULT_OK);
							finish();
						}
					})).execute();
		}else{
			getRpcTaskManager().addOperation(new RpcInvokeOperation<Long>().setService(TradeInfoService.class).setMethod("post")
					.setParams(UserCache.getUserId(), bean).setCallback(new UICallBack<Long>(){
						@Override
						public void onTaskSucceed(Long result) {
							App.showToast("信息发布成功");
							setResult(RESULT_OK);
							finish();
						}
					})).execute();

		}
	}

	@Click(R.id.content_pic)
	public void onPhotoAddClick(){
		// If every slot is full, the photo is refused before the camera opens. Otherwise the free
		// slot is searched again when the photo comes back, since slots may change in between.
		int index = isImgFull();
		if(index == ADD_IMG_BTN){
			App.showToast("最多只能上传4张图片");
		}else{
			this.addImgIndex = ADD_IMG_BTN;
			this.takePhoto(2);
		}
	}
	
	@Override
	protected void onTakePhotoResult(String url, Bitmap bitmap) {
		for(ImageView v : this.imageViews){
			Log.d("MyTest", "v:" + v);
		}
		// The URL is stored next to the bitmap, and that URL is what gets posted on submit.
		if(this.addImgIndex != ADD_IMG_BTN && this.addImgIndex >= 0 && this.addImgIndex < 4){
			this.imageViews[this.addImgIndex].setImageBitmap(bitmap);
			this.imgUrls[this.addImgIndex] = url;
			this.deleteViews[this.addImgIndex].setVisibility(View.VISIBLE);
		}else if(this.addImgIndex == ADD_IMG_BTN){
			int index = isImgFull();
			if(index != ADD_IMG_BTN){
				this.imageViews[index].setImageBitmap(bitmap);
				this.imgUrls[index] = url;
				this.deleteViews[index].setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns the first free slot index, or ADD_IMG_BTN (-1) when all four hold URLs. For example,
	 * [a, null, c, ""] gives 1.
	 */
	private int isImgFull(){
		int re = ADD_IMG_BTN;
		for(int i = 0; i < this.imgUrls.length; i++){
			String s = this.imgUrls[i];
			if(TextUtils.isEmpty(s)){
				re = i;
				break;
			}
		}
		return re;
	}
}
