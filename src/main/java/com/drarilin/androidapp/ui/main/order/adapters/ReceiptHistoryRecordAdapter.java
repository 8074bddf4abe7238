/*
 * Shows the history of one ticket's receipt as rows. Each row has a time, a receipt status, the
 * handling user's name and a tappable phone number, a remark and an optional photo. Photos load
 * through the universal image loader with a fallback drawable. Tapping the photo opens a photo
 * pager, and tapping the phone number starts a call through UIUtil. The first row gets a different
 * background from the rest.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.model.TicketReceipt;
import com.branedor.xline.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ReceiptHistoryRecordAdapter extends CommAdapter<TicketReceipt> {

	/**
	 * The upload_img drawable is shown when the image URL is empty or loading fails.
	 */
	private DisplayImageOptions options = null;
	/**
	 * Formats creation times such as 2 p.m. as "yyyy-MM-dd HH:mm" with the hour in 24-hour form.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public ReceiptHistoryRecordAdapter(Context context) {
		super(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.upload_img).
				showImageForEmptyUri(R.drawable.upload_img).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = View.inflate(mContext, R.layout.receipt_history_record_item, null);

		LinearLayout llContent = ViewHolder.get(
				view, R.id.ll_content);
		TextView tvTime = ViewHolder.get(view, R.id.tv_time);
		TextView tvState = ViewHolder.get(view, R.id.tv_state);
		TextView tvMan = ViewHolder.get(view, R.id.tv_man);
		TextView tvPhone = ViewHolder.get(view, R.id.tv_phone);
		TextView tvRemark = ViewHolder.get(view, R.id.tv_remark);
		ImageView img = ViewHolder.get(view, R.id.img_);

		// Only position 0 gets control_lv; every other row gets control_hui.
		if (position == 0) {
			llContent.setBackgroundResource(R.drawable.control_lv);
		} else {
			llContent.setBackgroundResource(R.drawable.control_hui);
		}

		final TicketReceipt ticketReceipt = getItem(position);
		if (ticketReceipt != null) {

			// 图片
			if (!TextUtils.isEmpty(ticketReceipt.getImageUrl())) {
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						ticketReceipt.getImageUrl(), img, options);
			} else {
				img.setVisibility(View.GONE);
			}

			// 时间
			Date date = ticketReceipt.getCreateTime();
			// A null creation time leaves the time text as inflated.
			if (date != null) {
				tvTime.setText(format.format(date));
			}
			// 状态
			SignReceiptStatus signReceiptStatus = ticketReceipt
					.getSignReceiptStatus();
			if (signReceiptStatus != null) {
				// Wraps the status's Chinese name, giving "(回单" + name + ")".
				tvState.setText("(回单" + signReceiptStatus.getChineseName() + ")");
			}

			final User user = ticketReceipt.getHandleUser();
			if (user != null) {
				// 姓名
				tvMan.setText(StrUtil.null2Str(user.getName()));

				// 联系电话
				tvPhone.setText(StrUtil.null2Str(user.getPhone()));
				// The underline marks the number as tappable. The listener dials the handler's
				// phone as stored, not the null-to-string text shown.
				tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tvPhone.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UIUtil.callPhone(mContext, user.getPhone());
					}
				});
			}

			// 备注
			tvRemark.setText(StrUtil.null2Str(ticketReceipt.getRemark()));

			// Opens PhotoViewPagerActivity with a one-element list under the "image_url_list"
			// extra.
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> imgUrlList = new ArrayList<>();
					imgUrlList.add(ticketReceipt.getImageUrl());
					mContext.startActivity(new Intent(
							mContext,
							PhotoViewPagerActivity.class).putExtra(
									"image_url_list", imgUrlList));
				}
			});
		}

		return view;
	}
}
