/*
 * Wraps a list of CommonModel; the list is package-private and toString prints it.
 */
package com.branedor.lib.network.model;

import java.util.ArrayList;

public class ListCommonModel {
   ArrayList<CommonModel> list;

   @Override
   public String toString() {
      return "ListCommonModel{" +
              "list=" + list +
              '}';
   }
}
