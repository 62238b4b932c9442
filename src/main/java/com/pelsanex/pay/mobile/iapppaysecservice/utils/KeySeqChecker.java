package com.pelsanex.pay.mobile.iapppaysecservice.utils;

public final class KeySeqChecker
{
  public static boolean isLegalKeySeq()
  {
    boolean bool = false;

    int i = InitKeyStore.getInstance().getKeySeq();

    if (i != -1)
    {
      try
      {
        DesProxy.KeyRange localKeyRange = DesProxy.getKeyRange();
        int j = localKeyRange.getMax();
        if ((i >= localKeyRange.getMin()) && (i <= j)) {
          bool = true;
        }
      }
      catch (Exception localException)
      {
        DebugLog.logIfEnabled("InitKeyTool", "isLelagalKeySeq()", localException.toString());
      }
    }
    return bool;
  }
}
