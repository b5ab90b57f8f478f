package com.calsavik.bean;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A user with a profile image column, Image.
 */
public class User extends BmobUser {
    private BmobFile Image;

    public BmobFile getImage() {
        return Image;
    }
}
