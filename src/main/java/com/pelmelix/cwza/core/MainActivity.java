/*
 * Demo screen: it inflates activity_main, and each tap on its button records a "testEvent"
 * statistic event through StatisUtil.onEvent.
 */
package com.pelmelix.cwza.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pelmelix.cwza.core.utils.statistic.StatisUtil;

public class MainActivity extends AppCompatActivity
{

	private Button btnClick;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btnClick = (Button) findViewById(R.id.button);

		btnClick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// MainActivity.this is passed because the listener's own "this" is the anonymous
				// class.
				StatisUtil.onEvent(MainActivity.this, "testEvent");
			}
		});

	}
}
