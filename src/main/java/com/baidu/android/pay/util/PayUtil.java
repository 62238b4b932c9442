/*
 * Keeps a process-wide singleton that gets pay information (Content) for a token and pay type,
 * then opens the matching payment screen. Lookup goes from the in-memory map cash, to the on-disk
 * cache, to a network request through CashdeskReq. Replies come back on ResultHandler, are parsed
 * by resolvePayInfo and are pushed to registered listeners on the main thread. The flag isChecking
 * keeps only one request in flight, and ResultHandler always clears it. doPay records the pay
 * type, context and result Handler, and onPayResult later uses them to report the result and force
 * a refresh.
 */
package com.baidu.android.pay.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.User;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.model.CashdeskResponse.Content;
import com.baidu.android.pay.network.CashdeskReq;
import com.baidu.android.pay.ui.game.BindCreditAcitvity;
import com.baidu.android.pay.ui.game.BindDebitFirstActivity;
import com.baidu.android.pay.ui.game.BondCardPayActivity;
import com.baidu.android.pay.ui.game.SurplusPayActivity;
import com.baidu.android.pay.util.Cache.Entry;
import com.baidu.android.pay.util.DiskBasedCache.CacheHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取支付信息管理类
 */
public class PayUtil {
    // 普通请求5分钟之内不会发起
    private static final long SOFT_TTL = 5 * 60 * 1000;

    // 本地缓存10天之内不会发起请求
    private static final long TTL = 10 * 24 * 60 * 60 * 1000;

    /**
     * Charset for both directions of the disk cache: response text is stored as bytes with it and
     * decoded with it when read back.
     */
    public static final String ENCODING = "UTF-8";

    /**
     * 全部 当前版本不支付此种类型
     */
    public static final int PAY_TYPE_ALL = 0;
    /**
     * Opens the balance payment screen in doPay.
     */
    public static final int PAY_TYPE_BANACE = 1;
    /**
     * doPay has no case for this value, so it starts no activity for it; the split values 6 and 7
     * are the ones handled.
     */
    public static final int PAY_TYPE_FAST = 2;
    public static final int PAY_TYPE_SMS = 3;
    public static final int PAY_TYPE_PHONE_CARD = 4;
    public static final int PAY_TYPE_GAME_CARD = 5;
    // 一级快捷分开
    public static final int PAY_TYPE_FAST_CREDIT = 6; // 信用卡
    /**
     * With 6, this selects between the bound-card page and a bind-card page in doPay.
     */
    public static final int PAY_TYPE_FAST_DEBIT = 7; // 储蓄卡

    // 单例模式
    private static PayUtil instance = new PayUtil();

    // token值和 payType 对应的cashdesk
    HashMap<String, Content> cash = new HashMap<String, Content>();

    // 处理请求结果的回调
    ResultHandler mBackHand = new ResultHandler();

    // 是否正在请求
    private boolean isChecking = false;

    // 是否是横屏
    private boolean isLand = false;

    // 缓存类
    DiskBasedCache mDiskCache;

    // 从主线程通知监听
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 所有的变化监听
    ArrayList<PayInfoChangedListener> listeners = new ArrayList<PayInfoChangedListener>();

    // 上下文
    private Context mContext;

    /**
     * Serial number from the last getCashdesk call, reused by onPayResult for its forced refresh.
     */
    private String mSn_no;
    /**
     * Token from the last getCashdesk call; getKey derives every cache key from it, so it must be
     * set before any lookup.
     */
    private String mToken;

    // 当前支付类型
    private int mDoPayType;
    // 支付时留下的context
    private Context mDoPayContext;

    // 当前支付的时候 返回值Handler 用于向外部返回支付结果
    private Handler mPayHandler;

    // 当前订单
    private String mOrder;

    // 更新订单的监听
    private UpdateOrderListener mUpdateOrderListener;

    /**
     * Notified through updateOrder; only one listener is held at a time, and registering again
     * replaces it.
     */
    public interface UpdateOrderListener {
        public void updateOrder(String order);
    }

    /**
     * Private so that getInstance is the only way in; the instance is created eagerly when the
     * class loads.
     */
    private PayUtil() {
    }

    /**
     * 获取单例对象
     */
    public static PayUtil getInstance() {
        // Always the same object, so cash, listeners and the pay state are shared by every caller.
        return instance;
    }

    /**
     * 请求支付信息
     * 
     * @param context
     * @param userType
     * @param token
     *            获取支付信息用的token
     * @param payType
     *            支付类型
     * @param listener
     *            监听
     * @param forceNet
     *            是否强制更新
     * @return 获取到内存中的值
     */
    public Content getCashdesk(Context context, int userType, String token, String sn_no,
            int payType, PayInfoChangedListener listener, boolean forceNet) {
        // Stored for later use by resolvePayInfo, which reads preferences with it after a network
        // reply.
        this.mContext = context;
        LogUtil.errord("getCashdesk================");
        LogUtil.traces();
        // An empty token fails at once: the given listener is called directly on the calling
        // thread with -57346, and it is not registered.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onChangeFailed(payType, -57346, "");
            }
            return null;
        }
        // Syncs the account for this user type and token before any lookup.
        User user = new User(userType, token);
        Account account = Account.getInstance(mContext, user);
        account.sync(user);
        // Must be set before getKey, which returns an empty key while mToken is empty.
        mToken = token;
        mSn_no = sn_no;
        LogUtil.logd(user.toString());
        String key = getKey(payType);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 有监听就设置监听 否则不设置
        if (listener != null) {
            registerPayInfoChange(listener);
        }
        // 可以直接使用
        Content content = cash.get(key);
        if (content != null) {
            LogUtil.logd("从内存中读取");
            checkNetwork(mContext, key, sn_no, payType, forceNet);
            return content;
        }
        LogUtil.logd("从内存中没有数据");
        try {
            // 检测缓存是否存在
            if (mDiskCache == null) {
                // Created lazily here or in checkNetwork, whichever runs first.
                mDiskCache = new DiskBasedCache(context);
            }
            CacheHeader headerCache = mDiskCache.getCacheHeader(key);
            if (headerCache != null) {
                LogUtil.logd("有本地缓存 检测缓存是否有效");
                // 生命周期有效时读取本地数据
                if (headerCache.ttl > System.currentTimeMillis()) {
                    Entry entry = mDiskCache.get(key);
                    if (entry != null) {
                        if (entry.data != null) {
                            LogUtil.logd("解析本地数据");
                            // Bytes are the raw JSON response stored by resolvePayInfo, decoded
                            // with the same charset used to write them.
                            String mResult = new String(entry.data, ENCODING);
                            CashdeskResponse back = JsonUtil.fromJson(mResult,
                                    CashdeskResponse.class);
                            if (back != null && back.content != null) {
                                // Tags the cached Content with the requested type, since doPay
                                // later reads the pay type back from the Content.
                                back.content.setPayType(payType);
                                // 保存在内存中
                                cash.put(key, back.content);
                                LogUtil.logd("从磁盘中读取");
                                checkNetwork(mContext, key, sn_no, payType, forceNet);
                                return back.content;
                            }
                        } else {
                            LogUtil.logd("没有获取到data数据 清空缓存");
                            // An entry with no data, or an expired one, makes the whole disk cache
                            // be cleared, and the method falls through to the network.
                            mDiskCache.clear();
                        }
                    }
                } else {
                    LogUtil.logd("已经不在生命周期内 清空缓存");
                    mDiskCache.clear();
                }
            } else {
                LogUtil.logd("本地没有缓存");
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the disk entry is only logged; control falls
            // through to a network request.
            LogUtil.errord(e.toString());
        }
        // 从网络读取
        if (isChecking) {
            LogUtil.logd("已经有更新请求了 ，不用重复请求");
            return null;
        }
        isChecking = true;
        LogUtil.logd("从网络读取");
        CashdeskReq mHelp = new CashdeskReq(context);
        // An empty sign asks for a full reply; resolvePayInfo then skips the version comparison
        // and parses the body.
        mHelp.request(sn_no, payType, "", mBackHand);
        return null;
    }

    /**
     * Returns the known order at once if there is one; otherwise it keeps the listener, and the
     * order is delivered later through updateOrder.
     */
    public String registerUpdateOrder(UpdateOrderListener listener) {
        if (!TextUtils.isEmpty(mOrder)) {
            return mOrder;
        }
        mUpdateOrderListener = listener;
        return null;
    }

    /**
     * The listener is called before mOrder is stored, so a later registerUpdateOrder returns this
     * order directly.
     */
    public void updateOrder(String order) {
        if (mUpdateOrderListener != null) {
            mUpdateOrderListener.updateOrder(order);
        }
        mOrder = order;
    }

    /**
     * Drops both the order and its listener; onPayResult does the same after a payment.
     */
    public void clearOrder() {
        mOrder = null;
        mUpdateOrderListener = null;
    }

    /**
     * 获取token和支付类型对应的唯一key
     * 
     * @param payType
     * @return token为空时返回空字符串
     */
    final String getKey(int payType) {
        // An empty result tells callers to skip both the memory and the disk cache.
        if (TextUtils.isEmpty(mToken)) {
            return "";
        }
        // The key joins two hash strings. For example, token "ab" hashes to 3105 and type 2 gives
        // "2".hashCode() = 50, so the key is "310550".
        String mTokenKey = String.valueOf(mToken.hashCode());
        String mTypeKey = String.valueOf(String.valueOf(payType).hashCode());
        LogUtil.logd("key =" + mTokenKey + mTypeKey + "#payType=" + payType);
        return mTokenKey + mTypeKey;
    }

    /**
     * 检查网络是否更新本地数据
     */
    public void checkNetwork(Context context, String key, String sn_no, int payType,
            boolean forceNet) {
        LogUtil.logd("从网络中检查更新 isChecking=" + isChecking + "#key=" + key);
        try {
            if (mDiskCache == null) {
                mDiskCache = new DiskBasedCache(context);
            }
            CacheHeader headerCache = mDiskCache.getCacheHeader(key);
            // 本地有缓存 且软缓存有效 且forceNet=false,则不请求
            String sign = "";
            // Without forceNet, a cached entry whose soft TTL (5 minutes) has not run out needs no
            // request; once it has run out, its etag is sent as sign so the server can answer that
            // nothing changed.
            if (!forceNet) {
                // 有缓存
                if (headerCache != null) {
                    // 软缓存 无需向服务器请求
                    if (headerCache.softTtl > System.currentTimeMillis()) {
                        LogUtil.logd("本地缓存是有效的 无需向服务器请求="
                                + (headerCache.softTtl - System.currentTimeMillis()) + "#sign="
                                + headerCache.etag);
                        return;
                    } else {
                        sign = headerCache.etag;
                        LogUtil.logd("软缓存已经过期 必须像服务器发起请求 服务器签名为=" + headerCache.etag);
                    }
                }
                // 如果服务器正在请求 ，不再重复请求
                if (this.isChecking) {
                    LogUtil.logd("已经有更新请求了 ，不用重复请求");
                    return;
                }
            } else {
                // A forced refresh still sends the stored etag when there is one.
                if (headerCache != null) {
                    sign = headerCache.etag;
                }
                LogUtil.logd("强制更新");
            }
            LogUtil.logd("从网络中检查更新 sign=" + sign);
            // Cleared again when ResultHandler receives the reply, or by the catch below if
            // sending fails.
            isChecking = true;
            CashdeskReq mHelp = new CashdeskReq(context);
            mHelp.request(sn_no, payType, sign, mBackHand);
        } catch (Exception e) {
            isChecking = false;
            LogUtil.errord(e.toString());
        }
    }

    /**
     * 解析数据
     */
    private void resolvePayInfo(final int type, final String response, String sign) {
        // A JSON error leaves result null, which ends in the -57348 failure below.
        CashdeskResponse result = null;
        try {
            result = JsonUtil.fromJson(response, CashdeskResponse.class);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (!TextUtils.isEmpty(sign)) {
            if (result != null && !TextUtils.isEmpty(result.version)) {
                // A reply whose version equals the sent etag only extends the disk entry by
                // SOFT_TTL. Listeners are not notified, and the in-memory Content stays as it was.
                if (result.version.equals(sign)) {
                    // 签名相同 只需要把有效时间后延
                    LogUtil.logd("签名一致 只需要更新时间 add=" + SOFT_TTL);
                    if (mDiskCache != null) {
                        final String key = getKey(type);
                        if (!TextUtils.isEmpty(key)) {
                            mDiskCache.updateDate(key, SOFT_TTL);
                        }
                    }
                    return;
                } else {
                    // 服务器两次签名不一致
                    LogUtil.logd("两次签名不一致");
                }
            }
        } else {
            LogUtil.logd("请求中没有带签名");
        }

        // 解析正确
        if (result == null || result.content == null || result.content.pay == null
                || result.content.user == null) {
            LogUtil.errord("error. result is null." + (result == null));
            if (result != null) {
                LogUtil.errord("error. result.content is null." + (result.content == null));
                if (result.content != null) {
                    LogUtil.errord("error. result.content.pay is null." + (result.content.pay == null));
                    LogUtil.errord("error. result.content.user is null." + (result.content.user == null));
                }
            }
            // Any missing part among result, content, pay or user is reported as -57348.
            onChangeFailed(type, -57348, "");
            return;
        }

        // A ret other than 0 or a msg other than "OK" is a failure; when is_login is not "1", the
        // code is -57346, and otherwise it is -57348.
        if (result.ret != 0 || !"OK".equals(result.msg)) {
            if (result.content == null || result.content.user == null) {
                LogUtil.errord("resolvePayInfo. data error.");
            } else if (!"1".equals(result.content.user.is_login)) {
                LogUtil.errord("resolvePayInfo. not login.");
                onChangeFailed(type, -57346, "");
                return;
            }
            onChangeFailed(type, -57348, "");
            return;
        }

        // 解析成功，更新支付信息
        final Content content = result.content;
        // Read only for the log line below; the Content itself is passed on unchanged.
        String balance = "";
        if (content != null && content.pay != null && content.pay.balance != null
                && !TextUtils.isEmpty(content.pay.balance.balance_amount)) {
            balance = content.pay.balance.balance_amount;
        }
        LogUtil.logd("从服务器返回的最新余额 = " + balance);

        final String version = result.version;
        // Stores whether is_repaired equals 1 in preferences, before listeners are notified.
        PreferencesManager.getPreferencesManager(mContext).setRepaired(
                content.user.is_repaired == 1);
        // Posts listener callbacks to the main thread and puts the content in cash under this
        // type's key.
        onChangeSucceed(type, content);

        // 不做缓存
        if (TextUtils.isEmpty(version)) {
            LogUtil.logd("服务器返回签名失败 找张三去");
            return;
        } else {
            LogUtil.logd("服务器签名=" + version);
        }

        // 延时后缓存返回项到本地
        mBackHand.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDiskCache != null) {
                    try {
                        // Runs 200 ms later on mBackHand's thread, and only if the disk cache
                        // already exists; it does not create one.
                        Entry entry = new Entry();

                        // Stores the raw response, not the parsed object, so getCashdesk parses it
                        // again on a disk hit.
                        entry.data = response.getBytes(ENCODING);

                        entry.etag = version;
                        entry.serverDate = System.currentTimeMillis();
                        // Example: a write at time t gets softTtl t+300000 and ttl t+864000000, so
                        // refreshes skip the server for 5 minutes and the data can be used from
                        // disk for 10 days.
                        entry.softTtl = entry.serverDate + SOFT_TTL;
                        entry.ttl = entry.serverDate + TTL;

                        String key = getKey(type);
                        LogUtil.logd("将请求保存在磁盘 key=" + key);
                        if (!TextUtils.isEmpty(key)) {
                            mDiskCache.put(key, entry);
                        }
                    } catch (Exception e1) {
                        LogUtil.errord("保存本地缓存失败" + e1.getMessage());
                        e1.printStackTrace();
                    }
                }
            }
        }, 200);
    }

    /**
     * Receives request results; it was built with no Looper argument, so it runs on the looper of
     * the thread that created the singleton.
     */
    class ResultHandler extends Handler {
        public ResultHandler() {
        }

        public void handleMessage(Message msg) {
            LogUtil.logd("返回请求结果：" + msg.what + "#paytype" + msg.arg1 + "#errorcode="
                    + msg.arg2);
            // Cleared for every message, whether it reports success or failure, so a new request
            // can start.
            isChecking = false;
            LogUtil.logd("请求结束 isChecking设置为false");
            switch (msg.what) {
                // Success replies carry the type, the raw response and the sign that was sent in
                // the bundle; with no bundle, the failure is reported with type 0.
                case 3:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        PayUtil.this.resolvePayInfo(bundle.getInt("type"),
                                bundle.getString("extra_pay_result"), bundle.getString("sign"));
                    } else {
                        PayUtil.this.onChangeFailed(0, -57348, "");
                    }
                    break;
                case -57346:
                    PayUtil.this.onChangeFailed(msg.arg1, -57346, "");
                    break;
                // Only this code passes the server's own code (arg2) and a String from obj on to
                // listeners; the other codes send an empty message.
                case -57344:
                    String errorMsg = "";
                    if ((msg.obj != null) && (msg.obj instanceof String)) {
                        errorMsg = (String) msg.obj;
                    }
                    PayUtil.this.onChangeFailed(msg.arg1, msg.arg2, errorMsg);
                    break;
                case -57345:
                    PayUtil.this.onChangeFailed(msg.arg1, -57345, "");
                    break;
                // Any unlisted what value is reported as -61439.
                default:
                    PayUtil.this.onChangeFailed(msg.arg1, -61439, "");
            }
        }
    }

    /**
     * 注册监听
     * 
     * @param listener
     */
    public void registerPayInfoChange(PayInfoChangedListener listener) {
        // Duplicates are ignored, so a listener that is passed to getCashdesk many times is
        // notified only once.
        if (listener != null) { // 添加监听
            if (listeners.contains(listener)) {
                LogUtil.logd("监听已经存在 不要重复注册！");
                return;
            }
            listeners.add(listener);
            LogUtil.logd("after regis 有" + listeners.size() + "个监听");
        }
    }

    /**
     * 解除监听
     * 
     * @param listener
     */
    public void unregisterPayInfoChange(PayInfoChangedListener listener) {
        // Removing a listener that was never registered has no effect.
        if (listener != null) {
            listeners.remove(listener);
            LogUtil.logd("移除监听后 有" + listeners.size() + "个监听");
        }
    }

    /**
     * 支付信息变化监听
     */
    public static abstract interface PayInfoChangedListener {

        /**
         * 获取服务器支付信息失败 在主线程调用
         * 
         * @param type 支付类型
         * @param errorCode 错误码
         * @param phone 附加信息 没有时为空字符串
         */
        public abstract void onChangeFailed(int type, int errorCode, String phone);

        /**
         * 获取服务器支付信息成功 在主线程调用
         * 
         * @param type 支付类型
         * @param content 支付信息
         */
        public abstract void onChangeSucceed(int type, Content content);
    }

    /**
     * 根据支付类型打开对应的支付页面
     * 
     * @param mContext 此时为当前的context
     * @param type 支付方式
     * @param order 订单
     * @param payTypeContent 当前此Content为PayUtil中获取到的值
     * @param amount 支付金额
     */
    public void doPay(Context mContext, int type, String order, Content payTypeContent,
            String amount, String mApplyName, String mAppName, String mCompany, String mPhone,
            Handler handler) {
        // Content and amount are required, and nothing is started without them; order and the name
        // fields may be null.
        if (payTypeContent == null) {
            LogUtil.errord("content 不能为空");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            LogUtil.errord("amount 不能为空");
            return;
        }
        // order 可为空
        // mApplyName， mAppName, mCompany, mPhone可为空
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliver_content", payTypeContent);
        bundle.putString("deliver_amount", amount);
        bundle.putString("deliver_goods_name", mApplyName);
        bundle.putString("deliver_app_name", mAppName);
        bundle.putSerializable("deliver_company", mCompany);
        bundle.putString("deliver_phone", mPhone);
        bundle.putString("deliver_order", order);
        bundle.putInt("deliver_pay_type", type);
        bundle.putInt("deliver_from", 1);

        // Kept for onPayResult; they are stored even when the switch below starts no activity.
        this.mDoPayContext = mContext;
        this.mPayHandler = handler;
        // 设置当前的支付渠道
        if (payTypeContent != null) {
            // The refresh after payment uses the type stored on the Content, which getCashdesk
            // set, not the type argument.
            this.mDoPayType = payTypeContent.getPayType();
            LogUtil.logd("mDoPayType=" + mDoPayType);
        }
        Intent intent = null;
        switch (type) {
            case PayUtil.PAY_TYPE_BANACE:
                intent = new Intent(mContext, SurplusPayActivity.class);
                break;
            case PayUtil.PAY_TYPE_FAST_CREDIT:
                // A credit card already bound goes to the bound-card pay page; otherwise it goes
                // to the page that binds a new card.
                if (hasBindCredit(payTypeContent)) {
                    intent = new Intent(mContext, BondCardPayActivity.class);
                } else {
                    intent = new Intent(mContext, BindCreditAcitvity.class);
                }
                break;
            case PayUtil.PAY_TYPE_FAST_DEBIT:
                if (hasBindDebit(payTypeContent)) {
                    intent = new Intent(mContext, BondCardPayActivity.class);
                } else {
                    intent = new Intent(mContext, BindDebitFirstActivity.class);
                }
                break;
            // Types 0 and 2 to 5 fall here and start nothing.
            default:
                LogUtil.logd("不支持此种支付方式");
                break;
        }
        if (intent != null) {
            intent.putExtras(bundle);
            // 设置第一次flag
            intent.putExtra("deliver_is_firsrt", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * 判断是否已经绑定信用卡
     * 
     * @param content
     * @return
     */
    private boolean hasBindCredit(Content content) {
        // True if any bound card has card_type 1; a missing or empty card array gives false.
        if (content != null && content.pay != null && content.pay.easypay != null
                && content.pay.easypay.bind_card_arr != null) {
            BondCard[] bondCards = content.pay.easypay.bind_card_arr;
            for (BondCard bondCard : bondCards) {
                if (bondCard.card_type == 1) {// 存在信用卡绑定的银行卡
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否已经绑定储蓄卡
     * 
     * @param content
     * @return
     */
    private boolean hasBindDebit(Content content) {
        // Same scan as hasBindCredit, looking for card_type 2.
        if (content != null && content.pay != null && content.pay.easypay != null
                && content.pay.easypay.bind_card_arr != null) {
            BondCard[] bondCards = content.pay.easypay.bind_card_arr;
            for (BondCard bondCard : bondCards) {
                if (bondCard.card_type == 2) {// 存在储蓄卡
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除内存中所有的支付信息缓存
     */
    public void clear() {
        // Only memory is cleared; disk entries stay and are read again by the next getCashdesk.
        cash.clear();
    }

    /**
     * 返回支付结果 并强制更新支付信息
     * 
     * @param result
     */
    public void onPayResult(String result) {
        LogUtil.logd("返回爱贝数据:rsult=" + result + "#mPayHandler=" + (mPayHandler == null));
        if (mPayHandler != null) {
            // The payment result reaches the caller's Handler as what 0 with the result string in
            // obj.
            Message m = mPayHandler.obtainMessage(0);
            m.obj = result;
            m.sendToTarget();
        }
        LogUtil.logd("mDoPayType=" + mDoPayType);
        String key = getKey(mDoPayType);
        // Always forces a network refresh for the paid type, so the balance and cards are fetched
        // again even within the soft TTL.
        checkNetwork(mDoPayContext, key, mSn_no, mDoPayType, true);
        // 清除本次支付的状态
        mUpdateOrderListener = null;
        mPayHandler = null;
        mOrder = null;
        mDoPayContext = null;
    }

    /**
     * Updates every cached Content, not only one pay type, since each holds its own copy of the
     * balance.
     */
    public void reduceBalance(String amount) {
        try {
            if (cash != null) {
                for (Map.Entry<String, Content> entry : cash.entrySet()) {
                    Object obj = entry.getValue();
                    if (obj instanceof Content) {
                        Content payTypeContent = (Content) obj;
                        if (payTypeContent != null && payTypeContent.pay != null
                                && payTypeContent.pay.balance != null
                                && !TextUtils.isEmpty(payTypeContent.pay.balance.balance_amount)) {
                            LogUtil.logd("之前的余额 = " + payTypeContent.pay.balance.balance_amount);
                            // Example: "10.00" minus "3.5" gives "6.50". A bad number throws and
                            // is caught below, and entries changed before the throw keep their new
                            // balance.
                            BigDecimal old = new BigDecimal(payTypeContent.pay.balance.balance_amount);
                            BigDecimal add = new BigDecimal(amount);
                            payTypeContent.pay.balance.balance_amount = old.subtract(add).toString();
                            LogUtil.logd("之后的余额 = "
                                    + payTypeContent.pay.balance.balance_amount);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errord(e.toString());
        }

    }

    /**
     * 设置是否是横屏
     */
    public void setIsLand(boolean isLand) {
        // Only stored here and read back through isLand.
        this.isLand = isLand;
    }

    /**
     * 是否是横屏
     * 
     * @return
     */
    public boolean isLand() {
        return isLand;
    }

    /**
     * The memory cache is updated at once, while listeners run later on the main thread.
     */
    private void onChangeSucceed(final int type, final Content content) {

        // 通知监听
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Walking backwards lets a listener remove itself during its callback without
                // skipping the others.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    PayInfoChangedListener listener = listeners.get(i);
                    content.setPayType(type);
                    listener.onChangeSucceed(type, content);
                    LogUtil.logd("通知第" + i + "个监听");
                }
            }
        });

        // 更新内存缓存
        String key = getKey(type);
        LogUtil.logd("更新内存 key=" + key);
        // An empty key, which happens when the token was never set, skips the cache write but
        // still notifies listeners.
        if (!TextUtils.isEmpty(key)) {
            cash.put(key, content);
        }
    }

    /**
     * 内部方法 请求失败通知监听
     * 
     * @param type
     * @param errorCode
     * @param msg
     */
    private void onChangeFailed(final int type, final int errorCode, final String msg) {
        // Listeners are always called on the main looper, whatever thread reports the failure.
        LogUtil.errord("type" + type + "#errorCode=" + errorCode + "#msg" + msg);
        LogUtil.traces();
        // 在主线程通知监听
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Iterates in reverse for the same reason as in onChangeSucceed.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    PayInfoChangedListener item = (PayInfoChangedListener) listeners.get(i);
                    item.onChangeFailed(type, errorCode, msg);
                    LogUtil.logd("通知第" + i + "个监听errorCode=" + errorCode + "#msg=" + msg);
                }
            }
        });
    }
}
