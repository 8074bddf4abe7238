/*
 * Serializable name-and-phone pair; both fields start null.
 */
package com.drarilin.androidapp.ui.main.sender;

import java.io.Serializable;

public class Contact implements Serializable {
    public String name;
    public String phone;

}
