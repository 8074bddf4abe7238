/*
 * Describes one column of a printed table: its heading name, its width in character units as a
 * double, and a leading padding that defaults to one space. There are no range checks, so zero or
 * negative widths are stored as given.
 */
package com.drarilin.androidapp.print;

/**
 * 打印表格的列：列名、列宽（字符数，一个汉字计2个）和列前留空
 */
public class printColumn {

    private String name;

    private double width;

    /**
     * 列前补的空格数，列与列之间隔开一格
     */
    private int columnPadding = 1;

    public printColumn(String name, double width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getColumnPadding() {
        return columnPadding;
    }

    public void setColumnPadding(int columnPadding) {
        this.columnPadding = columnPadding;
    }
}
