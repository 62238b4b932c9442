package com.baidu.android.pay.data;

/**
 * Local names of the phone operators the gateway codes as 6001, 6002 and 6003.
 */
public final class OperatorNameStore {
    private static final OperatorNameStore instance = new OperatorNameStore();

    private OperatorNameStore() {
    }

    public static OperatorNameStore getInstance() {
        return instance;
    }

    /**
     * Any other code, 0 included, gives "" rather than null.
     */
    public String getOperatorName(int ctype) {
        switch (ctype) {
            case 6001:
                return "中国移动";
            case 6002:
                return "中国联通";
            case 6003:
                return "中国电信";
            default:
                return "";
        }
    }
}
