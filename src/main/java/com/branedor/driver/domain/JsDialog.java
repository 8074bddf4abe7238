/*
 * Plain bean with getter and setter pairs for mark, title, con and action, and no logic of its
 * own; the three strings start as null until set.
 */
package com.branedor.driver.domain;

/**
 * 网页要求显示的对话框（callappDialog）：标题、内容；点确定后 action 置为 true 回传给网页
 */
public class JsDialog
{
    private String mark;
    private String title;
    private String con;
    /**
     * Stays false until setAction is called.
     */
    private boolean action;

    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCon()
    {
        return con;
    }

    public void setCon(String con)
    {
        this.con = con;
    }

    public boolean isAction()
    {
        return action;
    }

    public void setAction(boolean action)
    {
        this.action = action;
    }
}
