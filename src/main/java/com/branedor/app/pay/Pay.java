/*
 * Serializable holder for a payment type, a mark and nested request-URL data.
 */
package com.branedor.app.pay;

import java.io.Serializable;

public class Pay implements Serializable {

    public String type;
    public String mark;
    public Data data;
    public class Data implements Serializable {
        public String reqUrl;
    }

}
