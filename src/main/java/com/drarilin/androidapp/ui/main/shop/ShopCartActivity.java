/*
 * Shows the signed-in user's shopping cart as a list and requests it again through
 * LShopCartItem.get whenever the screen resumes and after a quantity change or deletion succeeds.
 * The inner adapter and ViewHolder build each row, tag its add, decrease and delete buttons with
 * that row's item, and send their clicks to the activity's onClick. onClick turns those clicks
 * into modify or delete requests. The shared adapter keeps the last loaded list, and the pay
 * button sums that list into a payable amount and a savings figure for the order confirmation
 * screen. A null or empty cart clears the screen and shows a dialog whose only button closes the
 * activity.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LShopCartItem;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

/**
 * 购物车Activity
 */
public final class ShopCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the list last delivered by loadData; onClick reads it for the pay totals, and row
     * buttons carry references to the same item objects.
     */
    private LShopCartItemAdapter adapter;
    private TextView tvMoneyTotal;
    /**
     * One dialog is reused for every deletion; delCartItem swaps in the message and confirm
     * listener for the item that was clicked.
     */
    private MyAlertDialog cartItemDelDialog;// 删除商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cart_list_activity);
        setTitle("购物车");
        getRpcTaskManager().enableProgress(false);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter = new LShopCartItemAdapter(this));
        tvMoneyTotal = (TextView) findViewById(R.id.tvMoneyTotal);
        // The confirm button gets no listener here because delCartItem installs one bound to the
        // specific item each time.
        cartItemDelDialog = new MyAlertDialog.Builder(this).setTitle("删除商品").setMessage("您确定要将这个商品从购物车移除吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定", null).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the cart every time the user returns to
        // this screen, for example from order confirmation.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPay) {
            // Prices are in cents, as their display through cent2unit shows. For 2 units at price
            // 1500 with originalPrice 2000, amount becomes 3000 and thrift becomes 1000.
            long amount = 0, thrift = 0;
            LShopCartItem item;
            for (int i = 0; i < adapter.getCount(); i++) {
                item = adapter.getItem(i);
                if (item != null) {
                    amount += item.quantity * item.price;
                    thrift += item.quantity * (item.originalPrice - item.price);
                }
            }
            startActivity(new Intent(getBaseContext(), ShopOrderConfirmActivity.class).putExtra("amount", amount)
                    .putExtra("thrift", thrift));
        } else {
            // The tag is the row's item set in setContent; rows bound to a null item have a null
            // tag, so their clicks are ignored.
            LShopCartItem item = (LShopCartItem) v.getTag();
            if (item != null) {
                switch (v.getId()) {
                case R.id.btnAdd:
                    // This changes the shared item in place before the request is sent, so the
                    // adapter's copy shows the new count until a later loadData replaces the list.
                    item.quantity += 1;
                    modifyQuantity(item);
                    break;
                case R.id.imgDel:
                    delCartItem(item);
                    break;
                case R.id.btnDecrease:
                    // When the count would reach zero, the item goes to the delete confirmation
                    // instead of a quantity update being sent, and keeps its count if cancelled.
                    if (item.quantity > 1) {
                        item.quantity -= 1;
                        modifyQuantity(item);
                    } else
                        delCartItem(item);
                    break;
                }
            }
        }
    }

    /**
     * Sends the item with its already changed quantity; on success the whole cart is reloaded, so
     * rows and total come from the returned list rather than local arithmetic.
     */
    private void modifyQuantity(LShopCartItem item) {
        getRpcTaskManager().addOperation(
                LShopCartItem.modifyQuantity(UserCache.getUserId(), item, new UICallBack<Long>() {
                    @Override
                    public void onTaskSucceed(Long result) {
                        loadData();
                    }
                })).execute();
    }

    // 删除宝贝
    private void delCartItem(final LShopCartItem item) {
        // Both message and listener are replaced on every call, so confirming always deletes the
        // item captured for this click and not one from an earlier dialog.
        cartItemDelDialog.setMessage("您确定要将" + item.productName + "从购物车移除吗？");
        cartItemDelDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getRpcTaskManager().addOperation(
                        LShopCartItem.delete(UserCache.getUserId(), item, new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void result) {
                                loadData();
                            }
                        })).execute();
            }
        });
        cartItemDelDialog.show();
    }

    private void loadData() {
        getRpcTaskManager().addOperation(
                LShopCartItem.get(UserCache.getUserId(), new UIListCallBack<LShopCartItem>() {
                    @Override
                    public void onListResult(List<LShopCartItem> list) {
                        // Removing the last item leads here through the reload, so the total is
                        // reset and the rows are cleared before the closing dialog appears.
                        if (list == null || list.isEmpty()) {
                            tvMoneyTotal
                                    .setText(getString(R.string.shop_cart_total_money, "0.00"));
                            adapter.clean();
                            new MyAlertDialog.Builder(ShopCartActivity.this).setTitle(null)
                                    .setMessage("您还没有往购物车里添加过商品")
                                    .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog's only button ends the activity, because
                                            // an empty cart has nothing further to show.
                                            finish();
                                        }
                                    }).show();
                        } else {
                            // Total in cents from the fresh list: 3 × 1250 plus 1 × 500 gives
                            // 4250, which cent2unit formats for the total string. Null entries are
                            // skipped.
                            long totlaMoney = 0;
                            for (LShopCartItem item : list) {
                                if (item != null)
                                    totlaMoney += item.quantity * item.price;
                            }
                            tvMoneyTotal.setText(getString(R.string.shop_cart_total_money,
                                    UnitTransformUtil.cent2unit(totlaMoney)));
                            adapter.setData(list);
                        }
                    }
                })).execute();
    }

    private class LShopCartItemAdapter extends BaseListAdapter<LShopCartItem> {
        public LShopCartItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null)
                convertView = getInflater().inflate(R.layout.shop_cart_listitem, parent, false);

            // A new holder is made on every bind, so lookups and click listeners are redone for
            // the recycled view each time.
            new ViewHolder(convertView).setContent(getItem(position));
            return convertView;
        }
    }

    private class ViewHolder extends ViewGroupProxy {
        private final ImageView imgProduct, imgDel;
        private final TextView tvPrice, tvProdctInfo, tvQuantity;
        private final ImageButton btnDecrease, btnAdd;
        private final int colorOrange, colorBlack;

        public ViewHolder(View view) {
            super(view);
            this.imgProduct = (ImageView) findViewById(R.id.imgProduct);
            this.tvPrice = (TextView) findViewById(R.id.tvPrice);
            this.tvProdctInfo = (TextView) findViewById(R.id.tvProdctInfo);
            this.imgDel = (ImageView) findViewById(R.id.imgDel);
            this.btnDecrease = (ImageButton) findViewById(R.id.btnDecrease);
            this.tvQuantity = (TextView) findViewById(R.id.tvQuantity);
            this.btnAdd = (ImageButton) findViewById(R.id.btnAdd);
            // All three buttons share the activity as listener; onClick tells them apart by view
            // id and finds the item through the tag.
            this.imgDel.setOnClickListener(ShopCartActivity.this);
            this.btnDecrease.setOnClickListener(ShopCartActivity.this);
            this.btnAdd.setOnClickListener(ShopCartActivity.this);
            this.colorOrange = getResources().getColor(R.color.orange);
            this.colorBlack = getResources().getColor(R.color.formtext_color);
        }

        public void setContent(LShopCartItem item) {
            // Tags are set before the null check, so a recycled row never keeps the previous
            // item's tag.
            imgDel.setTag(item);
            btnDecrease.setTag(item);
            btnAdd.setTag(item);
            // Resetting to the default image first keeps a recycled row from showing the previous
            // product's picture when productImg is empty.
            imgProduct.setImageResource(R.drawable.zxr_default_photo);
            if (item != null) {
                if (!TextUtils.isEmpty(item.productImg))
                    ImageLoader.getInstance().displayImage(item.productImg, imgProduct);
                // Clearing before append is needed because append adds to the recycled row's old
                // text. The result is the orange current price over a struck-through original
                // price.
                tvPrice.setText(null);
                tvPrice.append(SpannableUtil.getForeColorSpan(
                        "¥" + UnitTransformUtil.cent2unit(item.price), colorOrange));
                tvPrice.append(SpannableUtil.getStrikeSpan("\n¥"
                        + UnitTransformUtil.cent2unit(item.originalPrice)));
                tvProdctInfo.setText(null);
                tvProdctInfo.append(SpannableUtil.getForeColorSpan(item.productName, colorBlack));
                tvProdctInfo.append("\n" + item.productDes);
                // Concatenating with an empty string makes the number text; passing an int to
                // setText would be read as a string resource id.
                tvQuantity.setText("" + item.quantity);
            }
        }
    }
}
