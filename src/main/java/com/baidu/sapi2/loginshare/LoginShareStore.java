/*
 * Keeps string and array values in one JSONObject, stored encrypted in the app's files directory.
 * The object is loaded once in the constructor and written back by save only after a change has
 * marked it dirty. Encryption and decryption go through NativeCryptoHelper, and a failed read or
 * decrypt leaves an empty object. An older plain-text file is migrated into the encrypted file on
 * construction and then deleted.
 */
package com.baidu.sapi2.loginshare;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import com.baidu.sapi2.logging.SapiLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginShareStore {
    private Context context;
    private JSONObject data;
    private File cacheFile;
    /**
     * Set by put, putArray and migration, and cleared only by a successful save, so a failed save
     * is retried by the next one.
     */
    private boolean dirty;
    
    LoginShareStore(final Context context) {
        this.context = null;
        this.data = null;
        this.cacheFile = null;
        this.dirty = false;
        this.context = context;
        File file = null;
        final File filesDir = this.context.getFilesDir();
        if (filesDir != null) {
            // Legacy plain-JSON file name; cacheFile is the encrypted store. If getFilesDir
            // returns null, both files stay null, data ends up empty and save fails.
            file = new File(filesDir.getAbsolutePath() + "/loginshare.json");
            this.cacheFile = new File(filesDir.getAbsolutePath() + "/" + "android_sapi_loginshare");
        }
        // When both files exist the encrypted one is kept and the legacy file is simply deleted.
        if (file != null && file.exists() && this.cacheFile != null && this.cacheFile.exists()) {
            file.delete();
        }
        else if (file != null && file.exists()) {
            // Migrate the legacy plain-text file into the encrypted store
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                final byte[] buffer = new byte[(int)file.length()];
                in.read(buffer);
                this.data = new JSONObject(new String(buffer));
                try {
                    in.close();
                }
                catch (Exception ex) {}
            }
            catch (Exception ex2) {
                // A legacy file that cannot be read or parsed still goes through migration as an
                // empty object, so its contents are gone once it is deleted below.
                this.data = new JSONObject();
                try {
                    in.close();
                }
                catch (Exception ex3) {}
            }
            finally {
                try {
                    in.close();
                }
                catch (Exception ex4) {}
            }
            // Forcing dirty makes save write even though nothing was put; the block below then
            // reads the newly written file back into data.
            this.dirty = true;
            this.save();
            file.delete();
        }
        if (this.cacheFile != null && this.cacheFile.exists()) {
            FileInputStream in2 = null;
            try {
                in2 = new FileInputStream(this.cacheFile);
                final byte[] buffer2 = new byte[(int)this.cacheFile.length()];
                in2.read(buffer2);
                // decrypt returns null on any failure, which makes the JSONObject constructor
                // throw and falls into the empty-object branch.
                this.data = new JSONObject(NativeCryptoHelper.decrypt(this.context, new String(buffer2)));
            }
            catch (Exception ex5) {
                this.data = new JSONObject();
                try {
                    in2.close();
                }
                catch (Exception ex6) {}
            }
            finally {
                try {
                    in2.close();
                }
                catch (Exception ex7) {}
            }
        }
        else {
            this.data = new JSONObject();
        }
    }
    
    public final String get(final String s) {
        // optString returns "" for a missing key, so callers cannot tell a missing key from an
        // empty value.
        return this.data.optString(s);
    }
    
    public final void put(final String s, final String s2) {
        final String previous = this.get(s);
        try {
            this.data.put(s, s2);
        }
        catch (JSONException ex) {
            SapiLog.warn(ex);
        }
        if (!this.dirty) {
            // get never returns null, so a new key is compared against "": putting "abc" on a
            // missing key marks the store dirty, while putting "" or re-putting an unchanged value
            // does not.
            if (previous != null) {
                this.dirty = !previous.equals(s2);
            }
            else {
                this.dirty = (s2 == null);
            }
        }
    }
    
    public final void putArray(final String s, final JSONArray jsonArray) {
        try {
            this.data.put(s, jsonArray);
        }
        catch (JSONException ex) {
            SapiLog.warn(ex);
        }
        // Arrays are not compared with the old value, so every putArray marks the store dirty.
        if (!this.dirty) {
            this.dirty = true;
        }
    }
    
    public final boolean save() {
        if (!this.dirty) {
            return true;
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(this.cacheFile);
            // Each save re-encrypts the whole object and rewrites the file in full.
            fileWriter.write(NativeCryptoHelper.encrypt(this.context, this.data.toString()));
            fileWriter.flush();
            this.dirty = false;
            return true;
        }
        catch (Exception ex) {
            SapiLog.warn(ex);
            return false;
        }
        finally {
            try {
                fileWriter.close();
            }
            catch (Exception ex2) {}
        }
    }
}
