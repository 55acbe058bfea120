/*
 * Answers the login check synchronously from the loginToken entry in the shared runtime config.
 * The callback runs on the caller's thread before checkUserLogin returns.
 */
package com.elledor.webtv.commonlib.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.config.AppConfigUtil;

/**
 * The user is logged in while the app config holds a login token.
 */
public class UserServiceImpl implements UserService, IProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void checkUserLogin(LoginCallBack callBack) {
        Object token = AppConfigUtil.getInstance().get("loginToken");
        // Any non-null value counts as a token once its toString is non-empty. So no entry at all,
        // or a stored empty string, reports logged out.
        callBack.onResult(token != null && !token.toString().isEmpty());
    }
}
