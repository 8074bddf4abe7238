/*
 * Base for list items: display text, a lookup key, spell and fullspell strings and a flag, each
 * with a plain getter and setter.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;

public class BaseItemVO implements Serializable {
    private String spell = ""; // 拼写字母
    private String displaytext = ""; // 显示的文字
    /**
     * The only field without an initializer, so getKey() returns null until setKey is called; the
     * others start empty.
     */
    private String key;
    private String fullspell = "";
    private String flag = "";

    /**
     * Returns the display text, so list widgets that label items by toString show it.
     */
    @Override
    public String toString() {
        return getDisplaytext();
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getDisplaytext() {
        return displaytext;
    }

    public void setDisplaytext(String displaytext) {
        this.displaytext = displaytext;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFullspell() {
        return fullspell;
    }

    public void setFullspell(String fullspell) {
        this.fullspell = fullspell;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


}
