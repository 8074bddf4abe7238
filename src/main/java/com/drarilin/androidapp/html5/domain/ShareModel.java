/*
 * Share payload parsed from page JSON: title, content text, link URL and image URL.
 */
package com.drarilin.androidapp.html5.domain;

public class ShareModel {
    public String title;
    public String content;
    public String txtUrl;
    public String imgUrl;
}
