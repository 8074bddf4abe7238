/*
 * A generic page of records whose total count is a Long that starts at 0.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Paginator<T> implements Serializable {

    public Long totalCount = 0l;//总数
    public ArrayList<T> records;//列表

    @Override
    public String toString() {
        // Labels records as recordList in the output.
        return "Paginator{" +
                "recordList=" + records +
                ", totalCount=" + totalCount +
                '}';
    }
}
