/*
 * Holds a titled list of lines plus a mark, parsed from page JSON.
 */
package com.drarilin.androidapp.html5.domain;

import com.branedor.driver.domain.Line;

import java.util.List;

public class ChoiceModel {
    public String title;
    public List<Line> sources;
    public String mark;
}
