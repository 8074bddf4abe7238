/*
 * Static helpers for screens: merging pages of data into lists and switching pull-to-load on or
 * off, one shared progress dialog, the member check, scrolling to a bad input, dialing, device and
 * version info, saving banner images, and display text for money, dates, addresses and enums. The
 * only shared state is progressDialog, so showProgressDlg and closeProgressDlg manage a single
 * dialog for the whole app. Pages are started by class name strings, so a renamed page class is
 * not caught when compiling and fails only when the intent is started.
 */
package com.drarilin.androidapp.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.vo.MyTruckSel;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.app.ZxrApp;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.util.MD5;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.AppBannerActionType;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.InsureCompany;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.QueryTicketStatus;
import com.branedor.xline.model.AppBanner;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TruckType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 界面辅助：列表分页、对话框、拨号、输入提示、金额与枚举的显示文字等
 */
public class UIUtil {

	/**
	 * Set only by showProgressDlg and cleared by closeProgressDlg; while it is set, it keeps the
	 * dialog and its context alive.
	 */
	private static ProgressDialog progressDialog;

	/** 运单详情（可左右翻看）页面及其参数，见 BillDetailFlipActivity */
	private static final String BILL_DETAIL_ACTIVITY = "com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity";
	/**
	 * Extra names put by jump2BillDetail; the receiving page must read the same strings.
	 */
	private static final String WHOLE_TICKET_IDS = "whole_ticket_ids";
	private static final String ITEM_ID = "click_item_id";
	private static final String POSITION = "click_position";
	/** 网页页面，参数 title、url */
	private static final String BROWSER_ACTIVITY = "com.drarilin.androidapp.ui.comm.MyBrowserView";

	// ---------------- 列表 ----------------

	/**
	 * 把一页数据并入列表：第一页替换原数据，以后各页追加；再刷新适配器、结束列表的刷新和加载状态
	 */
	public static <T> void addItem(XListView listView, BaseAdapter adapter, long page, List<T> datas,
			List<? extends T> items) {
		// Page 1 or lower replaces the list. For example, page 1 with 20 rows leaves 20, then page
		// 2 with 20 rows makes 40. A null items list adds nothing.
		if (page <= 1) {
			datas.clear();
		}
		if (items != null) {
			datas.addAll(items);
		}
		adapter.notifyDataSetChanged();
		if (listView != null) {
			// Both states are ended, since the caller may have come from either a refresh or a
			// load-more.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 同上，已取够 total 条时不再上拉加载
	 */
	public static <T> void addItem(XListView listView, BaseAdapter adapter, long page, List<T> datas,
			List<? extends T> items, long total) {
		addItem(listView, adapter, page, datas, items);
		if (listView != null) {
			// Works only if datas holds every row fetched so far. With total 45 and pages of 20,
			// there are 40 rows after page 2, so loading stays on, and 45 after page 3, so it
			// turns off.
			listView.setPullLoadEnable(datas.size() < total);
		}
	}

	/**
	 * 同上，列表为空时显示 emptyResId 作为背景
	 */
	public static <T> void addItem(XListView listView, BaseAdapter adapter, long page, List<T> datas,
			List<? extends T> items, long total, int emptyResId) {
		addItem(listView, adapter, page, datas, items, total);
		if (listView != null) {
			if (datas.isEmpty()) {
				listView.setBackgroundResource(emptyResId);
			} else {
				// Resource 0 removes the empty background once rows exist.
				listView.setBackgroundResource(0);
			}
		}
	}

	/**
	 * 列表没有数据时显示“暂无数据”（每个列表只加一次）
	 */
	public static void setListEmptyView(ListView listView) {
		// Returns when an empty view is already set, so repeated calls don't add more TextViews,
		// or when the parent can't take a child.
		if (listView == null || listView.getEmptyView() != null || !(listView.getParent() instanceof ViewGroup)) {
			return;
		}
		TextView emptyView = new TextView(listView.getContext());
		emptyView.setText("暂无数据");
		emptyView.setGravity(Gravity.CENTER);
		// Starts GONE; ListView's setEmptyView then shows either it or the list, depending on
		// whether the adapter is empty.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyView);
	}

	/**
	 * 一页不足 pageSize 条即已加载全部：提示并关闭上拉加载
	 */
	public static void isLoadFinishToast(int size, long pageSize, XListView listView) {
		// A full page counts as not finished. With pageSize 20, a page of 20 rows keeps loading
		// on, and only a later shorter page, even an empty one, turns it off and shows the toast.
		boolean finished = size < pageSize;
		if (listView != null) {
			listView.setPullLoadEnable(!finished);
		}
		if (finished) {
			App.showToastShort("数据已全部加载");
		}
	}

	public static void isLoadFinishToast(int size, long pageSize, ZxrListTable<?> listTable) {
		boolean finished = size < pageSize;
		if (listTable != null) {
			listTable.setPullLoadEnable(!finished);
		}
		if (finished) {
			App.showToastShort("数据已全部加载");
		}
	}

	public static void isLoadFinishToastTableOnly(int size, long pageSize, ZxrTable table) {
		// With a null table, the toast still shows when loading is finished.
		isLoadFinishToast(size, pageSize, table == null ? null : table.getXListView());
	}

	/**
	 * Wraps each ticket in a selection bean; a null list gives an empty list.
	 */
	public static List<TicketSel> getSelectBean(List<Ticket> tickets) {
		List<TicketSel> list = new ArrayList<TicketSel>();
		if (tickets != null) {
			for (Ticket ticket : tickets) {
				list.add(new TicketSel(ticket));
			}
		}
		return list;
	}

	public static List<MyTruckSel> getMyTruckBean(List<MyTruck> trucks) {
		List<MyTruckSel> list = new ArrayList<MyTruckSel>();
		if (trucks != null) {
			for (MyTruck truck : trucks) {
				list.add(new MyTruckSel(truck));
			}
		}
		return list;
	}

	// ---------------- 运单详情 ----------------

	public static List<Long> tickets2Ids(List<Ticket> tickets) {
		List<Long> ids = new ArrayList<Long>();
		if (tickets != null) {
			for (Ticket ticket : tickets) {
				ids.add(ticket.getId());
			}
		}
		return ids;
	}

	/**
	 * 打开可左右翻看的运单详情，从 ids 的第 position 个开始
	 */
	public static void jump2BillDetail(Context context, List<Long> ids, int position) {
		// A null list, or a position outside it, starts nothing.
		if (ids == null || position < 0 || position >= ids.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(context, BILL_DETAIL_ACTIVITY);
		// Copied into an ArrayList because the extra must be Serializable, and so that later
		// changes to the caller's list don't reach the intent.
		intent.putExtra(WHOLE_TICKET_IDS, new ArrayList<Long>(ids));
		intent.putExtra(ITEM_ID, ids.get(position).longValue());
		intent.putExtra(POSITION, position);
		context.startActivity(intent);
	}

	// ---------------- 对话框、提示 ----------------

	public static void showProgressDlg(Context context, String title, String message, boolean cancelable) {
		// Closing first keeps at most one dialog in progressDialog, so an earlier one is never
		// left open without a reference.
		closeProgressDlg();
		// Indeterminate spinner; cancelable decides whether back can dismiss it.
		progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public static void closeProgressDlg() {
		if (progressDialog != null) {
			try {
				// dismiss can throw when the dialog's window is already gone; the reference is
				// cleared either way.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * 非会员不能用的功能：提示认证或升级会员，返回 true 表示不能继续
	 */
	public static boolean isMemberCheck(Context context) {
		// Registration is checked before authentication, and each shows its own dialog. A true
		// result tells the caller to stop.
		if (RoleManager.isCurrentRegistration()) {
			RoleManager.showUserRestrictionDialog2(context);
			return true;
		}
		if (RoleManager.isCurrentAuthenticate()) {
			RoleManager.showUserRestrictionDialog3(context);
			return true;
		}
		return false;
	}

	/**
	 * 输入有误：滚动到该输入项并让它获得焦点
	 */
	public static void errorHint(final ScrollView scrollView, final View view) {
		if (scrollView != null && view != null) {
			// Posted so the locations are read after the pending layout pass.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					int[] viewLocation = new int[2];
					int[] scrollLocation = new int[2];
					view.getLocationInWindow(viewLocation);
					scrollView.getLocationInWindow(scrollLocation);
					// Scrolls by the vertical gap between the view and the scroll view in the
					// window. A view at 900 with the scroll view at 100 scrolls 800 down; a view
					// above gives a negative amount and scrolls up.
					scrollView.smoothScrollBy(0, viewLocation[1] - scrollLocation[1]);
				}
			});
		}
		// Focus is requested at once, even without a scroll view.
		setFocus(view);
	}

	/**
	 * 同 errorHint，输入框另外标出错误
	 */
	public static void errorHintNew(ScrollView scrollView, View view) {
		errorHint(scrollView, view);
		if (view instanceof EditText) {
			((EditText) view).setError("请检查此项");
		}
	}

	public static void setFocus(View view) {
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			// Puts the cursor after the last character.
			editText.setSelection(editText.getText().length());
		}
	}

	public static void setViewEnabled(boolean enabled, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setEnabled(enabled);
			}
		}
	}

	/**
	 * 底部标签：选中 selected，其余取消选中
	 */
	public static void clickTable(View[] views, View selected) {
		for (View view : views) {
			if (view != null) {
				// Compares by identity, so only the same instance is selected.
				view.setSelected(view == selected);
			}
		}
	}

	// ---------------- 系统 ----------------

	public static void callPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			App.showToastShort("没有电话号码");
			return;
		}
		// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets a
		// non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void callPhone(Context context, List<String> phones) {
		callPhone(context, phones == null ? null : phones.toArray(new String[phones.size()]));
	}

	/**
	 * 几个号码时先选一个再拨打（重复的只列一次）
	 */
	public static void callPhone(final Context context, String[] phones) {
		// LinkedHashSet drops repeats and keeps first order: a, b, a gives a, b and a choice
		// dialog. One distinct number dials at once, and none shows the no-number toast.
		final List<String> list = new ArrayList<String>(new LinkedHashSet<String>(
				phones == null ? new ArrayList<String>() : Arrays.asList(phones)));
		if (list.size() <= 1) {
			callPhone(context, list.isEmpty() ? null : list.get(0));
			return;
		}
		new AlertDialog.Builder(context).setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callPhone(context, list.get(which));
			}
		}).show();
	}

	/**
	 * 设备标识：系统的 ANDROID_ID，取不到时用应用生成的 UUID
	 */
	public static String getDeviceId(Context context) {
		// ANDROID_ID can be empty. The fallback is used only when the app instance exists, so null
		// can still be returned.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id) && ZxrApp.getInstance() != null) {
			id = ZxrApp.getInstance().getDeviceId_2();
		}
		return id;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * 取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Any failure, such as the package not being found, gives null, which the two callers turn
	 * into an empty string and 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static int dip2px(float dp) {
		return dip2px(App.getInstance(), dp);
	}

	public static int dip2px(Context context, float dp) {
		// Adds 0.5 before truncating so the value rounds: 3dp at density 1.5 is 4.5 and becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 下载图片存为应用私有文件，返回文件名（用 openFileInput 读取）
	 */
	public static String returnBitMapURl(String url) throws IOException {
		// The name comes from the URL's MD5, so the same URL writes over the same file.
		String fileName = "img_" + MD5.generateMD5(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 15s to connect and 30s per read; a timeout reaches the caller as an
			// IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			OutputStream out = App.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams close even if copying fails, and the connection is released in the
				// outer finally.
				out.close();
				in.close();
			}
			return fileName;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 点击广告：链接打开网页，页面打开对应的界面（类名）
	 */
	public static void doADAction(Context context, AppBanner banner) {
		if (banner == null || TextUtils.isEmpty(banner.getActionValue())) {
			return;
		}
		Intent intent;
		// linkToView treats the action value as a page class name in this app. Any other type,
		// null included, opens the value as a web page with title and url extras.
		if (AppBannerActionType.linkToView.equals(banner.getActionType())) {
			intent = new Intent();
			intent.setClassName(context, banner.getActionValue());
		} else {
			intent = new Intent();
			intent.setClassName(context, BROWSER_ACTIVITY);
			intent.putExtra("title", banner.getTitle());
			intent.putExtra("url", banner.getActionValue());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.sendLog(e);
		}
	}

	// ---------------- 文字 ----------------

	/** 分转元 */
	public static String cent2unit(Long cent) {
		return UnitTransformUtil.cent2unit(cent);
	}

	/** 日期显示为 yyyy-MM-dd，null 为空串 */
	public static String format(Date date) {
		// A new SimpleDateFormat is made per call because instances are not thread-safe.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 解析 yyyy-MM-dd（月、日可为一位），不能解析时为 null */
	public static Date parse(String text) {
		try {
			// Parsing is lenient by default, so out-of-range fields roll over instead of failing,
			// and text after the date is ignored. A null text ends in the NullPointerException
			// branch.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** 收货地址中的分隔符“|”去掉后显示 */
	public static String formatAddress(String address) {
		// The pipe is escaped because replaceAll takes a regex.
		return address == null ? "" : address.replaceAll("\\|", "");
	}

	public static String getPaymentType(PaymentType type) {
		return type == null ? "" : type.getChineseName();
	}

	public static String getDeliveryType(DeliveryType type) {
		return type == null ? "" : type.getChineseName();
	}

	public static String getInsureCompany(InsureCompany company) {
		if (company == InsureCompany.PICC) {
			return "中国人民保险";
		}
		// Companies other than PICC show their enum name.
		return company == null ? "" : company.name();
	}

	public static String getQueryTicketStatus(QueryTicketStatus status) {
		if (status == null) {
			return "";
		}
		switch (status) {
		case Order:
			return "已开单";
		case SourceInStore:
			return "发货站入库";
		case WaitForSigned:
			return "等签收";
		case Signed:
			return "已签收";
		case Mailed:
			return "已寄回";
		case Received:
			return "单据已收回";
		case CheckOut:
			return "配货已提款";
		case Delete:
			return "已作废";
		default:
			// Statuses not listed fall back to the enum constant's name.
			return status.name();
		}
	}

	/**
	 * 车型：轴、板、栏、特、挂、轮中第一个有值的
	 */
	public static String getTruckType(TruckType type) {
		if (type == null) {
			return "";
		}
		// Order matters: the first non-null field in this order wins, even if later ones are set
		// too.
		if (type.getAxis() != null) {
			return "轴";
		} else if (type.getBoard() != null) {
			return "板";
		} else if (type.getFence() != null) {
			return "栏";
		} else if (type.getSpecial() != null) {
			return "特";
		} else if (type.getTrailer() != null) {
			return "挂";
		} else if (type.getWheel() != null) {
			return "轮";
		}
		return "";
	}
}
