/*
 * Keeps saved accounts in memory in two insertion-ordered maps keyed by account name, one for
 * NORMAL and one for PHONE entries, and persists both as one JSON array through AccountStorage.
 * loadAccounts fills the maps from storage only while both are empty, so each public path calls it
 * first and later calls work on the cached maps without rereading the file. addAccount blanks
 * stale credentials, makes room in the matching map through evictExcess, inserts the account and
 * then calls save, which serializes every cached entry with Account2.toJson.
 */
package com.baidu.sapi2.account;

import android.accounts.AccountsException;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountCache {

    private Context context = null;

    /**
     * LinkedHashMap keeps first-insertion order, and putting an existing name again replaces the
     * value without moving it, so save writes entries in the order their names were first added.
     */
    private HashMap<String, Account2> normalAccounts = new LinkedHashMap<String, Account2>();

    private HashMap<String, Account2> phoneAccounts = new LinkedHashMap<String, Account2>();

    public AccountCache(Context context) {
        this.context = context;
    }

    /**
     * Reads storage only while both maps are empty; once anything is cached this instance does not
     * read the file again. Entries without a name are skipped, entries of any other type are
     * dropped, and a repeated name keeps the later entry's value at the earlier position.
     */
    private void loadAccounts() {
        if ((normalAccounts == null || normalAccounts.size() == 0)
                && (phoneAccounts == null || phoneAccounts.size() == 0)) {
            normalAccounts = new LinkedHashMap<String, Account2>();

            try {
                // read() returns null when the file is missing, unreadable or cannot be decoded;
                // isEmpty treats that as no saved accounts.
                String json = AccountStorage.getInstance(context).read();
                if (!TextUtils.isEmpty(json)) {
                    JSONArray array = new JSONArray(json);
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        Account2 account = Account2.fromJson(context, object);
                        if (!TextUtils.isEmpty(account.getName())) {
                            // Repeats the check fromJson already applied, so stale entries still
                            // enter the map, with their credentials blanked rather than being
                            // skipped.
                            if (TextUtils.isEmpty(account.getDisplayPassword())
                                    || (TextUtils.isEmpty(account.getPassword()))
                                    || (TextUtils.isEmpty(account.getKeychain()))
                                    || (System.currentTimeMillis() - account.getLastTime() > 604800000L)) {
                                account.setDisplayPassword("");
                                account.setPassword("");
                                account.setKeychain("");
                            }

                            if (account.getType() == AccountType.NORMAL) {
                                normalAccounts.put(account.getName(), account);
                            } else if (account.getType() == AccountType.PHONE) {
                                phoneAccounts.put(account.getName(), account);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                // A malformed array or element ends the loop; accounts parsed before it stay in
                // the maps.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes normal accounts, then phone accounts, each in map order, after loading the stored ones
     * if nothing is cached yet. toJson also clears expired credentials on the cached objects.
     */
    protected final boolean save() {
        loadAccounts();
        JSONArray array = new JSONArray();
        Iterator<String> iter = normalAccounts.keySet().iterator();
        while (iter.hasNext()) {
            Account2 account = normalAccounts.get(iter.next());
            array.put(Account2.toJson(context, account));
        }
        iter = phoneAccounts.keySet().iterator();
        while (iter.hasNext()) {
            Account2 account = phoneAccounts.get(iter.next());
            array.put(Account2.toJson(context, account));
        }
        // Returns AccountStorage's result, which is false when encoding or the file write fails.
        return AccountStorage.getInstance(context).write(array.toString());
    }

    /**
     * Throws for a null or nameless account. Returns true after save whatever save reports, and
     * false only for a type other than NORMAL or PHONE, which is never stored.
     */
    protected final boolean addAccount(Account2 account) throws AccountsException {
        if (account == null || TextUtils.isEmpty(account.getName())) {
            throw new AccountsException("Account format is illegal.");
        }
        // Drop stored credentials that are incomplete or older than seven days
        if (TextUtils.isEmpty(account.getDisplayPassword()) ||
                (TextUtils.isEmpty(account.getPassword())) ||
                (TextUtils.isEmpty(account.getKeychain())) ||
                (System.currentTimeMillis() - account.getLastTime() > 604800000L)) {
            account.setDisplayPassword("");
            account.setPassword("");
            account.setKeychain("");
        }

        loadAccounts();
        // Number of entries to evict so that at most five remain
        int count = 0;
        HashMap<String, Account2> typeAccounts =
                account.getType() == AccountType.PHONE ? phoneAccounts : normalAccounts;
        if (!typeAccounts.containsKey(account.getName())) {
            // Example: 5 entries and a new name give 5 - 5 + 1 = 1 to evict; 3 entries give -1,
            // which evictExcess ignores.
            count = typeAccounts.size() - 5 + 1;
        } else {
            // A name already present is replaced rather than added, so one fewer slot is needed: 5
            // entries give 0.
            count = typeAccounts.size() - 5;
        }

        if (account.getType() == AccountType.NORMAL) {
            // Example: 3 normal entries, or 5 that include this name, take the direct put; 4
            // entries with a new name reach evictExcess with count 0, which removes nothing, and
            // the put brings the map to 5.
            if (normalAccounts.size() < (5 - 1) ||
                    (normalAccounts.containsKey(account.getName()) &&
                            normalAccounts.size() == 5)) {
                normalAccounts.put(account.getName(), account);
            } else {
                normalAccounts = evictExcess(normalAccounts, count);
                normalAccounts.put(account.getName(), account);
            }
            save();
            return true;
        } else if (account.getType() == AccountType.PHONE) {
            // A name already present takes the direct put only below five entries; with five it
            // reaches evictExcess with count 0, which removes nothing before the put replaces the
            // value.
            if (phoneAccounts.size() < (5 - 1)
                    || (phoneAccounts.containsKey(account.getName())
                    && phoneAccounts.size() < 5)) {
                phoneAccounts.put(account.getName(), account);
            } else {
                phoneAccounts = evictExcess(phoneAccounts, count);
                phoneAccounts.put(account.getName(), account);
            }
            save();
            return true;
        }
        return false;
    }

    /**
     * Modifies and returns the same map. With excess zero or below the map is returned unchanged;
     * otherwise keys are walked in map order, candidate accounts are gathered in a list, and each
     * candidate is then removed by name.
     */
    private static HashMap<String, Account2> evictExcess(
            HashMap<String, Account2> hashMap, int excess) {

        // Evict the excess amount of accounts.
        List<Account2> accounts = null;
        if (excess > 0) {
            // 找到要驱逐的记录
            Set<String> keySet = hashMap.keySet();
            for (String key : keySet) {
                Account2 account = hashMap.get(key);
                if (accounts == null || accounts.size() < excess) {
                    accounts = new LinkedList<Account2>();
                    accounts.add(account);
                } else {
                    // Finds the largest lastTime among the list and the current account; the
                    // comparison is strict, so on a tie the current account stays out. If a list
                    // entry wins, it is swapped for the current account. Example with excess 1 and
                    // lastTimes 30, 10, 20: the list goes [30], then [10], and 20 leaves it
                    // unchanged.
                    Account2 evictAccount = account;
                    for (int i = 0; i < accounts.size(); i++) {
                        if (evictAccount == null || accounts.get(i).getLastTime() > evictAccount.getLastTime()) {
                            evictAccount = accounts.get(i);
                        }
                    }

                    if (account != evictAccount) {
                        accounts.remove(evictAccount);
                        accounts.add(account);
                    }
                }
            }
        }

        if (accounts != null && accounts.size() != 0) {
            for (Account2 account : accounts) {
                // Both maps are keyed by getName(), so removing by name deletes the matching
                // entry.
                hashMap.remove(account.getName());
            }
        }
        return hashMap;
    }
}
