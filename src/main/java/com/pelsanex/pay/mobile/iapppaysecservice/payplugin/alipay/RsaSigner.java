package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an Alipay order string: SHA1withRSA over its UTF-8 bytes, under a PKCS#8 private key given
 * in Base64; the signature comes back in Base64.
 */
public final class RsaSigner {

    public static String sign(String content, String pkcs8Key) {
        try {
            // Must match the verifier: PayResultChecker checks with SHA1withRSA over UTF-8 bytes.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pkcs8Key))));
            signature.update(content.getBytes("UTF-8"));
            // The result is plain Base64 text, ready to put into the order string.
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            // an empty or broken key: the callers' catch shows the failure
            throw new IllegalArgumentException(e);
        }
    }
}
