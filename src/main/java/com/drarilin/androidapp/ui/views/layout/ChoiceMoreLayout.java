/*
 * Wraps a titled GridView whose last adapter item acts as a "more" entry. It forwards choices to
 * an OnChoiceMoreListener. When the adapter has no items, an empty view shows a message and a
 * button that also asks for more. init inflates the layout into this frame, so the grid and title
 * exist before any setter runs.
 */
package com.drarilin.androidapp.ui.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.adapters.ChoiceMoreAdapter;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;

/**
 * 
 * @描述：选择更多布局
 * 
 */
public class ChoiceMoreLayout extends FrameLayout {
	
	private TextView tvTitle = null;
	private GridView gridView = null;
	
	private OnChoiceMoreListener onChoiceMoreListener = null;

	private TextView emptyText = null;
	private ChoiceMoreAdapter choiceMoreAdapter = null;
	
	

	public ChoiceMoreLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChoiceMoreLayout(Context context) {
		this(context, null);
	}

	public ChoiceMoreLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Inflates straight into this FrameLayout, so the findViewById calls below search its
		// children.
		inflate(getContext(), R.layout.layout_transit_company, this);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		gridView = (GridView) findViewById(R.id.gv_transit_company);
		
		initGridView();
	}
	
	private void initGridView() {
		View emptyView = inflate(getContext(), R.layout.gv_transit_company_empty_layout, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv);
		Button button = (Button) emptyView.findViewById(R.id.btn_more);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onChoiceMoreListener != null) {
					onChoiceMoreListener.intentMore();
				}
			}
		});
		
		// The empty view is attached only when the grid has a parent to hold it. setEmptyView then
		// shows it in place of the grid while the adapter is empty.
		ViewGroup viewGroup = (ViewGroup) gridView.getParent();
		if (viewGroup != null) {
			viewGroup.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		gridView.setEmptyView(emptyView);
	}
	
	public void setChoiceMoreAdapter(final ChoiceMoreAdapter choiceMoreAdapter) {
		this.choiceMoreAdapter = choiceMoreAdapter;
		gridView.setAdapter(choiceMoreAdapter);
		// Replaces any selection listener already on the adapter with one that routes taps to
		// onChoiceMoreListener.
		choiceMoreAdapter.setOnSelectedListener(new SingleSelectionAdapter.OnSelectedListener() {
			
			@Override
			public void onSelect(int position, Object data) {
				// The last position means "more". With a count of 5, position 4 calls intentMore,
				// and positions 0 to 3 pass their data to onSelect.
				if (position == choiceMoreAdapter.getCount() - 1) {
					if (onChoiceMoreListener != null) {
						onChoiceMoreListener.intentMore();
					}
				} else {
					if (onChoiceMoreListener != null) {
						onChoiceMoreListener.onSelect(data);
					}
				}
			}
		});
	}
	
	public ChoiceMoreAdapter getChoiceMoreAdapter() {
		return choiceMoreAdapter;
	}
	
	public GridView getGridView() {
		return gridView;
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	/**
	 * Sets the message shown by the empty view.
	 */
	public void setEmptyTextStr(String emptyTextStr) {
		emptyText.setText(emptyTextStr);
	}

	public interface OnChoiceMoreListener {
		void onSelect(Object object);
		void intentMore();
	}
	
	public void setOnChoiceMoreListener(OnChoiceMoreListener lis) {
		this.onChoiceMoreListener = lis;
	}
}
