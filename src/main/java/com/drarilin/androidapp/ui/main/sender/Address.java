/*
 * Serializable holder for one address entry: coordinates kept as strings, address text, notes,
 * phone, contact name, id, save and history flags, a title and a city. Strings start empty, city
 * defaults to "长沙市".
 */
package com.drarilin.androidapp.ui.main.sender;

import java.io.Serializable;

public class Address implements Serializable {
    public String lat = "";                    //纬度
    public String lng = "";                    //经度
    public String address = "";                //具体地址
    public String notes = "";                  //备注
    public String phone = "";                  //电话
    public String contactsName = "";           //联系人
    public String id = "";                     //唯一标识
    public boolean save = false;
    public boolean isHistory = false;

    public String title = "";
    public String city = "长沙市";
    /**
     * Unlike the other strings, ext starts null.
     */
    public String ext;


}
