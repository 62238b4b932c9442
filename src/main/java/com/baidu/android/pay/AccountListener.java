package com.baidu.android.pay;

import android.os.Bundle;

/**
 * 
 * 帐号操作的回调接口
 *
 */
public interface AccountListener {

    /**
     * Called with the result values once an account operation completes.
     */
    void onComplete(Bundle values);

    /**
     * 帐号操作失败时调用
     */
    void onFail();
    void onStatistics(int type);
}
