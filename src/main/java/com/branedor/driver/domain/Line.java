/*
 * Plain data holder pairing a numeric id with a text value.
 */
package com.branedor.driver.domain;

public class Line
{
    public long id;
    public String txt;
}
