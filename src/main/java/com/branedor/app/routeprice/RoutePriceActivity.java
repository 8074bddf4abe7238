/*
 * Shows one route's price quote as read-only. onCreate takes the RoutePrice passed under the
 * "entity" extra and titles the screen with the origin and destination city names. It then
 * disables the four price inputs, hides the commit button and fills the layout from the entity.
 * The title bar's right text hands the same entity to RoutePriceModifyActivity and finishes this
 * screen, so a correction replaces this screen instead of stacking on top of it.
 */
package com.branedor.app.routeprice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.ViewInjecter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.RoutePrice;

public class RoutePriceActivity extends TitleBarActivity {

    private TextView tvContent;
    private EditText inputPrice1;
    private EditText inputPrice2;
    private EditText inputPrice3;
    private EditText inputPrice4;

    private RoutePrice routePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the entity and its route must be present, because the city lookups below need the
        // route's codes; otherwise an error toast is shown and the screen finishes before any
        // layout is set.
        routePrice = (RoutePrice) getIntent().getSerializableExtra("entity");
        if (routePrice == null || routePrice.getRoute() == null) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(CityDbManager.getInstance().getCityName(routePrice.getRoute().getFromCode()));
        sb.append("->");
        sb.append(CityDbManager.getInstance().getCityName(routePrice.getRoute().getToCode()));
        setTitle(sb.toString());

        titleBar.addRightText("报价纠正");

        setContentView(R.layout.zxr_activity_routeprice);
        tvContent = (TextView) findViewById(R.id.tvContent);
        inputPrice1 = (EditText) findViewById(R.id.inputPrice1);
        inputPrice2 = (EditText) findViewById(R.id.inputPrice2);
        inputPrice3 = (EditText) findViewById(R.id.inputPrice3);
        inputPrice4 = (EditText) findViewById(R.id.inputPrice4);
        // 设置该页面的输入框全部不可编辑
        tvContent.setVisibility(View.VISIBLE);
        inputPrice1.setEnabled(false);
        inputPrice2.setEnabled(false);
        inputPrice3.setEnabled(false);
        inputPrice4.setEnabled(false);
        // The commit button is hidden because this layout is also used by the edit screen, which
        // wires the same button to submit.
        findViewById(R.id.btnCommit).setVisibility(View.GONE);



        ViewInjecter viewInjecter = new ViewInjecter(new ViewInjecter.OnDataBindListener() {
            @Override
            public CharSequence onViewDataFormat(View v, String field, Object value) {
                // Every bound value is cast to Long and rendered from cents into the display unit,
                // so any field reaching this formatter must hold a long cent amount.
                return UnitTransformUtil.cent2unit((Long) value);
            }
        });
        viewInjecter.bindDataToView(getContentView(), routePrice);

    }

    @Override
    public void onTitleRightClick(View v) {
        MobclickAgent.onEvent(titleBar.getContext(), "check_quote_error");
        startActivity(new Intent(this, RoutePriceModifyActivity.class).putExtra("entity", routePrice));
        finish();
    }

}
