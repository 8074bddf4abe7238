/*
 * Drives a search box inside the layoutSearch view of an activity or fragment. A tap expands the
 * input, while text changes and the search button post a delayed SearchRunnable. The clear icon
 * collapses the box and reports a null keyword at once. The watcher, the click handler and the
 * single SearchRunnable share one keyword, which is overwritten on each post, so a delayed run
 * reports the keyword stored last.
 */
package com.branedor.lib.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.util.EditorUitl;

public class SearchBar extends ViewGroupProxy {
	public SearchBar(RpcActivity act) {
		super(act.findViewById(R.id.layoutSearch));
		inputKeyword = (EditText) findViewById(R.id.inputKeyword);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		tvHint = (TextView) findViewById(R.id.tvHint);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		// The activity variant starts with the search button hidden. It expands on a tap anywhere
		// on the root view, which reaches the last branch of onClick.
		tvSearch.setVisibility(View.GONE);
		imgClear.setOnClickListener(onClick);
		tvSearch.setOnClickListener(onClick);
		rootView.setOnClickListener(onClick);
		inputKeyword.addTextChangedListener(watcher);
		EditorUitl.bindViewClickToEditText(inputKeyword, tvSearch);
		searchRunnable = new SearchRunnable();
	}

	public SearchBar(RpcFragment frag) {
		super(frag.findViewById(R.id.layoutSearch));
		inputKeyword = (EditText) findViewById(R.id.inputKeyword);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		tvHint = (TextView) findViewById(R.id.tvHint);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		// The fragment variant instead expands on a tap on the hint, and leaves the search
		// button's visibility as the layout sets it.
		tvHint.setOnClickListener(onClick);
		imgClear.setOnClickListener(onClick);
		tvSearch.setOnClickListener(onClick);
		inputKeyword.addTextChangedListener(watcher);
		EditorUitl.bindViewClickToEditText(inputKeyword, tvSearch);
		searchRunnable = new SearchRunnable();
	}

	public void setHint(CharSequence hint) {
		tvHint.setText(hint);
	}

	public EditText getInputKeyword() {
		return inputKeyword;
	}

	public TextView getTvHint() {
		return tvHint;
	}
	
	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	/**
	 * Swaps the hint for the editable input and hides the search button.
	 */
	public void expandInput() {
		tvHint.setVisibility(View.GONE);
		inputKeyword.setVisibility(View.VISIBLE);
		tvSearch.setVisibility(View.GONE);
		EditorUitl.focusInputMethodToEditText(inputKeyword);
	}

	public static interface OnSearchListener {
		void onSearch(String keyword);
	}

	private class SearchRunnable implements Runnable {
		
		private String keyword;
		
		@Override
		public void run() {
			if (onSearchListener != null) {
				onSearchListener.onSearch(keyword);
			}
		}
		
		private void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}
	
	private final EditText inputKeyword;
	private final ImageView imgClear;
	private final TextView tvHint;
	private final TextView tvSearch;
	private OnSearchListener onSearchListener;
	private SearchRunnable searchRunnable;
	
	/**
	 * Field initializers run before the constructor bodies, so this watcher and onClick already
	 * exist when the constructors attach them.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so input of only spaces hides the clear icon and is searched as
			// an empty string.
			if (!TextUtils.isEmpty(inputKeyword.getText().toString().trim())) {
				imgClear.setVisibility(View.VISIBLE);
			} else {
				imgClear.setVisibility(View.GONE);
			}
			String keyword = inputKeyword.getText().toString().trim();
			searchRunnable.setKeyword(keyword);
			// Earlier posts are not removed here. Each post runs 500 ms later and reports the
			// keyword stored last.
			inputKeyword.postDelayed(searchRunnable, 500L);
		}
	};
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (R.id.imgClear == v.getId()) {
				// Clearing the text fires the watcher, which posts a delayed search for ""; that
				// post is dropped so only the immediate onSearch(null) below is reported.
				inputKeyword.setText(null);
				inputKeyword.removeCallbacks(searchRunnable);
				EditorUitl.hideInputMehtod(inputKeyword);
				inputKeyword.setVisibility(View.GONE);
				imgClear.setVisibility(View.GONE);
				tvSearch.setVisibility(View.GONE);
				tvHint.setVisibility(View.VISIBLE);
				if (onSearchListener != null) {
					onSearchListener.onSearch(null);
				}
			} else if (R.id.tvSearch == v.getId()) {
				String keyword = inputKeyword.getText().toString().trim();
				EditorUitl.hideInputMehtod(inputKeyword);
				searchRunnable.setKeyword(keyword);
				// The search button also waits 500 ms instead of calling onSearch directly.
				inputKeyword.postDelayed(searchRunnable, 500L);
			} else if (tvHint.getVisibility() == View.VISIBLE) {
				expandInput();
			}
		}
	};
}
