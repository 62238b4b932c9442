/*
 * Holds a response body and its signature, and checks the signature in the way chosen by
 * resultType. Callers set resultType through setResultType before calling checkBodySign2.
 * Depending on the type, the check either passes outright or compares the body's MD5 hex with one
 * of these: the signature decrypted with the server public key and modulus from InitKeyStore, the
 * signature decrypted with a key index read from the body's own JSON, or an MD5 of the body
 * wrapped in a caller-supplied key.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.InitKeyStore;
import com.pelsanex.pay.mobile.model.response.JsonResponse;

import org.json.JSONException;

public final class SignedResponse
{
        private String bodySign;
        private String body;
        /**
         * Left at 0, the check falls to the keyed-MD5 branch at the end of checkBodySign2.
         */
        private int resultType=0;

        public SignedResponse(String _body)
        {
          this.body = _body;
        }

        /**
         * A non-empty signature is stored with exactly one trailing space, so "abc" becomes "abc
         * ". A null or empty signature leaves bodySign null.
         */
        public SignedResponse(String _bodySign, String _body)
        {
                if (!TextUtils.isEmpty(_bodySign))
                {
                        if (_bodySign.endsWith(" "))
                                this.bodySign = _bodySign;
                        else
                                this.bodySign = (_bodySign+ " ");
                }
          this.body = _body;
        }

  public final String getBodySign()
  {
    return this.bodySign;
  }

  public final void setResultType(int type)
  {
    this.resultType = type;
  }

  public final boolean checkBodySign2(String key)
  {
    boolean ret = true;
    // These result types skip verification and return true.
    if (33041 == this.resultType||33794 == this.resultType || 33794==this.resultType)
      ret =  true;
    else if (32769 == this.resultType)
    {
            String bodyHash = DesProxy.md5Hex(this.body);
            String publicKey = InitKeyStore.getInstance().getServerPublicKey();
            String modulus = InitKeyStore.getInstance().getServerModulusKey();
            String decrypted = DesProxy.decSignBegMessage(this.bodySign, publicKey, modulus);

            // A null decrypted value makes this false, because bodyHash is the receiver of equals.
            ret = bodyHash.equals(decrypted);
    }
    else if (33537 == this.resultType)
    {
      JsonResponse jsonResponse = new JsonResponse();
      try
      {
        jsonResponse.parse(this.body);

              // The key index comes from the unverified body itself, so a body that fails to parse
              // fails verification through the catch blocks.
              int keyIndex = jsonResponse.keyIndex;

          String decrypted = DesProxy.decInitMessage(this.bodySign, keyIndex);
        String bodyHash = DesProxy.md5Hex(this.body);
                // An empty hash fails even when the decrypted value is empty too.
                ret = (!TextUtils.isEmpty(bodyHash)) && (bodyHash.equals(decrypted));

      }
      catch (ParseException parseException)
      {
        DebugLog.logIfEnabled("HttpPkg", "checkBodySign() ParseException", parseException.toString());
        ret = false;
      }
        catch (JSONException jsonException)
        {
        DebugLog.logIfEnabled("HttpPkg", "checkBodySign() JSONException", jsonException.toString());
                ret = false;

        }
    }
    else
    {
      // For example, with key "k" and body "b", the MD5 hex of "kbk" must match the signature. The
      // trim below removes the space the constructor appended.
      String bodyHash = DesProxy.md5Hex(key + this.body + key);

      // A response built without a signature, through the one-argument constructor, always fails
      // here.
      ret = (this.bodySign != null) && bodyHash.equals(this.bodySign.trim());
    }

    return ret;
  }

  public final String getBody()
  {
    return this.body;
  }
}
