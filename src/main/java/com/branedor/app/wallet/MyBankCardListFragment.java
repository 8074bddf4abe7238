/*
 * Lists the user's bound bank cards, loaded from the server when the view is created. The user can
 * unbind a card after confirming, or open the bind-card screen. One CardAdapter is kept, and each
 * successful query replaces its whole card list. A successful unbind reloads the list so it
 * matches the server.
 */
package com.branedor.app.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.pay.BindcardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡：已绑定的卡，可解绑，可添加
 */
public class MyBankCardListFragment extends ZxrLibFragment {

	/**
	 * Created in onViewCreated; the query and unbind callbacks write to it, so they rely on the
	 * view having been created first.
	 */
	private CardAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_my_bank_card_list;
	}

	@Override
	public String getTitle() {
		return "我的银行卡";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		adapter = new CardAdapter();
		listView.setAdapter(adapter);
		view.findViewById(R.id.btnAddCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment("bindBankCard", new BindBankCardFragment());
			}
		});
		// Loads once per view creation; after that, only a successful unbind reloads the list.
		loadCards();
	}

	private void loadCards() {
		ZxrLibApiUtil.queryBankAccountByUserId(getRpcTaskManager().enableProgress(true),
				new UICallBack<List<BindcardInfo>>() {
					@Override
					public void onTaskSucceed(List<BindcardInfo> result) {
						// A null result becomes an empty list so getCount never dereferences null;
						// the list is replaced, not merged.
						adapter.cards = result == null ? new ArrayList<BindcardInfo>() : result;
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Deletes the card only after the user confirms. Progress and error toasts come from the task
	 * manager, and a false or null result shows a failure toast.
	 */
	private void unbind(final BindcardInfo card) {
		new MyAlertDialog.Builder(getActivity()).setTitle("温馨提示")
				.setMessage("确定解绑" + WalletUntil.getBankDescribe(card) + "?")
				.setNegativeButton("取消", null)
				.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ZxrLibApiUtil.deleteBankAccount(getRpcTaskManager().enableProgress(true).enableErrToast(true),
								card.getId(), new UICallBack<Boolean>() {
									@Override
									public void onTaskSucceed(Boolean result) {
										// The Boolean may be null, so it is checked before
										// unboxing; only a true result reloads the list.
										if (result != null && result) {
											ZxrApp.showToast("解绑成功");
											loadCards();
										} else {
											ZxrApp.showToast("解绑失败");
										}
									}
								});
					}
				}).show();
	}

	private class CardAdapter extends BaseAdapter {
		/**
		 * Starts empty so the list can render before the first query returns.
		 */
		List<BindcardInfo> cards = new ArrayList<BindcardInfo>();

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every view is rebound below, including the unbind
			// listener, so a reused row never acts on a previous card.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.my_bank_layout, null);
			}
			final BindcardInfo card = cards.get(position);
			((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(card.getBranchBankName());
			((TextView) convertView.findViewById(R.id.tvCardOwener)).setText(card.getUserName());
			((TextView) convertView.findViewById(R.id.tvCardNo)).setText("**** **** **** "
					+ WalletUntil.getLast4BankNo(card.getBankAccountNo()));
			convertView.findViewById(R.id.tvUnbind).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unbind(card);
				}
			});
			return convertView;
		}
	}
}
