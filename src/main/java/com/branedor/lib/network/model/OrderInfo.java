/*
 * Summarises an order by id, code, freight and active time, with its OrderDetail nested inside.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public int id;
    public String activetime;
    public OrderDetail orderDetail;
    public int freight;
    public String orderCode;

    @Override
    public String toString() {
        // Prints the nested detail through OrderDetail.toString.
        return "OrderInfo{" +
                "id=" + id +
                ", activetime='" + activetime + '\'' +
                ", orderDetail=" + orderDetail +
                ", freight=" + freight +
                ", orderCode='" + orderCode + '\'' +
                '}';
    }
}
