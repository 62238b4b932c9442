/*
 * Shares one login session among apps. Local login and logout calls save the user through
 * LoginShareStore, then broadcast an encrypted ShareMessage through ShareManager. The handle
 * methods take incoming login, logout, sync-request and sync-reply messages, decrypt them and
 * update the store, currentUser and the registered callback. init must run first: it wires the
 * context, stats reporter, share manager and store, and either seeds defaults or restores the
 * saved user and switch state. Outgoing messages are gated by a remote switch whose result is
 * cached for one calendar day, and they are queued while a background check runs.
 */
package com.baidu.sapi2.loginshare;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.sapi2.SapiConfig;
import com.baidu.sapi2.logging.SapiLog;
import com.baidu.sapi2.share.ShareManager;
import com.baidu.sapi2.share.ShareMessage;
import com.baidu.sapi2.share.ShareReceiver;
import com.baidu.sapi2.social.enums.Gender;
import com.baidu.sapi2.social.enums.SocialType;
import com.baidu.sapi2.social.model.SocialAccount;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "TryFinallyCanBeTryWithResources"})
public final class LoginShare {

    // Passed to every NativeCryptoHelper encrypt and decrypt call; null until init runs.
    Context context = null;

    ShareManager shareManager = null;

    // Null until init; saveLoginState and saveOtherBduss skip writing and return false while it is
    // null.
    LoginShareStore storage = null;

    // In-memory copy of the last accepted user, replaced by init, login, logout and the share
    // handlers; saveOtherBduss reads it to decide whether to write.
    LoginInfo currentUser = null;

    StatsReporter statsReporter = null;

    // Cached remote switch result and the time it was fetched; init and SwitchCheckTask write it,
    // and dispatchShareCommand reads it to decide whether a new check is needed.
    private ShareState switchState = new ShareState();

    ShareDispatcher eventDispatcher = new ShareDispatcher();

    // Stored and shared isValid value that marks a valid session; any other value maps to
    // LoginStatus.INVALID.
    String validValue = "1";

    // Written as isValid on first init, so the record exists but reads as not logged in.
    private String defaultValidValue = "0";

    // Encodings of the isSocialAccount flag in storage and in shared messages; decoding compares
    // only against trueValue.
    String trueValue = "1";

    String falseValue = "0";

    // Encodings of the isEnable switch flag in storage; on restore, anything other than
    // enabledValue means disabled.
    private String enabledValue = "1";

    private String disabledValue = "0";

    // login and logout return false until this is set; a second init call returns at once.
    private volatile boolean initialized = false;

    private SwitchCheckTask switchTask = null;

    // Set for the duration of SwitchCheckTask.run, so dispatchShareCommand starts no second check
    // thread while one is pending.
    private volatile boolean checking = false;

    // Messages waiting for the switch check; every access synchronizes on the list itself because
    // the caller thread adds and the check thread drains.
    private ArrayList<ShareMessage> pendingShareMessages = new ArrayList<ShareMessage>();

    // Runs on its own thread: fetches the remote switch, caches and persists the result, then
    // sends at most one queued message.
    private final class SwitchCheckTask implements Runnable {

        private String bduss = null;

        private boolean reportEnabled = true;

        SwitchCheckTask(boolean reportEnabled, String bduss) {
            this.reportEnabled = reportEnabled;
            this.bduss = bduss;
        }

        /**
         * Returns false only when the server answers 200 and the JSON field appcommunicate is
         * exactly "0". A non-200 code, an I/O failure, malformed JSON or a missing field all end
         * in true, so sharing stays enabled.
         */
        private Boolean fetchSwitchStatus() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL("http://passport.baidu.com/v2/intercomm/switch").openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setReadTimeout(5 * 1000);
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection.connect();

                int code = connection.getResponseCode();
                // A non-OK status counts as enabled; the finally block still disconnects.
                if (code != HttpURLConnection.HTTP_OK) {
                    return true;
                }

                InputStream is = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len;
                // Reads the whole body in 1 KB chunks before parsing, because JSONObject needs the
                // complete text.
                while ((len = is.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                is.close();
                connection.disconnect();

                // Decoded with the platform default charset.
                String response = new String(out.toByteArray());

                JSONObject object = new JSONObject(response);
                if ("0".equals(object.getString("appcommunicate"))) {
                    return false;
                }

            } catch (Exception e) {

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached after any caught exception as well as after a non-"0" value.
            return true;
        }

        @Override
        public final void run() {
            // Raised before the network call, so messages added during the fetch are drained by
            // this same task instead of starting another thread.
            checking = true;

            boolean switchEnabled = fetchSwitchStatus();
            long whenChecked = System.currentTimeMillis();

            switchState.setEnabled(switchEnabled);
            switchState.setTimestamp(whenChecked);

            // Persisted so that init can restore the switch and its check time after a restart;
            // the time is stored as a decimal string of epoch milliseconds.
            storage.put("checkTime", whenChecked + "");
            storage.put("isEnable", switchEnabled ? enabledValue : disabledValue);
            storage.save();

            ShareMessage toSend = null;
            // Drains the queue under the lock but keeps only the newest message. If a login and
            // then a logout were queued, only the logout is sent and the login is dropped.
            synchronized (pendingShareMessages) {
                int size = pendingShareMessages.size();
                if (size > 0) {
                    toSend = pendingShareMessages.get(size - 1);
                    pendingShareMessages.clear();
                }
            }
            if (toSend != null) {
                // The message is sent even when the switch came back disabled; only the report
                // depends on the send result and on the reportEnabled flag captured when the task
                // was created.
                boolean sent = shareManager != null && shareManager.send(toSend);
                if (sent && reportEnabled) {
                    statsReporter.report(1, bduss);
                }
            }

            checking = false;
        }
    }

    /**
     * 分享请求监听接口
     */
    private ShareReceiver shareListener = new ShareActionHandler(this);

    LoginShare() {
    }

    // Returns null, not an empty map, for empty text, invalid JSON or an empty array. Elements
    // that are not JSON objects are skipped, and the map keeps array order. Two entries with the
    // same type leave only the later one.
    private static HashMap<SocialType, SocialAccount> parseSocialAccounts(String jsonString) {
        HashMap<SocialType, SocialAccount> socialAccountMap = null;
        if (TextUtils.isEmpty(jsonString)) {
            return socialAccountMap;
        }

        JSONArray accountJsonArray = null;
        try {
            accountJsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            return socialAccountMap;
        }
        if (accountJsonArray.length() == 0) {
            return socialAccountMap;
        }

        socialAccountMap = new LinkedHashMap<SocialType, SocialAccount>();
        for (int i = 0; i < accountJsonArray.length(); i++) {
            JSONObject accountJson = null;
            try {
                accountJson = new JSONObject(accountJsonArray.optString(i));
            } catch (JSONException e) {
                continue;
            }

            SocialAccount account = new SocialAccount();
            account.isBinded = accountJson.optBoolean("isBinded");
            account.username = accountJson.optString("username");
            account.gender = Gender.fromValue(accountJson.optInt("sex"));
            account.headUrl = accountJson.optString("headURL");
            account.type = SocialType.fromValue(accountJson.optInt("type"));

            socialAccountMap.put(account.type, account);
        }

        return socialAccountMap;
    }

    // Never returns null: a null or empty map gives an empty array, whose text form is [], so
    // callers can always call toString or store it.
    private static JSONArray serializeSocialAccounts(HashMap<SocialType, SocialAccount> socialAccountMap) {
        JSONArray array = null;

        if (socialAccountMap == null || socialAccountMap.size() == 0) {
            array = new JSONArray();
        } else {
            array = new JSONArray();
            for (Map.Entry<SocialType, SocialAccount> entry : socialAccountMap.entrySet()) {
                JSONObject accountJson = new JSONObject();
                try {
                    accountJson.put("isBinded", entry.getValue().isBinded);
                    accountJson.put("username", entry.getValue().username);
                    accountJson.put("sex", entry.getValue().gender);
                    accountJson.put("headURL", entry.getValue().headUrl);
                    accountJson.put("type", entry.getValue().type.getValue());
                } catch (JSONException e) {
                    SapiLog.warn(e);
                }
                array.put(accountJson);
            }

        }
        return array;
    }

    /**
     * 收到其他应用分享的登录信息后保存为当前用户
     */
    void handleLoginShare(ShareMessage message) {
        HashMap<String, String> data = message.data;
        LoginInfo info = new LoginInfo();
        // Every field arrives encrypted and is decrypted one by one; keys not matched below land
        // in extra, which mirrors login flattening extra entries into the message data.
        for (String key : data.keySet()) {
            String value = data.get(key);
            if ("username".equals(key)) {
                info.username = NativeCryptoHelper.decrypt(context, value);
            } else if ("email".equals(key)) {
                info.email = NativeCryptoHelper.decrypt(context, value);
            } else if ("phoneNumber".equals(key)) {
                info.phoneNumber = NativeCryptoHelper.decrypt(context, value);
            } else if ("bduss".equals(key)) {
                // An empty bduss ends handling of the whole message, so nothing is saved even if
                // other keys were already decoded.
                if (!NetworkUtil.isNotEmpty(value)) {
                    return;
                }
                info.bduss = NativeCryptoHelper.decrypt(context, value);
            } else if ("ptoken".equals(key)) {
                info.ptoken = NativeCryptoHelper.decrypt(context, value);
            } else if ("json".equals(key)) {
                info.json = NativeCryptoHelper.decrypt(context, value);
            } else if ("displayname".equals(key)) {
                info.displayName = NativeCryptoHelper.decrypt(context, value);
            } else if ("isSocialAccount".equals(key)) {
                info.isSocialAccount = trueValue.equals(NativeCryptoHelper.decrypt(context, value));
            } else if ("socialAccounts".equals(key)) {
                info.socialAccounts = parseSocialAccounts(NativeCryptoHelper.decrypt(context, value));
            } else if ("device_token".equals(key)) {
                // A token is kept only when present, and saveLoginState also skips empty tokens,
                // so a message without one leaves the stored token alone.
                if (!TextUtils.isEmpty(value)) {
                    info.deviceToken = NativeCryptoHelper.decrypt(context, value);
                }
            } else {
                String decrypted = NativeCryptoHelper.decrypt(context, value);
                info.extra.put(key, decrypted);
            }
        }
        // Messages without both bduss and ptoken are ignored.
        if (isCompleteUser(info)) {
            // When the configured account is a social account and the incoming one is not, the
            // incoming bduss is stored only as otherBduss and the current user is kept.
            if (SapiConfig.getInstance().hasAccount() && SapiConfig.getInstance().getAccount().isSocialAccount
                    && !info.isSocialAccount) {
                saveOtherBduss(info.bduss);
            } else {
                saveLoginState(true, info.displayName, info.username, info.email, info.phoneNumber, info.bduss,
                        info.ptoken, info.extra, info.json, info.isSocialAccount, info.socialAccounts, info.deviceToken);
                // Status and currentUser are set even if the store save failed, because the save
                // result is not checked here.
                info.status = LoginStatus.VALID;
                currentUser = info;
                statsReporter.report(2, info.bduss);
                eventDispatcher.dispatch(info);
            }
        }
    }

    /**
     * 将命令封装成的ShareMessage发送出去，开关状态不是当天检查的则先异步检查
     */
    private boolean dispatchShareCommand(ShareMessage message, boolean reportEnabled, String bduss) {
        // Starts true, so the method returns true when SapiConfig has the share switch off
        // (nothing is sent) and when sending is deferred to the check thread.
        boolean sent = true;

        if (SapiConfig.getInstance().isShareSwitchEnabled()) {
            long checkedAt = switchState.getTimestamp();
            long current = System.currentTimeMillis();
            Date todayDate = new Date(current);
            // Midnight of the current local day, built from year, month and day. For example, at
            // 15:30 today is that day's 00:00 in epoch milliseconds.
            long today = new Date(todayDate.getYear(), todayDate.getMonth(), todayDate.getDate()).getTime();
            // True only if the cached check falls in [midnight, midnight + 86,400,000 ms). A check
            // made yesterday at 23:59 fails, so a new check runs.
            boolean checkedToday = checkedAt < today + (24 * 3600 * 1000L) && checkedAt >= today;
            if (checkedToday) {
                boolean switchEnabled = switchState.isEnabled();
                if (switchEnabled) {
                    sent = shareManager.send(message);
                } else {
                    // A cached disabled switch blocks the send, and no report is made.
                    sent = false;
                }
                if (sent && reportEnabled) {
                    statsReporter.report(1, bduss);
                }
            } else {
                // The message is queued before the thread starts, so the new task is sure to find
                // it.
                synchronized (pendingShareMessages) {
                    pendingShareMessages.add(message);
                }

                // checking is only read here, so two callers arriving together can each start a
                // task; each task then drains whatever is queued at that moment.
                if (!checking) {
                    switchTask = new SwitchCheckTask(reportEnabled, bduss);
                    new Thread(switchTask).start();
                }
            }
        }

        return sent;
    }

    // Writes the plain (unencrypted) values and returns storage.save(); it returns false when
    // storage is null. A null extra leaves the stored extra unchanged, socialAccounts is always
    // overwritten (with [] when none), and an empty deviceToken keeps the previous token.
    final boolean saveLoginState(boolean isValid, String displayName, String username, String email, String phone, String bduss, String ptoken,
                                 HashMap<String, String> extra, String json, boolean isSocialAccount, HashMap<SocialType, SocialAccount> socialAccounts, String deviceToken) {
        boolean success = false;

        if (storage != null) {
            storage.put("isValid", isValid ? "1" : "0");
            storage.put("username", username);
            storage.put("email", email);
            storage.put("phoneNumber", phone);
            storage.put("bduss", bduss);
            storage.put("ptoken", ptoken);
            storage.put("json", json);
            if (extra != null) {
                JSONObject extraObject = new JSONObject(extra);
                storage.put("extra", extraObject.toString());
            }
            storage.put("displayname", displayName);
            storage.put("isSocialAccount", isSocialAccount ? trueValue : falseValue);
            storage.putArray("socialAccounts", serializeSocialAccounts(socialAccounts));
            if (!TextUtils.isEmpty(deviceToken)) {
                storage.put("device_token", deviceToken);
            }

            success = storage.save();
        }

        return success;
    }

    /**
     * 收到其他应用分享的登出信息后将当前用户标记为无效
     */
    void handleLogoutShare(ShareMessage message) {
        // Parses the same way as handleLoginShare, but saves isValid as "0", marks the user
        // INVALID and makes no stats report.
        HashMap<String, String> data = message.data;
        LoginInfo info = new LoginInfo();
        HashMap<String, String> rawExtra = new HashMap<String, String>();
        for (String key : data.keySet()) {
            String value = data.get(key);
            if ("username".equals(key)) {
                info.username = NativeCryptoHelper.decrypt(context, value);
            } else if ("email".equals(key)) {
                info.email = NativeCryptoHelper.decrypt(context, value);
            } else if ("phoneNumber".equals(key)) {
                info.phoneNumber = NativeCryptoHelper.decrypt(context, value);
            } else if ("bduss".equals(key)) {
                if (!NetworkUtil.isNotEmpty(value)) {
                    // An empty bduss ends handling of the whole message without saving anything.
                    return;
                }
                info.bduss = NativeCryptoHelper.decrypt(context, value);
            } else if ("ptoken".equals(key)) {
                info.ptoken = NativeCryptoHelper.decrypt(context, value);
            } else if ("displayname".equals(key)) {
                info.displayName = NativeCryptoHelper.decrypt(context, value);
            } else if ("isSocialAccount".equals(key)) {
                info.isSocialAccount = trueValue.equals(NativeCryptoHelper.decrypt(context, value));
            } else if ("socialAccounts".equals(key)) {
                info.socialAccounts = parseSocialAccounts(NativeCryptoHelper.decrypt(context, value));
            } else if ("device_token".equals(key)) {
                if (!TextUtils.isEmpty(value)) {
                    info.deviceToken = NativeCryptoHelper.decrypt(context, value);
                }
            } else {
                rawExtra.put(key, value);
                info.extra.put(key, NativeCryptoHelper.decrypt(context, value));
            }
        }
        if (isCompleteUser(info)) {
            if (SapiConfig.getInstance().hasAccount() && SapiConfig.getInstance().getAccount().isSocialAccount
                    && !info.isSocialAccount) {
                saveOtherBduss(info.bduss);
            } else {
                // Status is set before saving; the save result is not checked before currentUser
                // is replaced and listeners are told.
                info.status = LoginStatus.INVALID;
                saveLoginState(false, info.displayName, info.username, info.email, info.phoneNumber, info.bduss,
                        info.ptoken, info.extra, info.json, info.isSocialAccount, info.socialAccounts, info.deviceToken);
                currentUser = info;
                eventDispatcher.dispatch(info);
            }
        }
    }

    // Writes only when storage exists and the in-memory currentUser is a social account; otherwise
    // nothing is written and the result is false.
    private boolean saveOtherBduss(String bduss) {
        boolean success = false;

        if (storage != null && currentUser != null && currentUser.isSocialAccount) {
            storage.put("otherBduss", bduss);
            success = storage.save();
        }

        return success;
    }

    /**
     * 将本地保存的登录信息回复给发起同步请求的应用
     */
    void handleSyncRequest(ShareMessage message) {
        // The gate tests the stored isValid with NetworkUtil.isNotEmpty rather than comparing it
        // to validValue, so the reply carries isValid as stored and the receiver decides validity.
        String requester = message.sender;
        if (NetworkUtil.isNotEmpty(storage.get("isValid"))) {
            String bduss = NativeCryptoHelper.encrypt(context, storage.get("bduss"));
            if (NetworkUtil.isNotEmpty(bduss)) {
                ShareMessage reply = new ShareMessage();
                reply.action = "baidu.share.action.ACTION_LOGIN_SYNC_REPLY";
                // Unlike login, extra goes as one encrypted JSON string under the key extra, which
                // handleSyncReply parses back into a map.
                reply.data.put("isValid", NativeCryptoHelper.encrypt(context, storage.get("isValid")));
                reply.data.put("username", NativeCryptoHelper.encrypt(context, storage.get("username")));
                reply.data.put("email", NativeCryptoHelper.encrypt(context, storage.get("email")));
                reply.data.put("phoneNumber", NativeCryptoHelper.encrypt(context, storage.get("phoneNumber")));
                reply.data.put("bduss", bduss);
                reply.data.put("ptoken", NativeCryptoHelper.encrypt(context, storage.get("ptoken")));
                reply.data.put("extra", NativeCryptoHelper.encrypt(context, storage.get("extra")));
                reply.data.put("json", NativeCryptoHelper.encrypt(context, storage.get("json")));
                reply.data.put("displayname", NativeCryptoHelper.encrypt(context, storage.get("displayname")));
                reply.data.put("isSocialAccount", NativeCryptoHelper.encrypt(context, storage.get("isSocialAccount")));
                reply.data.put("socialAccounts", NativeCryptoHelper.encrypt(context, storage.get("socialAccounts")));
                reply.data.put("device_token", NativeCryptoHelper.encrypt(context, storage.get("device_token")));
                ArrayList<String> targets = new ArrayList<String>();
                // The reply is addressed only to the app that asked.
                targets.add(requester);
                shareManager.send(reply, targets);
            }
        }
    }

    // A user counts as complete only with a non-null extra map and a non-empty bduss and ptoken;
    // other fields may be empty.
    private static boolean isCompleteUser(LoginInfo info) {
        return info != null && info.extra != null && NetworkUtil.isNotEmpty(info.bduss) && NetworkUtil.isNotEmpty(info.ptoken);
    }

    /**
     * 保存其他应用回复的同步登录信息
     */
    void handleSyncReply(ShareMessage message) {
        HashMap<String, String> data = message.data;
        String encryptedIsValid = data.get("isValid");
        String encryptedUsername = data.get("username");
        String encryptedEmail = data.get("email");
        String encryptedPhone = data.get("phoneNumber");
        String encryptedBduss = data.get("bduss");
        String encryptedPtoken = data.get("ptoken");
        String encryptedExtra = data.get("extra");
        String encryptedJson = data.get("json");
        String encryptedDisplayName = data.get("displayname");
        String encryptedIsSocialAccount = data.get("isSocialAccount");
        String encryptedSocialAccounts = data.get("socialAccounts");
        String encryptedDeviceToken = data.get("device_token");
        LoginInfo info = new LoginInfo();
        // All fields are decrypted up front; only isValid and bduss must be non-empty to continue.
        String isValid = NativeCryptoHelper.decrypt(context, encryptedIsValid);
        String username = NativeCryptoHelper.decrypt(context, encryptedUsername);
        String email = NativeCryptoHelper.decrypt(context, encryptedEmail);
        String phone = NativeCryptoHelper.decrypt(context, encryptedPhone);
        String bduss = NativeCryptoHelper.decrypt(context, encryptedBduss);
        String ptoken = NativeCryptoHelper.decrypt(context, encryptedPtoken);
        String extraInfo = NativeCryptoHelper.decrypt(context, encryptedExtra);
        String json = NativeCryptoHelper.decrypt(context, encryptedJson);
        String displayName = NativeCryptoHelper.decrypt(context, encryptedDisplayName);
        String isSocialAccount = NativeCryptoHelper.decrypt(context, encryptedIsSocialAccount);
        String socialAccountsJson = NativeCryptoHelper.decrypt(context, encryptedSocialAccounts);
        String deviceToken = NativeCryptoHelper.decrypt(context, encryptedDeviceToken);
        if (NetworkUtil.isNotEmpty(isValid) && NetworkUtil.isNotEmpty(bduss)) {
            // A non-empty extra that is not valid JSON aborts the whole reply; an empty extra
            // leaves the map LoginInfo starts with.
            if (NetworkUtil.isNotEmpty(extraInfo)) {
                HashMap<String, String> extra = new HashMap<String, String>();
                try {
                    JSONObject object = new JSONObject(extraInfo);
                    Iterator<String> it = object.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        extra.put(key, object.optString(key));
                    }
                } catch (JSONException e) {
                    SapiLog.warn(e);
                    return;
                }
                info.extra = extra;
            }
            info.status = validValue.equals(isValid) ? LoginStatus.VALID : LoginStatus.INVALID;
            info.username = username;
            info.email = email;
            info.phoneNumber = phone;
            info.bduss = bduss;
            info.ptoken = ptoken;
            info.json = json;
            info.displayName = displayName;
            info.isSocialAccount = trueValue.equals(isSocialAccount);
            info.socialAccounts = parseSocialAccounts(socialAccountsJson);
            if (!TextUtils.isEmpty(deviceToken)) {
                info.deviceToken = deviceToken;
            }
            // A reply without json text is parsed but neither saved nor dispatched.
            if (!TextUtils.isEmpty(info.json)) {
                if (SapiConfig.getInstance().hasAccount() && SapiConfig.getInstance().getAccount().isSocialAccount
                        && !info.isSocialAccount) {
                    saveOtherBduss(info.bduss);
                } else {
                    boolean valid = validValue.equals(isValid);
                    boolean social = info.isSocialAccount;
                    HashMap<SocialType, SocialAccount> socialAccounts = info.socialAccounts;
                    String token = info.deviceToken;
                    boolean saved;
                    // Writes the store inline rather than through saveLoginState, so extra is kept
                    // as the received JSON text instead of being rebuilt from the map.
                    if (storage != null) {
                        storage.put("isValid", valid ? "1" : "0");
                        storage.put("username", username);
                        storage.put("email", email);
                        storage.put("phoneNumber", phone);
                        storage.put("bduss", bduss);
                        storage.put("ptoken", ptoken);
                        storage.put("json", json);
                        if (NetworkUtil.isNotEmpty(extraInfo)) {
                            storage.put("extra", extraInfo);
                        }
                        storage.put("displayname", displayName);
                        storage.put("isSocialAccount", social ? trueValue : falseValue);
                        storage.putArray("socialAccounts", serializeSocialAccounts(socialAccounts));
                        if (!TextUtils.isEmpty(token)) {
                            storage.put("device_token", token);
                        }
                        saved = storage.save();
                    } else {
                        saved = false;
                    }
                    // Unlike the share handlers, currentUser and listeners are updated only after
                    // a successful save.
                    if (saved) {
                        currentUser = info;
                        eventDispatcher.dispatch(info);
                    }
                }
            }
        }
    }

    final LoginInfo getCurrentUser() {
        return currentUser;
    }

    // Idempotent once initialized. Every other method depends on the context, store, share manager
    // and stats reporter set here.
    final void init(Context ctx, String appName, String appVersion) {
        if (initialized) {
            return;
        }

        // A null context or an empty app name or version throws before any state is touched, so a
        // later call can retry.
        if (ctx == null
                || !NetworkUtil.isNotEmpty(appName)
                || !NetworkUtil.isNotEmpty(appVersion)) {
            throw new IllegalArgumentException("params cannot be null");
        }
        context = ctx;
        statsReporter = new StatsReporter(appName, appVersion);
        shareManager = ShareManager.getInstance(context);
        shareManager.setListener(shareListener);
        storage = new LoginShareStore(context);

        String isValid = storage.get("isValid");
        // No stored isValid means first run: defaults are saved, the switch is assumed enabled, an
        // InitSyncThread is started and currentUser stays null.
        if (!NetworkUtil.isNotEmpty(isValid)) {
            storage.put("isValid", defaultValidValue);
            storage.put("isEnable", enabledValue);
            storage.save();

            switchState.setEnabled(true);

            new InitSyncThread(this).start();

            initialized = true;
        } else {
            String isEnable = storage.get("isEnable");
            String checkTime = storage.get("checkTime");
            switchState.setEnabled(enabledValue.equals(isEnable));
            // A missing or non-numeric checkTime is ignored, leaving switchState's timestamp
            // unchanged.
            try {
                switchState.setTimestamp(Long.parseLong(checkTime));
            } catch (Exception e) {
            }

            String username = storage.get("username");
            String email = storage.get("email");
            String phone = storage.get("phoneNumber");
            String bduss = storage.get("bduss");
            String ptoken = storage.get("ptoken");
            String extraInfo = storage.get("extra");
            String json = storage.get("json");
            String displayName = storage.get("displayname");
            boolean isSocialAccount = trueValue.equals(storage.get("isSocialAccount"));
            String socialAccountsJson = storage.get("socialAccounts");
            String deviceToken = storage.get("device_token");

            // Extra is always a non-null map here; a parse failure keeps only the keys read before
            // the error.
            HashMap<String, String> extra = new HashMap<String, String>();
            if (NetworkUtil.isNotEmpty(extraInfo)) {
                try {
                    JSONObject object = new JSONObject(extraInfo);
                    for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                        String key = it.next();
                        extra.put(key, object.optString(key));
                    }
                } catch (JSONException e) {
                    SapiLog.warn(e);
                }
            }
            currentUser = new LoginInfo();
            // Restored status follows the stored flag: only validValue gives VALID.
            currentUser.status = validValue.equals(isValid) ? LoginStatus.VALID : LoginStatus.INVALID;
            currentUser.username = username;
            currentUser.email = email;
            currentUser.phoneNumber = phone;
            currentUser.bduss = bduss;
            currentUser.ptoken = ptoken;
            currentUser.extra = extra;
            currentUser.json = json;
            currentUser.displayName = displayName;
            currentUser.isSocialAccount = isSocialAccount;
            currentUser.socialAccounts = parseSocialAccounts(socialAccountsJson);
            currentUser.deviceToken = deviceToken;

            initialized = true;
        }
    }

    final void addListener(ShareCallback listener) {
        eventDispatcher.setListener(listener);
    }

    // Returns false before init or for an incomplete user. Otherwise it saves the state locally
    // and returns what dispatchShareCommand returns.
    final boolean login(LoginInfo info) {
        boolean success = false;

        if (!initialized) {
            return success;
        }

        if (!isCompleteUser(info)) {
            return success;
        }

        String username = info.username;
        String email = info.email;
        String phone = info.phoneNumber;
        String bduss = info.bduss;
        String ptoken = info.ptoken;
        String json = info.json;
        String displayName = info.displayName;
        // The flag is encoded as trueValue or falseValue first and then encrypted, matching how
        // the share handlers decode it.
        String isSocialAccount = info.isSocialAccount ? trueValue : falseValue;
        // Social accounts travel as JSON array text, [] when there are none, which
        // parseSocialAccounts turns into null on receipt.
        String socialAccounts = serializeSocialAccounts(info.socialAccounts).toString();
        String deviceToken = info.deviceToken;

        username = NativeCryptoHelper.encrypt(context, username);
        email = NativeCryptoHelper.encrypt(context, email);
        phone = NativeCryptoHelper.encrypt(context, phone);
        bduss = NativeCryptoHelper.encrypt(context, bduss);
        ptoken = NativeCryptoHelper.encrypt(context, ptoken);
        json = NativeCryptoHelper.encrypt(context, json);
        HashMap<String, String> encryptedExtra = new HashMap<String, String>();
        displayName = NativeCryptoHelper.encrypt(context, displayName);
        isSocialAccount = NativeCryptoHelper.encrypt(context, isSocialAccount);
        socialAccounts = NativeCryptoHelper.encrypt(context, socialAccounts);
        deviceToken = NativeCryptoHelper.encrypt(context, deviceToken);

        ShareMessage toShare = new ShareMessage();
        toShare.action = "baidu.share.action.ACTION_LOGIN";
        toShare.data.put("username", username);
        toShare.data.put("email", email);
        toShare.data.put("phoneNumber", phone);
        toShare.data.put("bduss", bduss);
        toShare.data.put("ptoken", ptoken);
        toShare.data.put("json", json);
        toShare.data.put("displayname", displayName);
        toShare.data.put("isSocialAccount", isSocialAccount);
        toShare.data.put("socialAccounts", socialAccounts);
        toShare.data.put("device_token", deviceToken);

        // Extra entries become top-level data keys after the fixed fields, so an extra key with
        // the same name as a fixed field replaces it.
        for (String key : info.extra.keySet()) {
            String original = info.extra.get(key);
            String encrypted = NativeCryptoHelper.encrypt(context, original);
            encryptedExtra.put(key, encrypted);
            toShare.data.put(key, encrypted);
        }

        // Plain values are saved before dispatch, so local state changes even if the share is
        // blocked or deferred.
        saveLoginState(true, info.displayName, info.username, info.email, info.phoneNumber, info.bduss, info.ptoken, info.extra, info.json,
                info.isSocialAccount, info.socialAccounts, info.deviceToken);

        info.status = LoginStatus.VALID;
        this.currentUser = info;

        // Reporting is enabled for login, so a successful send records a stat for this bduss.
        success = dispatchShareCommand(toShare, true, info.bduss);

        return success;
    }

    /**
     * 将本地的统计数据批量上传
     */
    final void flushStats() {
        if (statsReporter != null) {
            statsReporter.flush();
        }
    }

    // Builds the same encrypted message as login but with the logout action; locally it saves
    // isValid "0", clears otherBduss and marks the user INVALID.
    final boolean logout(LoginInfo info) {
        boolean success = false;

        if (!initialized) {
            return success;
        }

        if (!isCompleteUser(info)) {
            return success;
        }

        String username = info.username;
        String email = info.email;
        String phone = info.phoneNumber;
        String bduss = info.bduss;
        String ptoken = info.ptoken;
        String json = info.json;
        String displayName = info.displayName;
        String isSocialAccount = info.isSocialAccount ? trueValue : falseValue;
        String socialAccounts = serializeSocialAccounts(info.socialAccounts).toString();
        String deviceToken = info.deviceToken;

        username = NativeCryptoHelper.encrypt(context, username);
        email = NativeCryptoHelper.encrypt(context, email);
        phone = NativeCryptoHelper.encrypt(context, phone);
        bduss = NativeCryptoHelper.encrypt(context, bduss);
        ptoken = NativeCryptoHelper.encrypt(context, ptoken);
        json = NativeCryptoHelper.encrypt(context, json);
        HashMap<String, String> extra = new HashMap<String, String>();
        displayName = NativeCryptoHelper.encrypt(context, displayName);
        isSocialAccount = NativeCryptoHelper.encrypt(context, isSocialAccount);
        socialAccounts = NativeCryptoHelper.encrypt(context, socialAccounts);
        deviceToken = NativeCryptoHelper.encrypt(context, deviceToken);

        ShareMessage toShare = new ShareMessage();
        toShare.action = "baidu.share.action.ACTION_LOGOUT";
        toShare.data.put("username", username);
        toShare.data.put("email", email);
        toShare.data.put("phoneNumber", phone);
        toShare.data.put("bduss", bduss);
        toShare.data.put("ptoken", ptoken);
        toShare.data.put("json", json);
        toShare.data.put("displayname", displayName);
        toShare.data.put("isSocialAccount", isSocialAccount);
        toShare.data.put("socialAccounts", socialAccounts);
        toShare.data.put("device_token", deviceToken);

        for (String key : info.extra.keySet()) {
            String original = info.extra.get(key);
            String encrypted = NativeCryptoHelper.encrypt(context, original);
            extra.put(key, encrypted);
            toShare.data.put(key, encrypted);
        }

        saveLoginState(false, info.displayName, info.username, info.email, info.phoneNumber, info.bduss, info.ptoken, info.extra, info.json,
                info.isSocialAccount, info.socialAccounts, info.deviceToken);
        // Runs before currentUser is replaced below, so it clears otherBduss only when the
        // previous in-memory user was a social account.
        saveOtherBduss("");

        info.status = LoginStatus.INVALID;
        this.currentUser = info;

        // Reporting is off for logout, so no stat is recorded even when the send succeeds.
        success = dispatchShareCommand(toShare, false, info.bduss);

        return success;
    }
}
