/*
 * Wraps the main screen's title bar, which holds a location text, a search field and two
 * right-hand buttons. The constructor wires each view's click to the matching callback on the
 * current listener. The listener is checked for null at click time, so clicks before setListener
 * are ignored. Setters switch the buttons and the location text between VISIBLE and GONE, while
 * the search field uses INVISIBLE so it keeps its space.
 */
package com.branedor.lib.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.ViewGroupProxy;

public class MainTitleBar extends ViewGroupProxy {

	private final TextView tvLocation;
	private final TextView tvSearch;
	private final Button btnPost;
	private final Button btnPost_2;

	/**
	 * Can be replaced at any time through setListener; it is declared as the interface but can
	 * only be assigned from a MainTitleBarCallBack.
	 */
	private MainTitleBarListener listener;

	/**
	 * The interface is package-private, so outside code supplies callbacks by subclassing
	 * MainTitleBarCallBack.
	 */
	interface MainTitleBarListener {
		void onSearchClick();

		void onLocationClick();

		void onPostBtnClick(View v);
		void onPostBtnClick_2(View v);
	}

	public void hideSearchView() {
		if (null != tvSearch) {
			tvSearch.setVisibility(View.INVISIBLE);
		}
	}

	public void showSearchView() {
		if (null != tvSearch) {
			tvSearch.setVisibility(View.VISIBLE);
		}
	}


	public void setListener(MainTitleBarCallBack listener){
		this.listener = listener;
	}

	public MainTitleBar(View view) {
		super(view);

		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvSearch = (TextView) findViewById(R.id.tvSearch);

		btnPost = (Button) findViewById(R.id.btnPost);
		btnPost_2 = (Button) findViewById(R.id.btnPost_2);

		tvLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onLocationClick();
				}
			}
		});
		
		tvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSearchClick();
				}
			}
		});
		
		btnPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onPostBtnClick(v);
				}
			}
		});

		btnPost_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onPostBtnClick_2(v);
				}
			}
		});
	}

	public void setSearchHint(CharSequence hint){
		tvSearch.setText(hint);
	}

	public void setRightBtnStatus(boolean show){
		btnPost.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRightBtnText(String text){
		btnPost.setText(text);
	}

	public void setRightBtn2Status(boolean show){
		btnPost_2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRightBtn2Text(String text){
		btnPost_2.setText(text);
	}

	/**
	 * The city name is set only when showing; hiding leaves the old text in place.
	 */
	public void setLeftLoctionStatus(boolean show, CharSequence cityName){
		if(show){
			tvLocation.setVisibility(View.VISIBLE);
			tvLocation.setText(cityName);
		}else{
			tvLocation.setVisibility(View.GONE);
		}
	}

}
