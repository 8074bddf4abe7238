/*
 * Order detail page. After the parent activity has loaded any "url" extra, this class either reads
 * the order id from that URL's query or, when only an "orderId" extra is present, loads the detail
 * page for the logistics-company or the driver client. With neither extra, nothing is loaded.
 */
package com.branedor.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.utils.YunLiProperty;
import com.branedor.driver.utils.ZxrLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 订单详情页
 */
public class YunLiDetailActivity extends YunLiWebViewActivity {

	public static final String TAG = "YunLiDetailActivity";
	private String orderId ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderId = getIntent().getStringExtra("orderId");

		// A url extra takes precedence over the orderId extra: the id is re-read from the URL, and
		// the page the parent already loaded is kept.
		if (!TextUtils.isEmpty(url)) {
			orderId =parseOrderId(url);
		}else if(!TextUtils.isEmpty(orderId)){
            if (YunLiProperty.getInstance().getYunLiClient(this)== ZxrConstant.YunLiClient.LOGISTICS_COMPANY) {
                zxrWebView.loadUrl(ZxrConstant.getLogisticsOrderDetailUrl(orderId));
            }else{
                zxrWebView.loadUrl(ZxrConstant.getDriverOrderDetailUrl(orderId));
            }
		}
		ZxrLog.i(TAG, "页面加载; 运单id：" + orderId + ",连接:" + url);
	}

	private String parseOrderId(String url){

		try {
			URL parsedUrl = new URL(url);
			String query =   parsedUrl.getQuery();
			if(query!=null){
				// For the query "a=1&truckRequireId=42" the loop returns "42". Without
				// truckRequireId, the value of the first parameter is used, so "id=7&x=1" gives
				// "7". The limit of 2 keeps any "=" inside a value. A URL with no query, or a
				// malformed URL, gives null.
				String[] params = query.split("&");
				for (String param : params) {
					String[] pair = param.split("=", 2);
					if (pair.length > 1 && "truckRequireId".equals(pair[0])) {
						return pair[1];
					}
				}
				String[]  splits =  params[0].split("=", 2);
				if(splits!=null&&splits.length>1){
					return splits[1];
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;

	}
	public String getOrderId(){
		return orderId;
	}
}
