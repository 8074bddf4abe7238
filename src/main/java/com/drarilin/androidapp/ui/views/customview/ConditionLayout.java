/*
 * Search header that inflates a keyword field, a clear icon, a sort label and a select-all toggle
 * into itself, and forwards user actions to a single OnConditionLayoutListener. Typing shows or
 * hides the clear icon and reports the keyword to search after a delay. The sort label opens a
 * PopMenu built by setSortStr and reports the chosen position to sortClick. The toggle keeps its
 * state in the view's tag and reports to choice. Every callback is skipped while no listener is
 * set.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.ui.view.EmojiFilterEditText;

/**
 * 头部条件控件
 * 
 */
@Deprecated
public class ConditionLayout extends FrameLayout {
	// 输入关键字
	private EmojiFilterEditText inputKeyWord = null;
	// 清除关键字
	private ImageView imClean;
	// 排序
	private TextView tvSearchSort = null;
	// 选中全部
	private TextView tvSelectedAll = null;
	
	/**
	 * Stays null until setSortStr receives non-null items; until then, clicking the sort label
	 * does nothing.
	 */
	private PopMenu popupSort = null;

	private OnConditionLayoutListener listener;

	public ConditionLayout(Context context) {
		this(context, null);
	}

	public ConditionLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConditionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.load_truck_search, this);
		inputKeyWord = (EmojiFilterEditText) findViewById(R.id.inputKeyword);
		imClean = (ImageView) findViewById(R.id.imClean);
		tvSearchSort = (TextView) findViewById(R.id.tvSearchSort);
		
		tvSelectedAll = (TextView) findViewById(R.id.tvSelectedAll);
		
		// clickListener and KeyWordWatch are field initializers, which run after the super
		// constructor and before init, so both are already set at this point.
		imClean.setOnClickListener(clickListener);
		inputKeyWord.addTextChangedListener(KeyWordWatch);
		tvSearchSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupSort != null) {
					popupSort.showAsDropDownForBelow(v);
				}
			}
		});
		
		tvSelectedAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null tag means not selected, so each click flips the state and notifies the
				// listener.
				boolean b = (tvSelectedAll.getTag() == null);
				setChoice(b);
			}
		});

	}

	/**
	 * 设置排序的种类
	 * @param sortStr
	 */
	public void setSortStr(String... sortStr) {
		// Each non-null call builds a new menu and replaces any earlier one. The positions
		// reported to sortClick are indexes into sortStr.
		if(sortStr != null) {
			popupSort = new PopMenu(getContext());
			popupSort.addItems(sortStr);
			
			popupSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popupSort.dismiss();
					if (listener != null) {
						listener.sortClick(position);
					}
				}
			});
		}
	}
	
	/**
	 * 设置关键字的输入提示
	 * @param text
	 */
	public void setInputKeyWordHint(String text) {
		inputKeyWord.setHint(text);
	}
	
	/**
	 * 设置选中所有的可见性
	 * @param visibility
	 */
	public void setChoiceVisibility(int visibility) {
		tvSelectedAll.setVisibility(visibility);
	}
	
	/**
	 * 设置排序的可见性
	 * @param visibility
	 */
	public void setSortVisibility(int visibility) {
		tvSearchSort.setVisibility(visibility);
	}
	
	/**
	 * 设置排序的内容
	 * @param text
	 */
	public void setSortText(String text) {
		tvSearchSort.setText(text);
	}
	
	/**
	 * 响应全局清除字眼的按钮事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			inputKeyWord.setText("");
		}
	};
	
	/**
	 * 获得关键字
	 */
	public String getKeyWord() {
		// The text is trimmed, so input of only spaces gives an empty string.
		return inputKeyWord.getEditableText().toString().trim();
	}
	
	/**
	 * 获得用于输入关键字的EditText。
	 * @return
	 */
	public EditText getKeyWordEdit() {
		return inputKeyWord;
	}

	/**
	 * 设置全选或全不选。
	 * */
	public void setChoice(final boolean isChoice) {
		// This overload always notifies the listener, if one is set.
		setChoice(isChoice, true);
	}

	/**
	 * 设置是否全选，并指定是否调用Listener事件。
	 * @param isChoice
	 * @param isListener
	 */
	public void setChoice(final boolean isChoice, final boolean isListener) {
		// The tag mirrors the state, true when selected and null when not, and the toggle's click
		// handler reads it to decide the next state.
		if (isChoice) {
			tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
			tvSelectedAll.setTag(true);
		} else {
			tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
			tvSelectedAll.setTag(null);
		}
		// Passing false updates the icon and tag without calling choice, for example to match the
		// toggle to an outside change.
		if (isListener) {
			if (listener != null) {
				listener.choice(isChoice);
			}
		}
	}

	/**
	 * 只显示全选控件
	 */
	public void onlyShowChoiceAll() {
		// INVISIBLE rather than GONE keeps the space of the hidden views in the layout.
		inputKeyWord.setVisibility(View.INVISIBLE);
		tvSearchSort.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * 隐藏全选控件
	 */
	public void hideChoiceAll() {
		tvSelectedAll.setVisibility(View.GONE);
	}

	/** 关键字搜索的监听器 */
	TextWatcher KeyWordWatch = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 设置清除关键字按钮的可见性
			final String sk = TextUtils.isEmpty(s) ? null : s.toString();
			// Empty text was turned into null above, matching the interface's rule that null means
			// no keyword.
			if (!TextUtils.isEmpty(sk)) {
				imClean.setVisibility(View.VISIBLE);
			} else {
				imClean.setVisibility(View.GONE);
			}

			// 延迟通知调用listener的search方法
			inputKeyWord.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.search(sk);
					}
				}
			}, 800);
		}
	};
	
	/**
	 * 设置响应ConditionLayout事件的监听器
	 * @param listener
	 */
	public void setOnConditionLayoutListener(OnConditionLayoutListener listener) {
		this.listener = listener;
	}
	
	public interface OnConditionLayoutListener {
		/** 关键字搜索函数	 当keyword为NULL时只代表没有关键字，但不排除其他搜索条件有值。*/
		public void search(String keyword);
		/** 排序 */
		public void sortClick(int position);
		/** 选中全部 */
		public void choice(boolean isChoice);
	} 
}
