/*
 * Holds the selected server environment as static state and, whenever it is changed, points the
 * RPC client at that environment's API endpoint. Each Environment carries an HTML domain, a shop
 * domain and an API endpoint.
 */
package com.drarilin.androidapp.app;

import com.branedor.xline.rpc.client.util.RemoteInstance;

public class UrlManager {

    /**
     * Defaults to Debug; this default is not pushed to RemoteInstance, which only happens in
     * setEnvironment.
     */
    private static Environment mEnvironment = Environment.Debug;

    public static void setEnvironment(Environment environment) {
        mEnvironment = environment;

        RemoteInstance.setRemoteUrl(environment.getApiDomain());
    }

    public static Environment getEnvironment() {
        return mEnvironment;
    }

    public static enum Environment {

        Debug("http://test.manage.freight.example", "http://test.shop.freight.example",
                "http://api.test.freight.example/mtd.opx"), Beta(
                "http://manage.freight.example", "http://demo.manage.freight.example",
                "http://beta.freight.example/mtd.opx"), Release(
                "http://manage.freight.example", "http://shop.freight.example",
                "http://api.freight.example/xline2/mtd.opx"), Inside(
                "http://test.h5.freight.example", "http://test.shop.freight.example",
                "http://203.0.113.112:8001/mtd.opx");

        private Environment(String html, String shop, String api) {
            this.htmlDomain = html;
            this.shopDomain = shop;
            this.apiDomain = api;
        }

        private String htmlDomain;
        private String shopDomain;
        private String apiDomain;

        public String getHtmlDomain() {
            return htmlDomain;
        }

        public String getShopDomain() {
            return shopDomain;
        }

        public String getApiDomain() {
            return apiDomain;
        }

        /**
         * Collapses the four environments into two labels: Debug and Inside give "Debug", while
         * Beta and Release give "Release".
         */
        public String toString() {
            if (Debug.equals(this) || Inside.equals(this)) {
                return "Debug";
            }
            return "Release";
        }
    }
}
