/*
 * Single-method callback for reporting a page load error.
 */
package com.branedor.driver.callback;

public interface IWebView
{

    void loadError();

}
