/*
 * Lets the user report corrections for a listing identified by bluePageId, using six checkboxes
 * and a free-text remark. On submit the inputs are copied into a BluePageCorrect and sent through
 * BluePageService.addBluePageCorrect, and the screen closes on success.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.BluePageCorrect;
import com.branedor.xline.service.BluePageService;

/**
 * 
 * 专线信息详情-纠错Activity
 *
 */
public class DedicatedLineDetailModifyActivity extends BaseActivity{
	private long bluePageId;
	private BluePageCorrect data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dedicated_line_detail_modify_activity);
		setTitle("专线纠错");
		// The listing id must come in the "bluePageId" extra; without it the screen shows a toast
		// and closes before any view setup.
		bluePageId = getIntent().getLongExtra("bluePageId", -1);
		if(bluePageId == -1){
			App.showToast("参数错误");
			finish();
		}else{
			initView();
		}
		
	}
	
	private void initView(){
		//提交按钮
		titleBar.addRightText("提交").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission is refused only when all six boxes are unchecked and the remark is
				// exactly empty; a remark of just spaces counts as input.
				if(!((CheckBox)findViewById(R.id.checkbox1)).isChecked()
						&&!((CheckBox)findViewById(R.id.checkbox2)).isChecked()
						&&!((CheckBox)findViewById(R.id.checkbox3)).isChecked()
						&&!((CheckBox)findViewById(R.id.checkbox4)).isChecked()
						&&!((CheckBox)findViewById(R.id.checkbox5)).isChecked()
						&&!((CheckBox)findViewById(R.id.checkbox6)).isChecked()
						&&"".equals(((EditText)findViewById(R.id.editRemark)).getText().toString())){
					
					App.showToast("您暂未选择任何信息");
				}else{
					// The checkboxes map in order to route, price, address, fake, phone and other;
					// the remark is sent as typed.
					data = new BluePageCorrect();
					data.setBluePageId(bluePageId);
					data.setByUserId(UserCache.getUserId());
					data.setRoute(((CheckBox)findViewById(R.id.checkbox1)).isChecked());
					data.setPrice(((CheckBox)findViewById(R.id.checkbox2)).isChecked());
					data.setAddress(((CheckBox)findViewById(R.id.checkbox3)).isChecked());
					data.setFake(((CheckBox)findViewById(R.id.checkbox4)).isChecked());
					data.setPhone(((CheckBox)findViewById(R.id.checkbox5)).isChecked());
					data.setOther(((CheckBox)findViewById(R.id.checkbox6)).isChecked());
					data.setRemark(((EditText)findViewById(R.id.editRemark)).getText().toString());
					// The user id is sent both as the first RPC parameter and as the record's
					// byUserId; the activity finishes only in onTaskSucceed, so it stays open if
					// the call does not succeed.
					executeOperation(new RpcInvokeOperation<Long>().setService(
							BluePageService.class).setMethod("addBluePageCorrect").setParams(
									UserCache.getUserId(),
									data).setCallback(
									new UICallBack<Long>() {
										@Override
										public void onTaskSucceed(Long result) {
											App.showToast("纠错成功");
											finish();
											
										}
									}));
				}
			}
		});
	}
	
}
