/*
 * Callback that receives a LoginInfo whenever login state is dispatched to it.
 */
package com.baidu.sapi2.loginshare;

public interface ShareCallback {
    void onLoginInfo(LoginInfo loginInfo);
}
