/*
 * Shared constants: a mutable DEBUG flag picks between two web hosts and two API hosts on every
 * call, the URL builders append an order id to a page path on the chosen web host, and nested
 * classes hold the request code, Intent extra keys and client type values.
 */
package com.branedor.driver.domain;

public class ZxrConstant
{
    /**
     * Not final, so changing it at runtime changes every later getWebHost and getApiHost result
     * and every URL built from them.
     */
    public static boolean DEBUG = true;

    public static String getWebHost(){
        return DEBUG ? "http://test.manage.logistics.example" : "http://demo.manage.logistics.example";
    }
    public static String getApiHost(){
        return DEBUG ? "http://api.test.logistics.example/mtd.opx" : "http://beta.logistics.example/mtd.opx";
    }

    /**
     * The order id is appended as is, so id 42 yields the chosen web host plus
     * /statics/mapsupport/shipper/trail.html?truckRequireId=42; the other three builders differ
     * only in path.
     */
    public static String getLogisticsOrderDetailUrl(String orderId)
    {
        return getWebHost() + "/statics/mapsupport/shipper/trail.html?truckRequireId=" + orderId;// 物流商订单轨迹详情
    }

    public static String getDriverOrderDetailUrl(String orderId)
    {
        return getWebHost() + "/statics/mapsupport/driver/trail.html?truckRequireId=" + orderId;// 司机订单轨迹详情
    }

    public static String getDriverRouteUrl(String orderId)
    {
        return getWebHost() + "/statics/mapsupport/driver/adrArt.html?truckRequireId=" + orderId;// 司机订单途径点
    }

    public static String getLogisticsRouteUrl(String orderId)
    {
        return getWebHost() + "/statics/mapsupport/shipper/adrArt.html?truckRequireId=" + orderId;// 物流商订单途径点
    }

    public static class RequestCode
    {
        /**
         * Request code passed to startActivityForResult by JsAppObj.goNextPage.
         */
        public static final int COMMON_CODE = 16;
    }

    public static class Extra
    {
        /**
         * Keys under which goNextPage and showDriverRoute put their Intent extras.
         */
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String ORDER_ID = "orderId";// 订单号
        public static final String DRIVER_ROUTE = "driverRoute";// 司机途径点
    }

    public static class YunLiClient
    {
        public static final int DRIVER = 17;// 司机端
        public static final int LOGISTICS_COMPANY = 18;// 物流公司端
    }

}
