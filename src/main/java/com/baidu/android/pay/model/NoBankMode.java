/*
 * Models a choice among non-bank payment operators, each listed in display with its own
 * denominations and fees. A caller runs init with a context, the total amount and the pay mode. In
 * SMS mode init first points selectedOPos at the operator matching the SIM's carrier. It then lets
 * each Operator pick its smallest denomination that covers the total plus fee, and Base64-decode
 * its nolen and pwdlen once. Later getters read display[selectedOPos] and that operator's
 * selectedValue, so getSelectedFaceValue, getNolen and getPwdlen return null until init has run.
 */
package com.baidu.android.pay.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.pay.data.OperatorNameStore;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.codec.Base64;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NoBankMode implements Serializable {

	private static final long serialVersionUID = -2051109091668501932L;

	/**
	 * NONE means no subscriber id could be read; UNKONW means one was read but its prefix matched
	 * no known carrier.
	 */
	public static final int OPERATOR_NONE = -1;
	public static final int OPERATOR_UNKONW = -2;

	/**
	 * These codes are compared with Operator.ctype to find a carrier's entry in display.
	 */
	public static final int OPERATOR_UNICOM = 6002;// 联通
	public static final int OPERATOR_MOBILE = 6001;// 移动
	public static final int OPERATOR_TELECOM = 6003;// 电信

	/**
	 * One denomination; fee is added to the total when checking coverage and subtracted from
	 * faceValue for the usable amount, while bonus is not read here.
	 */
	public static class FaceValue implements Serializable {
		private static final long serialVersionUID = -766895678738244491L;
		public long faceValue;
		public long bonus;
		public long fee;
	}

	public static class Operator implements Serializable {
		private static final long serialVersionUID = -4281245084200881684L;
		public FaceValue[] amount;
		public int ctype;
		public String cinfo;
		public String cname;
		public String cnorule;
		public String nolen;
		public String pwdlen;
		/**
		 * Decoded text of nolen and pwdlen, filled by init and returned by getNolen and getPwdlen.
		 */
		private String tmp_nolen;
		private String tmp_pwdlen;
		public String cpwdrule;
		// 外部有选择就由外部选择，否则 init 时取最小可用面额
		private long selectedValue = 0;


		/**
		 * Keeps, in array order, each face value at least total_amount plus its own fee, with an
		 * empty or null total counted as zero. With faces 50 (fee 2) and 100 (fee 3) and total
		 * "49": 50 < 51 is dropped, 100 >= 52 is kept, giving [100]. A non-numeric total makes the
		 * BigDecimal constructor throw NumberFormatException.
		 */
		public long[] getFaceArrayValues(String total_amount) {
			List<Long> values = new ArrayList<Long>();
			for (int i = 0; i < amount.length; i++) {
				BigDecimal faceBig = new BigDecimal(amount[i].faceValue);
				BigDecimal feeBig = new BigDecimal(amount[i].fee);
				BigDecimal totalValue = new BigDecimal(0);
				if (!TextUtils.isEmpty(total_amount)) {
					totalValue = new BigDecimal(total_amount);
				}
				// compareTo is -1 only when face is smaller, so any other result means face >=
				// total + fee.
				if (faceBig.compareTo(totalValue.add(feeBig)) != -1) { // face >=total+fee
					values.add(amount[i].faceValue);
				}
			}

			long[] retValues = new long[values.size()];
			for (int i = 0; i < values.size(); i++) {
				retValues[i] = values.get(i);
			}
			return retValues;
		}

		/**
		 * Returns the largest face minus fee; it starts at 0, so an empty array or only negative
		 * nets give 0.
		 */
		public long getMaxFaceValue() {
			long maxFaceValue = 0;
			for (FaceValue fiv : amount) {
				if ((fiv.faceValue - fiv.fee) > maxFaceValue)
					maxFaceValue = (fiv.faceValue - fiv.fee);
			}
			LogUtil.logd(getcName() + "最大面额减去手续费=" + maxFaceValue);
			return maxFaceValue;
		}

		/**
		 * Returns the first denomination whose face equals selectedValue, or null when none does,
		 * as with 0 or the -1 init sets when nothing qualifies.
		 */
		public FaceValue getSelectedFaceValue() {
			FaceValue fiv = null;
			for (FaceValue f : amount) {
				if (selectedValue == f.faceValue) {
					fiv = f;
					return fiv;
				}
			}
			LogUtil.logd("无可用面额 selectedValue =" + selectedValue);
			return fiv;
		}

		/**
		 * Any value is stored; only non-negative ones are logged.
		 */
		public void setSelectedValue(long mSelectedValue) {
			if (mSelectedValue >= 0) {
				LogUtil.logd("选择面值:" + mSelectedValue);
			}
			this.selectedValue = mSelectedValue;
		}

		public long getSelectedValue() {
			return selectedValue;
		}

		/**
		 * Does nothing but log when amount is null. Otherwise it fills an empty cname from
		 * OperatorNameStore by ctype, then picks the smallest eligible face. With total "48",
		 * faces 50 (fee 2) and 100 (fee 3) both qualify, and 50 is chosen.
		 */
		public void init(String total_amount) {
			if (amount != null) {
				if (TextUtils.isEmpty(cname)) {
					LogUtil.logd("ctype=" + ctype + "#cname为空，从本地取");
					cname = OperatorNameStore.getInstance().getOperatorName(ctype);
				}
				LogUtil.logd("ctype=" + ctype + "#cName=" + cname + "#cnorule="
						+ cnorule + "#cpwdrule=" + cpwdrule + "#cinfo=" + cinfo);
				// 选择满足金额加手续费的最小面额
				long tmpValue = -1;
				// Smallest eligible face seen so far; tmpValue copies it but stays -1 when no face
				// qualifies.
				long tmpMinFaceValue=Long.MAX_VALUE;
				for (FaceValue fiv : amount) {
					BigDecimal faceBig = new BigDecimal(fiv.faceValue);
					BigDecimal totalValue = new BigDecimal(0);
					if (!TextUtils.isEmpty(total_amount)) {
						totalValue = new BigDecimal(total_amount);
					}
					if (faceBig.compareTo(totalValue.add(new BigDecimal(
							fiv.fee))) != -1 && fiv.faceValue<tmpMinFaceValue) {
						tmpMinFaceValue=fiv.faceValue;
						tmpValue = fiv.faceValue;
					}
					LogUtil.logd("ctype=" + ctype + "#cName=" + cname + "#面值="
							+ fiv.faceValue + "#手续费=" + fiv.fee);
				}

				LogUtil.errord("selectedValue==" + selectedValue + "#"
						+ tmpValue);
				// Zero means nothing chosen yet; any non-zero value, including -1 left by an
				// earlier init, is kept.
				if (selectedValue == 0)
					// 未选择时取最小可用面额
					selectedValue = tmpValue;

				// Decoding errors are caught and logged so init still finishes; the cached text
				// then stays empty and is tried again on the next init.
				try {
					// Decodes only while the cached text is empty, so repeated init calls reuse
					// it; new String uses the platform default charset.
					if (TextUtils.isEmpty(tmp_nolen)
							&& !TextUtils.isEmpty(nolen)) {
						byte[] nolenBytes = Base64.decode(nolen);
						if (nolenBytes != null) {
							tmp_nolen = new String(nolenBytes);
							LogUtil.logd("tmp_nolen = " + tmp_nolen);
						}
					}
					if (TextUtils.isEmpty(tmp_pwdlen)
							&& !TextUtils.isEmpty(pwdlen)) {
						byte[] pwdlenBytes = Base64.decode(pwdlen);
						if (pwdlenBytes != null) {
							tmp_pwdlen = new String(pwdlenBytes);
							LogUtil.logd("tmp_pwdlen = " + tmp_pwdlen);
						}
					}
				} catch (Exception e) {
					LogUtil.logd("err = " + e.getMessage());
					e.printStackTrace();
				}

				if (selectedValue > 0) {
					LogUtil.errord("最有效的面额 =" + selectedValue);
				} else {
					LogUtil.errord("没有效的面额");
				}
			} else {
				LogUtil.errord("amount====null");
			}
		}

		public int getcType() {
			return ctype;
		}

		public String getcName() {
			return cname;
		}

		public String getNolen() {
			return tmp_nolen;
		}

		public String getPwdlen() {
			return tmp_pwdlen;
		}

	}

	public int status;
	public Operator[] display;
	public String total_amount;
	public DirectPayPostInfo post_info;

	
	 /**
	  * Index into display of the chosen operator; starts at 0 and is changed here only by
	  * setDefaultSmsSelect.
	  */
	 public  int selectedOPos = 0;
	
	/**
	 * Matches the subscriber id's leading network code. A null or empty id gives NONE, 46000 or
	 * 46002 gives MOBILE, 46001 UNICOM, 46003 TELECOM, and anything else UNKONW.
	 */
	public static int getSystemOperator(Context context) {
		String IMSI = ((TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		int ret = OPERATOR_UNKONW;

		if (!TextUtils.isEmpty(IMSI)) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ret = OPERATOR_MOBILE;// 因为移动网络编号46000  
				LogUtil.logd("中国移动的卡imsi=" + IMSI);
			} else if (IMSI.startsWith("46001")) {
				ret = OPERATOR_UNICOM;//因为联通网络编号46001  
				LogUtil.logd("中国联通的卡imsi=" + IMSI);
			} else if (IMSI.startsWith("46003")) {
				ret = OPERATOR_TELECOM;//因为电信网络编号46003  
				LogUtil.logd(" 中国电信的卡imsi=" + IMSI);
			} else {
				ret = OPERATOR_UNKONW;
				LogUtil.logd(" 未知的卡imsi=" + IMSI);
			}
		} else {
			ret = OPERATOR_NONE;
			LogUtil.logd("木有找到SIM卡");
		}

		return ret;
	}

	/**
	 * A negative carrier code falls back to MOBILE, then the first operator with that ctype is
	 * chosen. With SIM 46001 and display ctypes [6001, 6002], the position becomes 1. If no
	 * operator matches, selectedOPos keeps its previous value.
	 */
	private void setDefaultSmsSelect(Context context) {
		int MobileType = getSystemOperator(context);
		if (MobileType < 0) {
			MobileType = OPERATOR_MOBILE;
		}

		int j = 0;
		for (Operator operator : display) {
			if (operator.ctype == MobileType) {
				selectedOPos = j;
				break;
			}
			j++;
		}

	}

	/**
	 * Largest usable value over all operators; 0 when display is empty.
	 */
	public long getMaxFaceValue() {
		long maxFaceValue = 0;
		for (Operator operator : display) {
			long mValue = operator.getMaxFaceValue();
			if (mValue > maxFaceValue) {
				maxFaceValue = mValue;
			}
		}

		LogUtil.logd("最后获取的最大面额=" + maxFaceValue);
		return maxFaceValue;
	}

	/**
	 * Returns names parallel to display, substituting fixed placeholder text for an empty cname.
	 */
	public String[] getOperatorArryNames() {
		String[] names = new String[display.length];
		for (int i = 0; i < display.length; i++) {
			if (TextUtils.isEmpty(display[i].cname)) {
				names[i] = "未知账号";
				LogUtil.errord("天天，不来这样的好吗");
			} else {
				names[i] = display[i].cname;
			}

		}
		return names;
	}

	/**
	 * Returns null when selectedOPos is at or past the end of display.
	 */
	public Operator getSelectedOperator() {
		Operator mOperator = null;
		if (selectedOPos < display.length) {
			mOperator = display[selectedOPos];
		} else {
			LogUtil.errord("错误的选项 请查看代码 selectedPos =" + selectedOPos);
		}
		return mOperator;
	}

	/**
	 * Never returns null; a missing operator or name yields an empty string.
	 */
	public String getSelectedOperatorName() {
		String operatorName = "";
		Operator operator = getSelectedOperator();
		if (operator != null) {
			operatorName = operator.getcName();
		}
		if (operatorName == null)
			operatorName = "";
		return operatorName;
	}

	/**
	 * Only SMS mode picks a default operator, and it does so before the operators are initialised;
	 * every operator gets the same total.
	 */
	public void init(Context context,String total_amount ,int cardId ) {
	 

		if (cardId == PayMode.MODE_SMS) {
			setDefaultSmsSelect(context);
		}
		for (Operator operator : display) {
			operator.init(total_amount);
		}
	}

}
