package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Java front for the native "usedes" library. The public methods wrap the private native calls,
 * and some turn empty results into null.
 */
public class DesProxy {

    /**
     * 加密并签名消息
     * 
     * @param s_params
     *            待加密消息
     * @param key_seq
     *            密钥seq
     */
    private static native String SignInitMsg(String s_params, int key_seq);

    /**
     * 加密并签名消息
     * 
     * @param params
     *            待加密消息
     * @param sign_key
     *            私钥
     * @param s_random
     *            Modulus
     */
    private static native String SignBegMsg(String params, String sign_key,
            String s_random);

    /**
     * 解密并校验签名
     * 
     * @param signed_data
     *            已加密并签名的消息
     * @param s_key
     *            公钥
     * @param s_random
     *            Modulus
     */
    private static native String DecSignBegMsg(String signed_data, String s_key,
            String s_random);

    /**
     * 解密并校验签名
     * 
     * @param signed_data
     *            已加密并签名的消息
     * @param key_seq
     *            密钥seq
     */
    private static native String DecInitMsg(String signed_data, int key_seq);

    /**
     * des加密指定数据
     * 
     * @param inbuf
     *            输入数据
     * @param length
     *            输入数据长度
     * @param keySeq
     *            密钥
     */
    private static native String desEcb(String inbuf, int length, String keySeq);

    /**
     * des解密指定数据
     * 
     * @param inbuf
     *            输入buffer
     * @param length
     *            输入数据长度
     * @param keySeq
     *            密钥
     */
    private static native String desDec(String inbuf, int length, String keySeq);

    /**
     *로그인새선의 des암호화
     * 
     * @param keySeq
     *            암호화key
     */
    private static native String EncLocParam(String inbuf, int keySeq);

    /**
     * 로그인새선의 des해독
     * 
     * @param inbuf
     *            해독하여야 할 데이타
     * @param keySeq
     *            암호화key
     */
    private static native String DecLocParam(String inbuf, int keySeq);

    /**
     * 데이타기록새선의 des암호화
     * 
     * @param inbuf
     *            암호화하여야 할 데이타
     * @param keySeq
     *            암호화key
     */
    private static native String EncTranceParam(String inbuf, String keySeq);

    /**
     * 데이타기록새선의 Des해독
     * 
     * @param keyU
     *            암호화key
     * @param inbuf
     *            암호화하여야 할 데이타
     */
    private static native String DecTranceParam(String keyU, String inbuf);

    /**
     * RSA加密消息
     * 
     * @param params
     *            待加密消息
     */
    private static native String rsaEnc(String params);

    /**
     * RSA签名消息
     * 
     * @param params
     *            待签名消息
     * @param s_key
     *            私钥
     */
    private static native String SignMsg(String params, String s_key);

    /**
     * RSA签名消息
     * 
     * @param params
     *            待签名消息
     */
    private static native String rsaSign(String params);

    /**
     * RSA校验签名消息
     * 
     * @param signed_data
     *            已签名消息
     * @param s_key
     *            公钥
     */
    private static native String DeSignMsg(String signed_data, String s_key);

    /**
     * RSA校验签名消息
     * 
     * @param signed_data
     *            已签名消息
     */
    private static native String rsaDeSign(String signed_data);

    /**
     * 获得key范围
     * 
     * @return 最小和最大range
     */
    private static native String getLocalKeyRange();

    /**
     * 获得密钥条目
     * 
     * @return 密钥条目
     */
    private static native int getInitEncIndex();

    /**
     * 初始化key
     */
    private static native int InitKey();
    
    /**
     * 建立key
     */
    private static native String createClientRsa();
    
    /**
     * Immutable min/max pair; KeySeqChecker treats both bounds as inclusive.
     */
    public static final class KeyRange {
    	
    	private final int min;
    	
    	private final int max;
    	
    	public KeyRange(int min, int max) {
    		this.min = min;
    		this.max = max;
    	}

		public final int getMin() {
			return min;
		}

		public final int getMax() {
			return max;
		}
    }

    static {
        // Runs at class load. If the library cannot be loaded, the first use of DesProxy fails
        // with UnsatisfiedLinkError and later uses fail with NoClassDefFoundError.
        System.loadLibrary("usedes");
    }
    
    /**
     * 키값 범위를 알아낸다.
     * @return
     */
    public static KeyRange getKeyRange() {
    	int minKey;
    	int maxKey;
    	KeyRange keyRange = null;
    	int struct_nativeParam_Len;
    	String nativeParamstr;
    	
    	minKey = -1;
    	maxKey = -1;

    	// The native result is "min|max", e.g. "0|99" gives min 0 and max 99. Null, empty, or any
    	// field count other than two returns null.
    	nativeParamstr = DesProxy.getLocalKeyRange();
    	if (nativeParamstr == null || "".equals(nativeParamstr)) {
    		return keyRange;
    	}

    	// split drops trailing empty fields, so "5|" yields one field and is rejected.
    	String[] keyRangeStr = nativeParamstr.split("\\|");
    	struct_nativeParam_Len = keyRangeStr.length;
    	if (struct_nativeParam_Len != 2) {
    		return keyRange;
    	}

    	try {
    		// If the first field fails to parse, the second is never parsed, so both stay -1.
    		minKey = Integer.parseInt(keyRangeStr[0]);
    		maxKey = Integer.parseInt(keyRangeStr[1]);
    	} catch (NumberFormatException e) {
    		// values that could not be parsed stay -1
    	}
    	keyRange = new KeyRange(minKey, maxKey);
    	return keyRange;
    }
    
    /**
     * The three '|'-separated fields of the native createClientRsa result, kept in their returned
     * order.
     */
    public final static class ClientRsaKeys {
    	private final String first;
    	
    	private final String second;
    	
    	private final String third;

    	public ClientRsaKeys(String first, String second, String third) {
    		this.first = first;
    		this.second = second;
    		this.third = third;
    	}

		public final String getFirst() {
			return first;
		}

		public final String getSecond() {
			return second;
		}

		public final String getThird() {
			return third;
		}
    }
    
    /**
     * 로컬 RSA을 만든다.
     * @return
     */
    public static ClientRsaKeys getClientRsaKeys() {
    	ClientRsaKeys clientRsaKeys = null;
    	// Null, empty, or any field count other than three returns null.
    	String nativeParamstr = DesProxy.createClientRsa();
    	if (nativeParamstr == null || "".equals(nativeParamstr)) {
    		return clientRsaKeys;
    	}
    	String[] keyRangeStr = nativeParamstr.split("\\|");
    	if (keyRangeStr == null || keyRangeStr.length != 3) {
    		return clientRsaKeys;
    	}
    	clientRsaKeys = new ClientRsaKeys(keyRangeStr[0], keyRangeStr[1], keyRangeStr[2]);
    	return clientRsaKeys;
    }
    
    /**
     * Lower-case hex MD5 of the UTF-8 bytes, always 32 chars. A null input throws
     * NullPointerException; only encoding or digest errors return null.
     */
    public static final String md5Hex(String s) {
    	char hexDigits[] =
    	{
    		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    		'a', 'b', 'c', 'd', 'e', 'f' 
    	};  
    	
		byte[] btInput;

		try {
			btInput = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.logIfEnabled("DesProxy", "md5Digest()",
					"MD5 digest Error!");
			return null;
		}     	
    	try {   
      
    		MessageDigest mdInst = MessageDigest.getInstance("MD5");   
          
    		 mdInst.update(btInput);  
      
    		 byte[] md = mdInst.digest();  
      
    		 int j = md.length;  
      
    		 char str[] = new char[j * 2];  
      
    		 int k = 0;  
      
    		 for (int i = 0; i < j; i++) {   
    			 byte byte0 = md[i];   
    			 // The byte is sign-extended before the shift, and & 0xf keeps just the high
    			 // nibble. For example, byte -85 (0xAB) gives 'a' then 'b'.
    			 str[k++] = hexDigits[byte0 >>> 4 & 0xf];   
    			 str[k++] = hexDigits[byte0 & 0xf];   
    		 }   
      
    		 String newStr = new String(str);
    		 
    		 return newStr;
    	} catch (Exception e) {
    		DebugLog.logIfEnabled("DesProxy", "md5Digest()",
    					"MD5 digest Error!");
    		   return null;   
    	}    
    }
    
    /**
     * 加密本地数据
     * 
     * @param px
     *            加密数据
     * @param keyMode
     *            加密对应key_seq
     * @return 加密后的数据
     */
    public static String encryptLocParam(String px, int keyMode) {
    	// Plain pass-through: a null or empty native result reaches the caller unchanged.
    	return EncLocParam(px, keyMode);
    }

    /**
     * DES加密交易数据
     * 
     * @param inbuf
     *            待加密消息
     * @param s_random
     *            密钥
     */
    public static String encrypt(String inbuf, String s_random) {
        // Returns null on any failure, including a null inbuf, and when the native result is
        // empty.
        String ret_bufj = null;
        
        try {
        	// The length passed is the char count of inbuf, not a byte count.
        	ret_bufj = desEcb(inbuf, inbuf.length(), s_random);
        } catch (Exception e) {
            DebugLog.logIfEnabled("DesProxy", "doDes()", "encrypt failed!"
                    + e.toString());
        	ret_bufj = null;
        }
        if (ret_bufj == null || "".equals(ret_bufj)) {
            return null;
        } else {
            return ret_bufj;
        }
    }

    /**
     * 签名登录请求数据
     * 
     * @param params
     *            待签名消息
     * @param key
     *            密钥
     */
    public static String signBegMessage(String params, String key,
            String s_random) {
        return SignBegMsg(params, key, s_random);
    }

    /**
     * 获得初始化加密索引
     * 
     * @return
     */
    public static int getKeySeqIndex() {

        return getInitEncIndex();
    }

    /**
     * 签名初始化请求数据
     * 
     * @param params
     *            待加密消息
     * @param key_seq
     *            密钥编号
     */
    public static String signInitMessage(String params, int key_seq) {

        return SignInitMsg(params, key_seq);
    }

    /**
     * 使用密钥解密
     * 
     * @param inbuf
     *            加密数据
     * @param key_ab
     *            密钥
     * @return 解密后的数据
     */
    public static String decrypt(String inbuf, String key_ab) {
        String ret_bufj = null;
        int inLen;

        // A null inbuf throws NullPointerException here, and it is not caught.
        inLen = inbuf.length();
        ret_bufj = desDec(inbuf, inLen, key_ab);
        if (ret_bufj == null || "".equals(ret_bufj)) {
            DebugLog.logIfEnabled("DesProxy", "doDec()",
                    "decrypt failed!, in = " + inbuf);
            return null;
        }
        // trim() removes leading and trailing chars up to ' ' from the native output.
        ret_bufj = ret_bufj.trim();
        return ret_bufj;
    }

    /**
     * 데이타기록 파라미터를 제외한 다른 암호화상호통신데이타 해독작업
     * 
     * @param inbuf
     *            해독하여야 할 데이타
     * @param s_random
     *            해독key
     * @return 해독한 데이타
     */
    public static String decSignBegMessage(String inbuf, String key,
            String s_random) {
        String ret_bufj = null;

        ret_bufj = DecSignBegMsg(inbuf, key, s_random);

        return ret_bufj;
    }

    /**
     * 데이타기록 파라미터를 제외한 다른 암호화상호통신데이타 해독작업
     * 
     * @param inbuf
     *            해독하여야 할 데이타
     * @param key_seq
     *            해독key
     * @return 해독한 데이타
     */
    public static String decInitMessage(String inbuf, int key_seq) {

        return DecInitMsg(inbuf, key_seq);
    }

    /**
     * 데이타기록하기 위해 파라미터 해독
     * 
     * @param keyU
     *            해독key
     * @param inbuf
     *            해독하여야 할 데이타
     * @return 해독한 데이타
     */
    public static String decryptTranceParam(String keyU, String inbuf) {
    	// The key comes first here, unlike decrypt(inbuf, key).
    	String params = DecTranceParam(keyU, inbuf);
    	return params;
    }

    /**
     * key를 초기화하고 초기화key_seq을 반환해준다.
     * 
     * @return key_seq;
     */
    public static int initKeySeq() {
        return InitKey();
    }
}
