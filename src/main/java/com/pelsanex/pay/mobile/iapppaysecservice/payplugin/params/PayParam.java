/*
 * Mutable holder for one string value, null until setValue sets it.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.params;

public final class PayParam
{

    private String value;

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
      this.value = value;
    }
}
