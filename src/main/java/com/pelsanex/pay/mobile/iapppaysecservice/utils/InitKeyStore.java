/*
 * Keeps one process-wide set of key data: a key sequence number (-1 when unset) and four key
 * strings. load asks ToolUtils for an internal copy first and falls back to an external
 * ".userflag" copy. Either copy is Base64-encoded JSON. When the data came from the external copy,
 * load rewrites it internally and deletes the external file. save2 and deleteStored choose their
 * target from useUserFlag. That flag starts true and only load sets it, to false, so calling load
 * first decides whether later saves and deletions use internal or external storage.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import it.sauronsoftware.base64.Base64;

import java.io.File;

import org.json.JSONObject;

/**
 * InitKeyStore主要存储Init相关信息。
 * 
 */
public final class InitKeyStore
{
  /**
   * Created on the first getInstance call. getInstance is synchronized so that only one instance
   * is ever made.
   */
  private static InitKeyStore instance = null;
  /**
   * -1 marks "no key sequence". KeySeqChecker and PrefsStore both test for it, and save2 omits any
   * negative value.
   */
  private int keySeq = -1;
  /**
   * True makes save2 and deleteStored use the external ".userflag" file; false makes them use the
   * internal store.
   */
  private boolean useUserFlag = true;

  private String serverPublicKey;
  private String serverModulusKey;
  private String clientPrivateKey;
  private String clientModulusKey;

  private InitKeyStore()
  {
  }

  public static synchronized InitKeyStore getInstance()
  {
    if (instance == null) {
      instance = new InitKeyStore();
    }
    return instance;
  }

  public final int getKeySeq()
  {
    return this.keySeq;
  }

  public final void setKeySeq(int seq)
  {
    this.keySeq = seq;
  }

  public final String getServerPublicKey()
  {
    return this.serverPublicKey;
  }

  public final void setServerPublicKey(String publicKey)
  {
    this.serverPublicKey = publicKey;
  }

  public final String getServerModulusKey()
  {
    return this.serverModulusKey;
  }

  public final void setServerModulusKey(String modulusKey)
  {
    this.serverModulusKey = modulusKey;
  }

  public final String getClientPrivateKey()
  {
    return this.clientPrivateKey;
  }

  public final void setClientPrivateKey(String privateKey)
  {
    this.clientPrivateKey = privateKey;
  }

  public final String getClientModulusKey()
  {
    return this.clientModulusKey;
  }

  public final void setClientModulusKey(String modulusKey)
  {
    this.clientModulusKey = modulusKey;
  }

  public final void load(Context context)
  {
    String keyData = null;
    boolean fromExternal = false;
    // Cleared before anything is read, so every later save2 and deleteStored goes to internal
    // storage, whatever load finds.
    this.useUserFlag = false;
    keyData = ToolUtils.readInternalFile(context, ".baidu_ebpay");
    // The external copy is tried only when the internal one is empty and external storage is
    // mounted.
    if (((keyData == null) || (keyData.equals(""))) && ToolUtils.isExternalStorageMounted()) {
      keyData = ToolUtils.readExternalFile(".userflag");
      fromExternal = true;
    }

    if ((keyData == null) || (keyData.equals(""))) {
      // With no data anywhere, the fields are reset so values from an earlier load do not linger.
      clear();
      return;
    }
    try {
      keyData = Base64.decode(keyData);
      JSONObject keyJson = new JSONObject(keyData);
      // Each key is optional. An absent or JSON-null key leaves its field as it was, not cleared.
      if (!keyJson.isNull("key_seq"))
      {
        this.keySeq = keyJson.getInt("key_seq");
      }
      if (!keyJson.isNull("serv_publickey"))
      {
        this.serverPublicKey = keyJson.getString("serv_publickey");
      }
      if (!keyJson.isNull("serv_modulekey"))
      {
        this.serverModulusKey = keyJson.getString("serv_modulekey");
      }
      if (!keyJson.isNull("client_privatekey"))
      {
        this.clientPrivateKey = keyJson.getString("client_privatekey");
      }
      if (!keyJson.isNull("client_modulekey")) {
        this.clientModulusKey = keyJson.getString("client_modulekey");
      }
      // Migration: useUserFlag is already false, so save2 writes internally. The external file is
      // then removed, so the next load finds the internal copy.
      if (fromExternal) {
        save2(context);
        deleteExternalKeyFile();
      }
    }
    catch (Exception e) {
      // A decode or parse failure is only logged. Fields assigned before the failure keep their
      // new values.
      DebugLog.logIfEnabled("InitKeyHelper", "parseJson()", e.toString());
    }
  }

  /**
   * 키정보를 내부저장소에 저장한다
   * @param context
   */
  public final void save2(Context context)
  {
    try
    {
      JSONObject keyJson = new JSONObject();

      // Negative sequences and empty strings are left out. When reloaded, the matching fields
      // therefore keep whatever they held.
      if (this.keySeq >= 0)
        keyJson.put("key_seq", this.keySeq);
      String keyData;
      if (!TextUtils.isEmpty(this.serverPublicKey))
        keyJson.put("serv_publickey", this.serverPublicKey);
      if (!TextUtils.isEmpty(this.serverModulusKey))
        keyJson.put("serv_modulekey", this.serverModulusKey);
      if (!TextUtils.isEmpty(this.clientPrivateKey))
        keyJson.put("client_privatekey", this.clientPrivateKey);
      if (!TextUtils.isEmpty(this.clientModulusKey)) {
        keyJson.put("client_modulekey", this.clientModulusKey);
      }
      if (keyJson.toString() != null) {
        keyData = keyJson.toString();
        keyData = Base64.encode(keyData);
        if (this.useUserFlag)
          ToolUtils.writeExternalFile(keyData, ".userflag");
        else
          ToolUtils.writeInternalFile(keyData, ".baidu_ebpay", context);
      }
    }
    catch (Exception e)
    {
      DebugLog.logIfEnabled("InitKeyHelper", "save()", e.toString());
    }
  }

  private static void deleteExternalKeyFile()
  {
    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator + ".userflag");
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * Resets memory only. Stored files and useUserFlag are not touched.
   */
  public final void clear()
  {
    this.keySeq = -1;
    this.serverPublicKey = null;
    this.serverModulusKey = null;
    this.clientPrivateKey = null;
    this.clientModulusKey = null;
  }

  public final void deleteStored(Context context)
  {
    // Deletes from the same store that save2 would write to, chosen by useUserFlag.
    if (this.useUserFlag)
    {
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        File externalDir = Environment.getExternalStorageDirectory();
        File keyFile = new File(externalDir.getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator + ".userflag");
        if (((File)keyFile).exists()) {
          ((File)keyFile).delete();
        }
      }
    }
    else
    {
      Object keyDir = context.getDir(".baidu_ebpay", 0);
      if ((keyDir != null) && (((File)keyDir).exists()))
        ((File)keyDir).delete();
    }
  }
}
