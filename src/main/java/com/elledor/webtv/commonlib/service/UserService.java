/*
 * Declares a login check whose answer arrives through LoginCallBack rather than as a return value.
 */
package com.elledor.webtv.commonlib.service;

/**
 * The user's account, routed at "/user/userInfo".
 */
public interface UserService {

    void checkUserLogin(LoginCallBack callBack);

    interface LoginCallBack {
        void onResult(boolean isLogin);
    }
}
