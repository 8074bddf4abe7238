/*
 * Compound view that shows a name label and a data value side by side, inflated from a layout into
 * this LinearLayout. XML attributes set one text color for both labels, the name text, and an
 * underline on the data, which is on by default. Clicks on the inner parent layout are passed to
 * an optional OnDataClickListener, together with this item.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 类似 姓名 张三
 * 可点击事件
 */
public class ZxrTableItem extends LinearLayout
{
	LinearLayout llParent;
	TextView tv_item_name,tv_item_data;
	OnDataClickListener listener;
	public interface OnDataClickListener
	{
		void onDataClick(ZxrTableItem zxrTableItem);
	}

	public ZxrTableItem(Context context)
	{
		// With null attrs, setAttrs does nothing, so items created in code have no underline and
		// keep the layout's own colors.
		this(context, null);
	}

	public ZxrTableItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// attachToRoot is true, so the inflated views become children of this view and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.zxr_table_item_1, this, true);
		tv_item_name = (TextView) findViewById(R.id.tv_item_name);
		tv_item_data = (TextView) findViewById(R.id.tv_item_data);
		llParent = (LinearLayout) findViewById(R.id.llParent);

		setGravity(Gravity.CENTER);

		
		setAttrs(context,attrs);
		// The click is set on the inner llParent, not on this view. The listener field is read at
		// click time, so it can be set later, and a null listener is ignored.
		llParent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onDataClick(ZxrTableItem.this);
				}
			}
		});

	}

	private void setAttrs(Context context,AttributeSet attrs)
	{
		if (null != attrs)
		{
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZxrTableItem);
			// One color is applied to both the name and the data. The fallback comes from a color
			// resource.
			int textColorId = typedArray.getColor(R.styleable.ZxrTableItem_title_data_text_color,getResources().getColor(R.color.zxr_table_text_color_normal));
			tv_item_data.setTextColor(textColorId);
			tv_item_name.setTextColor(textColorId);
			
			boolean dataUnderLine=typedArray.getBoolean(R.styleable.ZxrTableItem_data_line,true);
			if(dataUnderLine)
			{
				setItemDataUnderLine();
			}
			
			String itemName=typedArray.getString(R.styleable.ZxrTableItem_title_text);
			tv_item_name.setText(itemName);
			// The TypedArray is recycled only after every attribute has been read.
			typedArray.recycle();
		}
	}

	public TextView getItemDataView(){
		return tv_item_data;
	}
	
	public TextView getItemNameView(){
		return tv_item_name;
	}
	
	public void setItemName(final String name)
	{
		tv_item_name.setText(name);
	}
	
	public void setItemNameUnderLine()
	{
		// Paint flags are replaced with anti-aliasing plus underline, so any other flags that were
		// set are cleared.
		tv_item_name.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
	}

	public void setItemDataUnderLine()
	{
		tv_item_data.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
	}
	public void setItemNameColor(int color)
	{
		// This takes a color resource id and resolves it, unlike the XML attribute, which supplies
		// a resolved color.
		tv_item_name.setTextColor(getResources().getColor(color));
	}
	public void setItemDataColor(int color)
	{
		tv_item_data.setTextColor(getResources().getColor(color));
	}
	
	public void setItemData(final String data)
	{
		tv_item_data.setText(data);
	}
	public void setOnDataClickListener(OnDataClickListener listener)
	{
		this.listener = listener;
	}

	public String getItemName()
	{
		// Returns whatever text the view currently shows, as a String.
		return tv_item_name.getText().toString();
	}
	public String getItemData()
	{
		return tv_item_data.getText().toString();
	}
	
}
