/*
 * A generic page of records with its total count held as an int.
 */
package com.branedor.lib.network.model;

import java.util.ArrayList;

public class ListDataMode<T> {
   public ArrayList<T> records;
   public int totalCount;
}
