/*
 * Reads and writes the whole account list as one string in an app-private file, reached through
 * the Context held by this singleton. The string goes through NativeCrypto before writing and
 * after reading. read returns null instead of throwing when the file is absent, unreadable or
 * cannot be decoded, and write reports success as a boolean.
 */
package com.baidu.sapi2.account;

import android.content.Context;

import com.baidu.sapi2.logging.SapiLog;
import com.baidu.sapi2.share.NativeCrypto;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AccountStorage {

    private static volatile AccountStorage instance = null;

    private Context context = null;

    private AccountStorage(Context context) {
        this.context = context;
    }

    /**
     * Same double-checked singleton pattern as AccountManager2; only the first Context is kept.
     */
    public static AccountStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStorage.class) {
                if (instance == null) {
                    instance = new AccountStorage(context);
                }
            }
        }
        return instance;
    }

    public final String read() {
        String result = null;
        FileInputStream instream = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            // openFileInput throws FileNotFoundException when the file does not exist; the catch
            // below logs it and result stays null.
            instream = context.openFileInput("Baidu_Storage_ACS");
            if (instream == null) {
                content.flush();
                content.close();
                return result;
            }
            // Copies the stream in 2048-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[2048];
            int readLength = -1;
            while ((readLength = instream.read(buffer)) != -1) {
                content.write(buffer, 0, readLength);
            }
            instream.close();
            // Bytes become a String in the platform default charset, the same charset getBytes()
            // uses in write.
            String strContent = new String(content.toByteArray());
            result = decrypt(context, strContent);

        } catch (Exception ex) {
            SapiLog.warn(ex);
            try {
                content.flush();
                content.close();
                instream.close();
            } catch (Exception e) {
                SapiLog.warn(e);
            }
        }

        return result;
    }

    /**
     * Replaces the whole file each call; MODE_PRIVATE truncates it. Returns true only if write and
     * close succeed. A null from encrypt throws before the file is opened, so the stored accounts
     * stay; it is logged and reported as false.
     */
    public final boolean write(String string) {
        boolean result = false;
        String encryptStr = encrypt(context, string);
        FileOutputStream fos = null;
        try {
            byte[] encrypted = encryptStr.getBytes();
            fos = context.openFileOutput("Baidu_Storage_ACS", Context.MODE_PRIVATE);
            fos.write(encrypted);

            fos.flush();
            fos.close();

            result = true;
        } catch (Exception ex) {
            SapiLog.warn(ex);
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                SapiLog.warn(e);
            }
        }
        return result;
    }

    /**
     * Throwable, not only Exception, is caught, so errors raised by the call also yield null.
     */
    private static String decrypt(Context context, String string) {
        String result = null;
        try {
            result = NativeCrypto.b(context, string);
        } catch (Throwable e) {
        }
        return result;
    }

    private static String encrypt(Context context, String string) {
        String result = null;
        try {
            result = NativeCrypto.a(context, string);
        } catch (Throwable e) {
        }
        return result;
    }
}
