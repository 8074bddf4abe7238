/*
 * Lets the user correct a route's quoted prices and submit them for review. The RoutePrice is
 * loaded and validated from the "entity" extra as on the read-only screen. It uses the same
 * layout, with the inputs left enabled and prefilled from the entity, and the commit button is
 * wired to onClick. onClick writes the four inputs back into the entity as cents and sends it
 * through RoutePriceService.commitPrice with the current user id. On success a toast thanks the
 * user and the screen closes.
 */
package com.branedor.app.routeprice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.ViewInjecter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.RoutePriceService;

public class RoutePriceModifyActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText inputPrice1;
    private EditText inputPrice2;
    private EditText inputPrice3;
    private EditText inputPrice4;

    private RoutePrice routePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is missing or has no route, the screen finishes before the commit button
        // gets its listener, so routePrice is non-null with a route whenever onClick can run.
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

        setContentView(R.layout.zxr_activity_routeprice);
        setRpcTaskMode(0).enableProgress(true);

        inputPrice1 = (EditText) findViewById(R.id.inputPrice1);
        inputPrice2 = (EditText) findViewById(R.id.inputPrice2);
        inputPrice3 = (EditText) findViewById(R.id.inputPrice3);
        inputPrice4 = (EditText) findViewById(R.id.inputPrice4);
        findViewById(R.id.btnCommit).setOnClickListener(this);

        ViewInjecter viewInjecter = new ViewInjecter(new ViewInjecter.OnDataBindListener() {
            @Override
            public CharSequence onViewDataFormat(View v, String field, Object value) {
                // Each bound long cent value is turned into a display-unit string, so the inputs
                // start with the current prices in the same unit the user types back.
                return UnitTransformUtil.cent2unit((Long) value);
            }
        });
        viewInjecter.bindDataToView(getContentView(), routePrice);
    }

    @Override
    public void onClick(View v) {
        // Each input is parsed from the display unit back into cents and written onto the entity
        // before the request is built, because the entity itself is the request parameter; input 1
        // maps to break-bulk, 2 to heavy, 3 to light and 4 to heavy-light.
        routePrice.setBreakBulkPrice(UnitTransformUtil.unit2cent(inputPrice1.getText().toString()));
        routePrice.setHeavyPrice(UnitTransformUtil.unit2cent(inputPrice2.getText().toString()));
        routePrice.setLightPrice(UnitTransformUtil.unit2cent(inputPrice3.getText().toString()));
        routePrice.setHeavyLightPrice(UnitTransformUtil.unit2cent(inputPrice4.getText().toString()));

        // The progress message shows while the commit runs; only onTaskSucceed is overridden here,
        // so the screen closes only after a successful commit.
        setRpcTaskMode(2).enableProgress(true)
            .setProgressMessage("感谢参与,我们尽快审核")
            .addOperation(new RpcInvokeOperation<Void>().setService(RoutePriceService.class).setMethod("commitPrice")
            // 补充参数
                .setParams(app.getZxrUserId(), routePrice)
                // UI反馈
                .setCallback(new UICallBack<Void>() {

                    @Override
                    public void onTaskSucceed(Void result) {
                        Toast.makeText(getBaseContext(), "提交成功,感谢参与,我们尽快审核", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }))
            // 执行RPC请求
            .execute();

    }

}
