/*
 * Stand-in for the native library "usedes" that DesProxy loads (the real library is not here, nor
 * its key tables). Only the functions that the code calls so far: DecTranceParam, which opens a
 * value that the app keeps (the app key that the pay gate hands out): DES-ECB under the first 8
 * bytes of the key text, PKCS5 padding, as upper-case hex. The callers pass the data first and the
 * key second, as EncTranceParam takes them. Built by gcc in the Maven build, with OpenSSL's libcrypto.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/des.h>

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL
Java_com_pelsanex_pay_mobile_iapppaysecservice_utils_DesProxy_DecTranceParam(JNIEnv *env, jclass cls,
                                                                              jstring jdata, jstring jkey) {
    const char *data = (*env)->GetStringUTFChars(env, jdata, NULL);
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    size_t hexlen = strlen(data), len = hexlen / 2, i;
    unsigned char *in = malloc(len + 1), *out = malloc(len + 1);
    DES_cblock keyblock;
    DES_key_schedule schedule;
    int ok = hexlen > 0 && hexlen % 16 == 0;
    for (i = 0; ok && i < len; i++) {
        int hi = hexval(data[2 * i]), lo = hexval(data[2 * i + 1]);
        ok = hi >= 0 && lo >= 0;
        in[i] = (unsigned char) (hi * 16 + lo);
    }
    memset(keyblock, 0, sizeof keyblock);
    memcpy(keyblock, key, strlen(key) < 8 ? strlen(key) : 8);
    DES_set_key_unchecked(&keyblock, &schedule);
    for (i = 0; ok && i < len; i += 8) {
        DES_ecb_encrypt((const_DES_cblock *) (in + i), (DES_cblock *) (out + i), &schedule, DES_DECRYPT);
    }
    if (ok) {
        unsigned pad = out[len - 1];
        ok = pad >= 1 && pad <= 8;
        for (i = 0; ok && i < pad; i++) ok = out[len - 1 - i] == pad;
        len = ok ? len - pad : 0;
    }
    out[ok ? len : 0] = 0;
    jstring result = (*env)->NewStringUTF(env, (char *) out);
    free(in);
    free(out);
    (*env)->ReleaseStringUTFChars(env, jdata, data);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return result;
}
