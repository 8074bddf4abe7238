/*
 * Mutable holder for a string key and value, with a toString that prints both.
 */
package com.drarilin.androidapp.ui.main.sender;

public class Pair {
    public String key;
    public String value;


    @Override
    public String toString () {
        return "Pair{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
