package com.telrera.manban.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telrera.manban.ext.utils.image.ImageLoader2;

/**
 * A person's round avatar: the photo when there is one, else the end of the name on a disc.
 */
public class NameAvatarItem extends CustomCircleAvatarImageView {

    public NameAvatarItem(Context context) {
        super(context);
    }

    public NameAvatarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameAvatarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAvatar(String avatarUrl, String name) {
        if (TextUtils.isEmpty(avatarUrl)) {
            setUserName(name);
        } else {
            ImageLoader2.loadImageSimple(this, avatarUrl);
        }
    }
}
