/*
 * Title bar right button text and action parsed from page JSON.
 */
package com.branedor.driver.domain;

public class RightBtn
{
    public String btnText;
    public String btnAction;
}
