/*
 * Wraps an inflated row view that holds a hint label and a date label, looking both up by id once.
 * Its setters return the row itself, so a caller can build and label it in one expression.
 */
package com.branedor.driver.view.timeChoice;

import android.view.View;
import android.widget.TextView;

import com.branedor.driver.R;
import com.branedor.driver.utils.AbAppUtil;
import com.branedor.driver.view.ViewGroupProxy;

import java.util.Date;

public class YunLiDateItemLine extends ViewGroupProxy 
{
	TextView tvHit;
	TextView tvDate;
	
	public YunLiDateItemLine(View rootView)
	{
		super(rootView);
		tvHit = (TextView) findViewById(R.id.tvHit);
		tvDate = (TextView) findViewById(R.id.tvDate);
	}
	
	public YunLiDateItemLine setHint(CharSequence text)
	{
		tvHit.setText(text);
		return this;
	}
	
	public YunLiDateItemLine setDate(Date date)
	{
		tvDate.setText(AbAppUtil.getYMD(date));
		return this;
	}
}
