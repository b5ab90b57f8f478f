/*
 * Bmob row for user feedback; the field name Content is the stored column.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class Feedback extends BmobObject {
    private String Content;

    public void setContent(String content) {
        Content = content;
    }
}
