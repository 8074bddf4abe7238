/*
 * Navigation target from page JSON; coordinates stay strings until parsed.
 */
package com.branedor.driver.domain;

public class Navigation
{
    public String longitude;// "116.407800",
    public String latitude;// "39.905000"
    public String adr;
    public String mark;
}
