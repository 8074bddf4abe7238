/*
 * Shop home screen: afterViewInject sets up a cart badge in the title bar, three order-status tabs
 * and a grid of product categories. Each onResume sends RPCs for the order counts by status, for
 * the cart items, whose quantities are summed into the badge, and for the categories, which are
 * fetched once and then cached in categoryList. Tapping a tab opens the order list filtered by
 * that status, and tapping a grid item opens either the SMS purchase screen or the product list
 * for that category.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.localmodel.LShopCartItem;
import com.drarilin.androidapp.localmodel.LShopCategory;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.xline.model.OrderTotal;
import com.branedor.xline.service.ShopOrderService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.store_fragment)
@Deprecated
public class ShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewById
	GridView gridView;
	private ShopOrderStatusTab orderStatus0;
	private ShopOrderStatusTab orderStatus1;
	private ShopOrderStatusTab orderStatus2;
	
	private TextView tvCarpCount;

	private ProductCategoryAdapter adapter;
	private List<LShopCategory> categoryList;

	/**
	 * Running total of cart item quantities, reset and summed inside the cart callback on each
	 * resume.
	 */
	private volatile long cntCartItem;

	@AfterViews
	public void afterViewInject() {
		View v = getLayoutInflater().inflate(R.layout.titlebar_right_cart, null);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), ShopCartActivity.class));
			}
		});
		tvCarpCount = (TextView) v.findViewById(R.id.tvCarpCount);
		// The badge stays hidden until the cart callback decides what to show.
		tvCarpCount.setVisibility(View.INVISIBLE);
		titleBar.getRight().addUnknownAction(v);
		
		
		orderStatus0 = new ShopOrderStatusTab(findViewById(R.id.orderStatus0));
		orderStatus1 = new ShopOrderStatusTab(findViewById(R.id.orderStatus1));
		orderStatus2 = new ShopOrderStatusTab(findViewById(R.id.orderStatus2));
		
		orderStatus0.setStatusText("待付款", R.drawable.ico_shop_status0);
		orderStatus1.setStatusText("待发货", R.drawable.ico_shop_status1);
		orderStatus2.setStatusText("已完成", R.drawable.ico_shop_status2);
		gridView.setOnItemClickListener(this);

		adapter = new ProductCategoryAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The order counts fill only the first two tabs; the third tab's count stays hidden, as
		// its constructor left it.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<OrderTotal>()
				.setService(ShopOrderService.class)
				.setMethod("sumOrderByStatus")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<OrderTotal>() {

					@Override
					public void onTaskSucceed(OrderTotal result) {
						if(result != null){
							orderStatus0.setCount(result.getNoPayedCount());
							orderStatus1.setCount(result.getPayedCount());
						}
					}
				}))
		.execute();
		
		getRpcTaskManager().addOperation(LShopCartItem.get(UserCache.getUserId(), new UIListCallBack<LShopCartItem>() {
			
			@Override
			public void onListResult(List<LShopCartItem> result) {
				// Reset before summing so that repeated resumes do not add to the previous total.
				cntCartItem = 0;
				if (result != null) {
					for(LShopCartItem item: result){
						if(item != null){
							cntCartItem += item.quantity;
						}
					}
				}
				
				if(tvCarpCount != null){
					// The badge caps at "99+": 150 items show "99+", 5 items show "5", and 0 hides
					// the badge with GONE.
					if(cntCartItem > 99){
						tvCarpCount.setVisibility(View.VISIBLE);
						tvCarpCount.setText("99+");
					}else if(cntCartItem > 0){
						tvCarpCount.setVisibility(View.VISIBLE);
						tvCarpCount.setText(""+cntCartItem);
					}else{
						tvCarpCount.setVisibility(View.GONE);
					}
				}
			}
		})).execute();
		
		// Later resumes just rebind the cached list. A null result leaves the cache null, so the
		// next resume asks again.
		if (categoryList == null) {
			getRpcTaskManager().addOperation(LShopCategory.getAll(new UIListCallBack<LShopCategory>() {
				@Override
				public void onListResult(List<LShopCategory> result) {
					categoryList = result;
					adapter.setData(categoryList);
				}
			})).execute();
		} else {
			adapter.setData(categoryList);
		}
	}

	@Override
	@Click(value = { R.id.orderStatus0, R.id.orderStatus1, R.id.orderStatus2 })
	public void onClick(View v) {
		Intent i = new Intent(this, ShopOrderListActivity.class);
		// Each tab passes a status key to the order list; an unmatched id still starts the list,
		// with no STATUS extra.
		switch (v.getId()) {
		case R.id.orderStatus0:
			i.putExtra("STATUS", "no_completed");
			break;
		case R.id.orderStatus1:
			i.putExtra("STATUS", "on_route");
			break;
		case R.id.orderStatus2:
			i.putExtra("STATUS", "completed");
			break;
		}
		startActivity(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LShopCategory category = adapter.getItem(position);
		// A category with exactly this name goes to the SMS purchase screen, and every other
		// category opens the product list for that category.
		if (TextUtils.equals(category.name, "服务短信")) {
			startActivity(new Intent(this, BuySmsActivity.class));
		} else {
			ProductListWebActivity_.intent(this).category(category).start();
		}
	}

	/**
	 * Wraps one status tab view; field initializers run after super(view), so the two text views
	 * are looked up once the wrapped view is set.
	 */
	private class ShopOrderStatusTab extends ViewGroupProxy {
		private final TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
		private final TextView tvCnt = (TextView) findViewById(R.id.tvCnt);

		public ShopOrderStatusTab(View view) {
			super(view);
			tvCnt.setVisibility(View.GONE);
		}

		public void setStatusText(String text, int drawableTopResId) {
			tvStatus.setText(text);
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopResId, 0, 0);
		}

		/**
		 * A null, zero or negative count hides the number with INVISIBLE, which keeps its space,
		 * unlike the cart badge, which uses GONE; above 99 it shows "99+".
		 */
		public void setCount(Long count) {
			if (count != null) {
				if (count > 99) {
					tvCnt.setVisibility(View.VISIBLE);
					tvCnt.setText("99+");
				} else if (count > 0) {
					tvCnt.setVisibility(View.VISIBLE);
					tvCnt.setText("" + count);
				} else {
					tvCnt.setVisibility(View.INVISIBLE);
				}
			} else {
				tvCnt.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class ProductCategoryAdapter extends BaseListAdapter<LShopCategory> {
		public ProductCategoryAdapter(Context adaptedContext) {
			super(adaptedContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given and inflates only when it is null.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.store_category_grid_item, parent, false);
			}

			LShopCategory category = getItem(position);
			TextView tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
			tvCategory.setText(category.name);
			ImageView imgCategory = (ImageView) convertView.findViewById(R.id.imgCategory);
			displayCategoryImg(imgCategory, category.name);

			return convertView;
		}

		private void displayCategoryImg(ImageView v, String category) {
			// Clears any earlier bitmap, then sets the icon resource looked up by category name.
			v.setImageBitmap(null);
			v.setImageResource(LShopCategory.getCategoryIconId(category));
		}
	}
}
