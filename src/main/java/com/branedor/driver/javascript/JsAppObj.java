/*
 * Bridge object exposed to page JavaScript. WebView calls @JavascriptInterface methods on a
 * background thread, so each method parses its arguments, mostly with fastjson, then uses
 * runOnUiThread before it shows dialogs or pickers, starts activities or opens navigation.
 * Interactive calls answer by loading javascript:sendData('...') with JSON escaped by toJsLiteral,
 * so the page must define a global sendData taking one string. setIActivity must be called before
 * script runs, because appToast, appshowTimeDialog, callappDialog, timeCondition and
 * showDriverRoute use iWebViewAct without a null check.
 */
package com.branedor.driver.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.branedor.driver.R;
import com.branedor.driver.YunLiOrderMapActivity;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.ChoiceIntervalTime;
import com.branedor.driver.domain.JsDialog;
import com.branedor.driver.domain.Navigation;
import com.branedor.driver.domain.PointInfo;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.domain.Route;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.utils.AbViewUtil;
import com.branedor.driver.utils.ZxrLog;
import com.branedor.driver.view.DateTimeIntervalDialog;
import com.branedor.driver.view.timeChoice.YunLiPopupPeriodSetWindow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JsAppObj {
    /**
     * Log tag, also used by the subclass MapJsObj.
     */
    public static final String TAG = "JsAppObj";

    /**
     * Page that receives sendData replies; every loadUrl on it here runs on the UI thread.
     */
    protected WebView webView;
    /**
     * Host activity callback, null from construction until setIActivity assigns it.
     */
    protected IWebViewAct iWebViewAct;


    public JsAppObj(WebView webView) {
        this.webView = webView;
    }

    public void setIActivity(IWebViewAct iActivity) {
        this.iWebViewAct = iActivity;
    }

    /**
     * 将字符串转为 js 字符串字面量内容，除字母数字外一律用 \\uXXXX 表示
     */
    private static String toJsLiteral(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Locale.US keeps the hex digits ASCII under any device locale; a char is one
                // UTF-16 unit, so four digits always suffice and surrogate pairs are written as
                // two escapes.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 传递htm的高度 给 app
     *
     * @param height
     */
    @JavascriptInterface
    public void webViewHeight(int height) {
        // The height is only logged; the WebView is not resized.
        ZxrLog.i(TAG, "webViewHeight:" + height);
    }

    /**
     * js 调用 app Toast提示内容
     *
     * @param msg
     */
    @JavascriptInterface
    public void appToast(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(iWebViewAct.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开发说明 appshowTimeDialog 显示时间区间选择对话框，确定后把选择结果回传给页面
     * 参数为 ChoiceIntervalTime 的 json
     */
    @JavascriptInterface
    public void appshowTimeDialog(String json) {
        ZxrLog.i(TAG, "appshowTimeDialog:" + json);
        // choiceTime stays null when json is empty, and the dialog is then built with null.
        ChoiceIntervalTime choiceTime = null;
        if (!TextUtils.isEmpty(json)) {
            choiceTime = JSON.parseObject(json, ChoiceIntervalTime.class);
        }
        // Finals captured so both the UI-thread Runnable and the confirm callback can use them.
        final Activity act = iWebViewAct.getActivity();
        final ChoiceIntervalTime finalChoiceTime = choiceTime;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        DateTimeIntervalDialog timeDialog = new DateTimeIntervalDialog(act, finalChoiceTime);
        timeDialog.setDateTimeCallback(new DateTimeIntervalDialog.DateTimeCallBack() {
            @Override
            public void confirm(ChoiceIntervalTime choiceIntervalTime) {
                // fastjson serializes through getters, so the reply carries startHour, startYear,
                // startMonth and startDay in addition to mark, diff, startDate and endDate.
                final String choiceTimeStr = JSON.toJSONString(choiceIntervalTime);
                ZxrLog.i(TAG, "btnTime :" + choiceTimeStr);
                // Posting again keeps loadUrl on the UI thread, whatever thread confirm arrives
                // on.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:sendData('" + toJsLiteral(choiceTimeStr) + "')");
                    }
                });
            }
        });
        // Shown at the bottom of the activity's decor view.
        timeDialog.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 开发说明callappDialog 显示系统对话框
     * 参数为 JsDialog 的 json，点确定后把 action 置为 true 回传给页面
     */
    @JavascriptInterface
    public void callappDialog(String json) {
        ZxrLog.i(TAG, "callappDialog:" + json);
        // Empty json, or a parse that yields null, shows no dialog.
        if (!TextUtils.isEmpty(json)) {
            final Activity act = iWebViewAct.getActivity();
            final JsDialog jsDialog = JSON.parseObject(json, JsDialog.class);
            if (jsDialog != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                View view = View.inflate(act, R.layout.zxr_js_dialog, null);
                AbViewUtil.scaleContentView((ViewGroup) view);
                final AlertDialog dialog = new AlertDialog.Builder(act).create();
                // The custom layout is set on the window after show(), so the dialog's own content
                // setup does not replace it.
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);

                TextView tvTitle = (TextView) view.findViewById(R.id.zxr_tv_title); 	   // 标题
                TextView tvContent = (TextView) view.findViewById(R.id.zxr_tv_content);// 内容
                Button btnLeft = (Button) view.findViewById(R.id.zxr_btn_left);        //取消
                Button btnMiddle = (Button) view.findViewById(R.id.zxr_btn_middle);    //中间按钮
                Button btnRight = (Button) view.findViewById(R.id.zxr_btn_right);      //确定

                // Title and content come straight from the parsed JsDialog.
                tvTitle.setText(jsDialog.getTitle());
                tvContent.setText(jsDialog.getCon());

                //默认只有取消和 确定按钮
                btnMiddle.setVisibility(View.GONE);
                view.findViewById(R.id.zxr_view2).setVisibility(View.GONE);

                btnLeft.setText("取消");
                btnRight.setText("确定");
                // Cancel only dismisses; the page gets no reply.
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // action becomes true only on confirm, and the whole JsDialog, title and
                        // content included, is serialized back to sendData.
                        jsDialog.setAction(true);
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:sendData('" + toJsLiteral(JSON.toJSONString(jsDialog)) + "')");
                            }
                        });
                    }
                });
                    }
                });
            }
        }
    }

    /**
     * 开发说明 callInsurance  拨打保险电话
     * 参数 类型  说明
     * phone String 电话号码
     */
    @JavascriptInterface
    public void callInsurance(final String callPhone) {
        ZxrLog.i(TAG, "callInsurance:" + callPhone);
        // A null iWebViewAct or an empty number does nothing.
        if (!TextUtils.isEmpty(callPhone) && iWebViewAct != null) {
            final Activity act = iWebViewAct.getActivity();
            // A one-entry item list, so the user must tap the number to place the call, and which
            // is always 0.
            final CharSequence[] phones = {callPhone};
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(act).setTitle("拨打号码")
                            .setItems(phones, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL dials at once and needs the CALL_PHONE
                                    // permission; without it startActivity throws
                                    // SecurityException.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + String.valueOf(phones[which])));//系统默认的action，直接拨打电话
                                    act.startActivity(intent);
                                }
                            })
                            .setPositiveButton("取消", null)
                            .show();
                }
            });
        }
    }

    /**
     * 开发说明 goNextPage 跳转下一个页面
     * 参数  类型  说明
     * title string 标题
     * url  string   页面加载地址们
     *
     */
    @JavascriptInterface
    public void goNextPage(String title, String url) {
        ZxrLog.i(TAG, "goNextPage : title:" + title + ",url :" + url);
        // A missing host makes the call a silent no-op.
        if (iWebViewAct != null) {
            Activity act = iWebViewAct.getActivity();
            Intent intent = iWebViewAct.getNextIntent();
            if (intent != null && act != null) {
                intent.putExtra(ZxrConstant.Extra.TITLE, title);
                intent.putExtra(ZxrConstant.Extra.URL, url);
                // Started for result so the host can learn whether the child page closed with
                // finish(true), which sets RESULT_OK.
                act.startActivityForResult(intent, ZxrConstant.RequestCode.COMMON_CODE);
            } else {
                ZxrLog.i(TAG, "act 或 intent 为空，不能进行跳转");
            }
        }
    }

    //  开发说明 finish 关闭窗口
    @JavascriptInterface
    public void finish(final boolean isRefresh) {
        // With isRefresh false no result is set, so a caller that used startActivityForResult
        // receives RESULT_CANCELED.
        if (iWebViewAct != null) {
            final Activity act = iWebViewAct.getActivity();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 结果须在 finish 之前设置才会传回
                    if (isRefresh) {
                        act.setResult(Activity.RESULT_OK);
                    }
                    act.finish();
                }
            });
        }
    }

    // 开发说明  intentCallDriverDetail 跳转司机详情页面
    @JavascriptInterface
    public void intentCallDriverDetail(final String url) {
        ZxrLog.i(TAG, "intentCallDriverDetail :" + url);
        if (iWebViewAct != null) {
            // The string is passed unchanged to the host's method of the same name, on the UI
            // thread.
            iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iWebViewAct.intentCallDriverDetail(url);
                }
            });
        }
    }


    //  开发说明 htmlCallUser HTML 调用获取设备相关信息
    @JavascriptInterface
    public String htmlCallUser() {
        ZxrLog.i(TAG, "htmlCallUser");
        // The value returns synchronously to the calling script; an empty string means no host is
        // attached.
        if (iWebViewAct != null) {
            return iWebViewAct.getDeviceInfo();
        }
        return "";
    }

    //  开发说明 rightBtnFun 右侧按钮触发调用
    @JavascriptInterface
    public void rightBtnFun(final String json) {
        ZxrLog.i(TAG, "rightBtnFun");
        if (!TextUtils.isEmpty(json) && iWebViewAct != null) {
            iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parsing runs on the UI thread, and the host receives whatever RightBtn
                    // fastjson produces.
                    iWebViewAct.titleBarRightBtn(JSON.parseObject(json, RightBtn.class));
                }
            });
        }
    }

    //  开发说明 timeCondition 选择指定时间范围内的时间,时间为毫秒
    @JavascriptInterface
    public void timeCondition(final String tag, long startTime, long endTime) {
        ZxrLog.i(TAG, "timeCondition ");
        // Calendars are built from the millisecond arguments before posting, in the default time
        // zone, so the Runnable captures fixed values.
        final Calendar startCalendar = Calendar.getInstance(Locale.CANADA);
        startCalendar.setTime(new Date(startTime));
        final Calendar endCalendar = Calendar.getInstance(Locale.CANADA);
        endCalendar.setTime(new Date(endTime));
        iWebViewAct.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        YunLiPopupPeriodSetWindow popupPeriodSetWindow = new YunLiPopupPeriodSetWindow(iWebViewAct.getActivity(), startCalendar, endCalendar);
        popupPeriodSetWindow.setPeriodSetListener(new YunLiPopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(final Date from, final Date to) {
                iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is assembled by hand, with tag quoted through
                        // JSON.toJSONString; a null tag becomes the string "null". For example tag
                        // "startTime", from 1000 and to 2000 give
                        // {"mark":"startTime","startTime":1000,"endTime":2000}.
                        String json = "{\"mark\":" + JSON.toJSONString(String.valueOf(tag)) + ",\"startTime\":" + from.getTime()
                                + ",\"endTime\":" + to.getTime() + "}";
                        webView.loadUrl("javascript:sendData('" + toJsLiteral(json) + "')");
                    }
                });
            }
        });
        // The final flag is true only when tag is exactly "startTime"; calling equals on the
        // literal also covers a null tag.
        popupPeriodSetWindow.showAtLocation(iWebViewAct.getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0, "startTime".equals(tag));
            }
        });
    }


    //  开发说明 getLatLng  获取地址位于地图上的经纬度
    @JavascriptInterface
    public void getLatLng(final String json) {
        ZxrLog.i(TAG, "getLatLng  json:" + json);
        if (!TextUtils.isEmpty(json)) {
            // pointInfo supplies the city and address to search and a mark that is echoed back in
            // the reply.
            final PointInfo pointInfo = JSON.parseObject(json, PointInfo.class);

            // 实例化一个地理编码查询对象
            final GeoCoder mSearch = GeoCoder.newInstance();
            // 设置地理编码检索监听者 设置精准到城市的地址解析
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                // Only forward geocoding is requested, so this callback stays empty.
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // Destroyed on the first result, success or failure, so each getLatLng call
                    // uses its own GeoCoder once.
                    mSearch.destroy();
                    // Failures are only logged; the page gets no reply.
                    if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ZxrLog.i(TAG, "抱歉，不能找到当前所在的位置。");
                        return;
                    }

                    LatLng ll = geoCodeResult.getLocation();
                    // For example mark "a" at longitude 116.4 and latitude 39.9 gives
                    // {"mark":"a","longitude":116.4,"latitude":39.9}.
                    final String json = "{\"mark\":" + JSON.toJSONString(String.valueOf(pointInfo.getMark())) + ",\"longitude\":"
                            + ll.longitude + ",\"latitude\":" + ll.latitude + "}";
                    ZxrLog.i(TAG, "位置转换 onGetGeoCodeResult:" + json);
                    if (iWebViewAct != null) {
                        iWebViewAct.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:sendData('" + toJsLiteral(json) + "')");
                            }
                        });
                    }
                }
            });

            // 按城市和地址发起地理编码检索
            mSearch.geocode(new GeoCodeOption().city(pointInfo.getCity()).address(pointInfo.getAdr()));

        }
    }

    //  开发说明 gation 导航到指定地址
    @JavascriptInterface
    public void gation(String json) {
        ZxrLog.i(TAG, "gation json:" + json);
        // If parsing yields null nothing happens; the mark field is not used.
        Navigation navigation = JSON.parseObject(json, Navigation.class);
        if (navigation != null) {
            navigation(navigation.adr, navigation.longitude, navigation.latitude);
        }

    }

    @JavascriptInterface
    private void navigation(final String adr, final String longitude, final String latitude) {
        ZxrLog.i(TAG, "navigation adr:" + adr + ",longitude:" + longitude + ",latitude :" + latitude);
        if (iWebViewAct != null) {
            final Activity act = iWebViewAct.getActivity();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // First tries any app that handles a geo: URI, latitude first and the
                        // encoded address as query, e.g. geo:39.9,116.4?q=...
                        Uri mUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(adr));
                        act.startActivity(new Intent(Intent.ACTION_VIEW, mUri));
                    } catch (Exception e) {
                        Log.i(TAG, "未找到导航应用");
                        BDLocation bdLocation = iWebViewAct.getCurLocation();
                        if (bdLocation != null) {
                            NaviParaOption para = new NaviParaOption()
                                    .startPoint(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                                    .endPoint(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                    .startName(bdLocation.getAddrStr()).endName(adr);
                            BaiduMapNavigation.openBaiduMapNavi(para, act);
                        } else {
                            Toast.makeText(act, "定位失败，不能进行导航", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    //  开发说明 showDriverRoute  显示司机途经点
    @JavascriptInterface
    public void showDriverRoute(final String json, final String id) {
        ZxrLog.i(TAG, "showDriverRoute json:" + json + ",id:" + id);
        if (!TextUtils.isEmpty(json)) {
            // The json must be an object whose data member is an array; that array text is parsed
            // again into Route objects.
            String datas = JSON.parseObject(json).getString("data");
            // The cast assumes the returned list is an ArrayList; putExtra then takes it as
            // Serializable, and each Route is Serializable too.
            ArrayList<Route> routes = (ArrayList<Route>) JSONArray.parseArray(datas, Route.class);
            if(routes!=null){
                Intent intent = new Intent(iWebViewAct.getActivity(), YunLiOrderMapActivity.class);
                // String.valueOf turns a null id into the string "null".
                intent.putExtra(ZxrConstant.Extra.ORDER_ID, String.valueOf(id));
                intent.putExtra(ZxrConstant.Extra.DRIVER_ROUTE, routes);
                iWebViewAct.getActivity().startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void statistics(String action) {
        ZxrLog.i(TAG, "埋点:" + action);
        try {
            if (iWebViewAct != null) {
                // The statistics class is looked up by name on each call, so this bridge has no
                // compile-time tie to it; any reflective failure is printed and ignored.
                Class<?> customAgentClass = Class.forName("com.pelmelix.cwza.core.utils.statistic.StatisUtil");
                // A new instance for every event, made through its public no-argument constructor.
                Object customObj = customAgentClass.newInstance();
                Method onEventMethod = customAgentClass.getMethod("onEvent", Context.class, String.class);
                Object[] arguments = {iWebViewAct.getActivity(), action};
                onEventMethod.invoke(customObj, arguments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
