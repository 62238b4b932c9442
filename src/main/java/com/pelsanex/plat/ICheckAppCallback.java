/*
 * Callback reporting whether an app check passed, as CHECK_SUCCESS or CHECK_FAILED.
 */
package com.pelsanex.plat;

public abstract interface ICheckAppCallback
{
  public static final int CHECK_FAILED = 1;
  public static final int CHECK_SUCCESS = 0;

  public abstract void onCheckFinish(int paramInt);
}
