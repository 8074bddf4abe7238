/*
 * Full-screen guide page that shows the drawable passed in INTENT_GUIDE_IMG_ID and closes on the
 * first touch release or on back. On close it stores a true flag in SharedPreManage under the name
 * passed in INTENT_GUIDE_NAME.
 */
package com.drarilin.androidapp.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;

public class BaseGuideActivity extends Activity{

    public static final String INTENT_GUIDE_IMG_ID="guideImgId";
    public static final String INTENT_GUIDE_NAME="guideName";

    private String guideName;
	protected ImageView imgGuide=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_guide_layout);
		imgGuide=(ImageView) findViewById(R.id.img_guide);
		Intent intent=getIntent();
        int imgGuideId=intent.getIntExtra(INTENT_GUIDE_IMG_ID, 0);
        // A missing extra reads as 0, which leaves the layout's own image in place.
        if(imgGuideId>0){
            imgGuide.setImageResource(imgGuideId);
        }
        guideName=intent.getStringExtra(INTENT_GUIDE_NAME);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            exist();
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back both finishes and saves the flag, the same as a touch.
        exist();
    }

    protected  void exist(){
        finish();
        saveConfig();
    }

    protected void saveConfig(){
        // Nothing is stored when no guide name was passed.
        if(!TextUtils.isEmpty(guideName))
        SharedPreManage.putBoolean(guideName,true);
    }
}
