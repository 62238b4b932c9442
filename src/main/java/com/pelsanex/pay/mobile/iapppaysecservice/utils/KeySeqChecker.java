/*
 * Checks that the stored key sequence is set and within the native library's inclusive min–max
 * range. A null range throws inside the try and, like any other failure, gives false.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

public final class KeySeqChecker
{
  public static boolean isLegalKeySeq()
  {
    boolean legal = false;

    int keySeq = InitKeyStore.getInstance().getKeySeq();

    if (keySeq != -1)
    {
      try
      {
        DesProxy.KeyRange keyRange = DesProxy.getKeyRange();
        int maxSeq = keyRange.getMax();
        if ((keySeq >= keyRange.getMin()) && (keySeq <= maxSeq)) {
          legal = true;
        }
      }
      catch (Exception e)
      {
        DebugLog.logIfEnabled("InitKeyTool", "isLelagalKeySeq()", e.toString());
      }
    }
    return legal;
  }
}
