/*
 * Holds an account's balance and frozen balance as nullable Long values.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

/**
 * 账户信息对象
 *
 */
public class Account implements Serializable{
    public Long balance;//账户金额

    public Long freezeBalance;//冻结金额

}
