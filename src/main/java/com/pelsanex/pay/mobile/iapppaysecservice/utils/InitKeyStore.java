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
  private static InitKeyStore instance = null;
  private int keySeq = -1;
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

  public final void setKeySeq(int paramInt)
  {
    this.keySeq = paramInt;
  }

  public final String getServerPublicKey()
  {
    return this.serverPublicKey;
  }

  public final void setServerPublicKey(String paramString)
  {
    this.serverPublicKey = paramString;
  }

  public final String getServerModulusKey()
  {
    return this.serverModulusKey;
  }

  public final void setServerModulusKey(String paramString)
  {
    this.serverModulusKey = paramString;
  }

  public final String getClientPrivateKey()
  {
    return this.clientPrivateKey;
  }

  public final void setClientPrivateKey(String paramString)
  {
    this.clientPrivateKey = paramString;
  }

  public final String getClientModulusKey()
  {
    return this.clientModulusKey;
  }

  public final void setClientModulusKey(String paramString)
  {
    this.clientModulusKey = paramString;
  }

  public final void load(Context paramContext)
  {
    String str = null;
    boolean fromExternal = false;
    this.useUserFlag = false;
    str = ToolUtils.readInternalFile(paramContext, ".baidu_ebpay");
    if (((str == null) || (str.equals(""))) && ToolUtils.isExternalStorageMounted()) {
      str = ToolUtils.readExternalFile(".userflag");
      fromExternal = true;
    }

    if ((str == null) || (str.equals(""))) {
      clear();
      return;
    }
    try {
      str = Base64.decode(str);
      JSONObject localJSONObject = new JSONObject(str);
      if (!localJSONObject.isNull("key_seq"))
      {
        this.keySeq = localJSONObject.getInt("key_seq");
      }
      if (!localJSONObject.isNull("serv_publickey"))
      {
        this.serverPublicKey = localJSONObject.getString("serv_publickey");
      }
      if (!localJSONObject.isNull("serv_modulekey"))
      {
        this.serverModulusKey = localJSONObject.getString("serv_modulekey");
      }
      if (!localJSONObject.isNull("client_privatekey"))
      {
        this.clientPrivateKey = localJSONObject.getString("client_privatekey");
      }
      if (!localJSONObject.isNull("client_modulekey")) {
        this.clientModulusKey = localJSONObject.getString("client_modulekey");
      }
      if (fromExternal) {
        save2(paramContext);
        deleteExternalKeyFile();
      }
    }
    catch (Exception localException) {
      DebugLog.logIfEnabled("InitKeyHelper", "parseJson()", localException.toString());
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
      JSONObject localJSONObject = new JSONObject();

      if (this.keySeq >= 0)
        localJSONObject.put("key_seq", this.keySeq);
      String str;
      if (!TextUtils.isEmpty(this.serverPublicKey))
        localJSONObject.put("serv_publickey", this.serverPublicKey);
      if (!TextUtils.isEmpty(this.serverModulusKey))
        localJSONObject.put("serv_modulekey", this.serverModulusKey);
      if (!TextUtils.isEmpty(this.clientPrivateKey))
        localJSONObject.put("client_privatekey", this.clientPrivateKey);
      if (!TextUtils.isEmpty(this.clientModulusKey)) {
        localJSONObject.put("client_modulekey", this.clientModulusKey);
      }
      if (localJSONObject.toString() != null) {
        str = localJSONObject.toString();
        str = Base64.encode(str);
        if (this.useUserFlag)
          ToolUtils.writeExternalFile(str, ".userflag");
        else
          ToolUtils.writeInternalFile(str, ".baidu_ebpay", context);
      }
    }
    catch (Exception localException)
    {
      DebugLog.logIfEnabled("InitKeyHelper", "save()", localException.toString());
    }
  }

  private static void deleteExternalKeyFile()
  {
    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator + ".userflag");
    if (file.exists()) {
      file.delete();
    }
  }

  public final void clear()
  {
    this.keySeq = -1;
    this.serverPublicKey = null;
    this.serverModulusKey = null;
    this.clientPrivateKey = null;
    this.clientModulusKey = null;
  }

  public final void deleteStored(Context paramContext)
  {
    if (this.useUserFlag)
    {
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        File localObject1 = Environment.getExternalStorageDirectory();
        File localObject2 = new File(localObject1.getAbsolutePath() + File.separator + ".baidu_ebpay" + File.separator + ".userflag");
        if (((File)localObject2).exists()) {
          ((File)localObject2).delete();
        }
      }
    }
    else
    {
      Object localObject1 = paramContext.getDir(".baidu_ebpay", 0);
      if ((localObject1 != null) && (((File)localObject1).exists()))
        ((File)localObject1).delete();
    }
  }
}
