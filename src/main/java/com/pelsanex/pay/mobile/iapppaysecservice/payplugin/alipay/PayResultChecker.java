package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

/**
 * Reads the Alipay app's answer, resultStatus={..};memo={..};result={..}, and checks the signature
 * of its result (the signed fields up to &sign_type=, signed SHA1withRSA in Base64) with the Alipay
 * public key of the pay settings.
 */
public final class PayResultChecker {

    public String resultStatus;

    private final String result;

    private final Context context;

    public PayResultChecker(String result, Context context) {
        this.result = result;
        this.context = context;
    }

    private static String unwrap(String value) {
        // Takes the text between the first { and the last }, so "resultStatus={abc}" gives "abc".
        // A value without braces throws, and check turns that into 0.
        return value.substring(value.indexOf('{') + 1, value.lastIndexOf('}'));
    }

    /**
     * @return 0 when there is no signed result to check, 1 when its signature does not match, 2 when
     *         it does
     */
    public int check() {
        String content;
        String sign;
        try {
            JSONObject answer = PayUtils.parseParams(this.result, ";");
            // Set before the result is parsed, so it can hold a value even when check returns 0.
            this.resultStatus = unwrap(answer.getString("resultStatus"));
            String signed = unwrap(answer.getString("result"));
            // The signed content is everything before &sign_type=, so
            // "a=1&b=2&sign_type=\"RSA\"&sign=\"xyz\"" gives "a=1&b=2". Without the marker,
            // substring throws and check returns 0.
            content = signed.substring(0, signed.indexOf("&sign_type="));
            // Quotes are stripped from sign before it is Base64-decoded.
            sign = PayUtils.parseParams(signed, "&").getString("sign").replace("\"", "");
        } catch (Exception e) {
            // A malformed answer counts as nothing to check, not as a mismatch.
            return 0;
        }
        try {
            String alipayPublic = PayConfigHelper.getInstance(this.context).getAliPayConfig().alipayPublic;
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(alipayPublic))));
            verifier.update(content.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(sign)) ? 2 : 1;
        } catch (Exception e) {
            // A bad public key or a badly encoded signature counts as a mismatch.
            return 1;
        }
    }
}
