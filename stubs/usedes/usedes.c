/*
 * Stand-in for the native library "usedes" that DesProxy loads (the real library is not here, nor
 * its key tables). Only the functions that the code calls:
 * - DecTranceParam opens a value that the app keeps (the app key that the pay gate hands out), and
 *   desEcb / desDec seal and open with the session key: DES-ECB under the first 8 bytes of the key
 *   text, PKCS5 padding, as upper-case hex. DecTranceParam's callers pass the data first and the key
 *   second, as EncTranceParam takes them.
 * - The terminal key table: sequences 1 to 16 (getLocalKeyRange), 1 signs the exchange
 *   (getInitEncIndex), 2 is the one kept after it (InitKey); SignInitMsg / DecInitMsg are DES-ECB
 *   under the table's key of a sequence, the text "usedes" and the sequence in 2 digits.
 * - RSA: createClientRsa makes a 1024-bit key, "private exponent|public exponent|modulus" in hex;
 *   SignBegMsg and DecSignBegMsg raise the text's bytes to the given exponent modulo the modulus
 *   (plain RSA, hex in and out), so that what one key seals the other opens.
 * The pay gate stand-in (stubs/stubserver/PaySessionHost) uses the same keys and algorithms.
 * Built by gcc in the Maven build, with OpenSSL's libcrypto.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <openssl/des.h>
#include <openssl/bn.h>
#include <openssl/rsa.h>

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

#define FN(name) Java_com_pelsanex_pay_mobile_iapppaysecservice_utils_DesProxy_##name

/* DES-ECB of len bytes under the first 8 bytes of key; encrypting adds PKCS5 padding and gives hex,
 * decrypting takes hex and drops the padding. Returns a new string, empty when it can't be read. */
static char *des_hex(const char *data, const char *key, int encrypt) {
    size_t datalen = strlen(data), len, i;
    while (!encrypt && datalen > 0 && data[datalen - 1] == ' ') datalen--; /* the reply's sign ends in a space */
    unsigned char *in, *out;
    char *result;
    DES_cblock keyblock;
    DES_key_schedule schedule;
    int ok = 1;
    if (encrypt) {
        len = datalen / 8 * 8 + 8;
        in = malloc(len);
        memcpy(in, data, datalen);
        memset(in + datalen, (int) (len - datalen), len - datalen);
    } else {
        len = datalen / 2;
        in = malloc(len + 1);
        ok = datalen > 0 && datalen % 16 == 0;
        for (i = 0; ok && i < len; i++) {
            int hi = hexval(data[2 * i]), lo = hexval(data[2 * i + 1]);
            ok = hi >= 0 && lo >= 0;
            in[i] = (unsigned char) (hi * 16 + lo);
        }
    }
    out = malloc(len + 1);
    memset(keyblock, 0, sizeof keyblock);
    memcpy(keyblock, key, strlen(key) < 8 ? strlen(key) : 8);
    DES_set_key_unchecked(&keyblock, &schedule);
    for (i = 0; ok && i < len; i += 8) {
        DES_ecb_encrypt((const_DES_cblock *) (in + i), (DES_cblock *) (out + i), &schedule,
                        encrypt ? DES_ENCRYPT : DES_DECRYPT);
    }
    if (encrypt) {
        result = malloc(2 * len + 1);
        for (i = 0; i < len; i++) sprintf(result + 2 * i, "%02X", out[i]);
    } else {
        if (ok) {
            unsigned pad = out[len - 1];
            ok = pad >= 1 && pad <= 8;
            for (i = 0; ok && i < pad; i++) ok = out[len - 1 - i] == pad;
            len = ok ? len - pad : 0;
        }
        result = malloc(len + 1);
        memcpy(result, out, ok ? len : 0);
        result[ok ? len : 0] = 0;
    }
    free(in);
    free(out);
    return result;
}

static jstring des_call(JNIEnv *env, jstring jdata, jstring jkey, int encrypt) {
    const char *data = (*env)->GetStringUTFChars(env, jdata, NULL);
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    char *out = des_hex(data, key, encrypt);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, jdata, data);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return result;
}

static jstring init_call(JNIEnv *env, jstring jdata, jint seq, int encrypt) {
    char key[16];
    const char *data = (*env)->GetStringUTFChars(env, jdata, NULL);
    snprintf(key, sizeof key, "usedes%02d", (int) seq);
    char *out = des_hex(data, key, encrypt);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, jdata, data);
    return result;
}

/* data ^ exponent mod modulus; data is text (sealing) or hex (opening). */
static jstring rsa_call(JNIEnv *env, jstring jdata, jstring jexp, jstring jmod, int open) {
    const char *data = (*env)->GetStringUTFChars(env, jdata, NULL);
    const char *exp = (*env)->GetStringUTFChars(env, jexp, NULL);
    const char *mod = (*env)->GetStringUTFChars(env, jmod, NULL);
    BIGNUM *m = NULL, *e = NULL, *n = NULL, *r = BN_new();
    BN_CTX *ctx = BN_CTX_new();
    char *out = NULL;
    jstring result;
    if (open) BN_hex2bn(&m, data);
    else m = BN_bin2bn((const unsigned char *) data, (int) strlen(data), NULL);
    BN_hex2bn(&e, exp);
    BN_hex2bn(&n, mod);
    if (m && e && n && !BN_is_zero(n) && BN_mod_exp(r, m, e, n, ctx)) {
        if (open) {
            out = calloc(BN_num_bytes(r) + 1, 1);
            BN_bn2bin(r, (unsigned char *) out);
        } else {
            char *hex = BN_bn2hex(r);
            out = strdup(hex);
            OPENSSL_free(hex);
        }
    }
    result = (*env)->NewStringUTF(env, out ? out : "");
    free(out);
    BN_free(m); BN_free(e); BN_free(n); BN_free(r); BN_CTX_free(ctx);
    (*env)->ReleaseStringUTFChars(env, jdata, data);
    (*env)->ReleaseStringUTFChars(env, jexp, exp);
    (*env)->ReleaseStringUTFChars(env, jmod, mod);
    return result;
}

JNIEXPORT jstring JNICALL FN(DecTranceParam)(JNIEnv *env, jclass cls, jstring jdata, jstring jkey) {
    return des_call(env, jdata, jkey, 0);
}

JNIEXPORT jstring JNICALL FN(desEcb)(JNIEnv *env, jclass cls, jstring jdata, jint len, jstring jkey) {
    return des_call(env, jdata, jkey, 1);
}

JNIEXPORT jstring JNICALL FN(desDec)(JNIEnv *env, jclass cls, jstring jdata, jint len, jstring jkey) {
    return des_call(env, jdata, jkey, 0);
}

JNIEXPORT jstring JNICALL FN(getLocalKeyRange)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1|16");
}

JNIEXPORT jint JNICALL FN(getInitEncIndex)(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT jint JNICALL FN(InitKey)(JNIEnv *env, jclass cls) {
    return 2;
}

JNIEXPORT jstring JNICALL FN(SignInitMsg)(JNIEnv *env, jclass cls, jstring jdata, jint seq) {
    return init_call(env, jdata, seq, 1);
}

JNIEXPORT jstring JNICALL FN(DecInitMsg)(JNIEnv *env, jclass cls, jstring jdata, jint seq) {
    return init_call(env, jdata, seq, 0);
}

JNIEXPORT jstring JNICALL FN(SignBegMsg)(JNIEnv *env, jclass cls, jstring jdata, jstring jexp, jstring jmod) {
    return rsa_call(env, jdata, jexp, jmod, 0);
}

JNIEXPORT jstring JNICALL FN(DecSignBegMsg)(JNIEnv *env, jclass cls, jstring jdata, jstring jexp, jstring jmod) {
    return rsa_call(env, jdata, jexp, jmod, 1);
}

JNIEXPORT jstring JNICALL FN(createClientRsa)(JNIEnv *env, jclass cls) {
    RSA *rsa = RSA_new();
    BIGNUM *e = BN_new();
    const BIGNUM *n, *pub, *d;
    char buf[1024] = "";
    BN_set_word(e, RSA_F4);
    if (RSA_generate_key_ex(rsa, 1024, e, NULL)) {
        RSA_get0_key(rsa, &n, &pub, &d);
        char *dh = BN_bn2hex(d), *eh = BN_bn2hex(pub), *nh = BN_bn2hex(n);
        snprintf(buf, sizeof buf, "%s|%s|%s", dh, eh, nh);
        OPENSSL_free(dh); OPENSSL_free(eh); OPENSSL_free(nh);
    }
    RSA_free(rsa);
    BN_free(e);
    return (*env)->NewStringUTF(env, buf);
}
