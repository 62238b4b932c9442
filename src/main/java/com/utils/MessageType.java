/*
 * Holds integer constants only: a game ID for each listed game from 1 to 26, and event codes from
 * 13521 to 13623, many grouped as start, loading, end and error stages of downloads, checks,
 * payment, login and registration. The 13xxx values are all distinct, so a code is told apart by
 * value alone. Inside that range 13619 is the only unused value, and game IDs 24 and 25 have no
 * constant.
 */
package com.utils;

public class MessageType {
	/**
	 * These six codes are scattered through the range rather than grouped, so check the whole
	 * class before giving a new constant a nearby number.
	 */
	public static final int MOBILE=13578;
	public static final int WIFI=13579;
	public static final int MJLISTRE=13602;
	public static final int TJLISTRE=13603;
	public static final int OVERPOP=13581;
	public static final int NETNULL=13577;
	
	//游戏ID参数
	public static final int GAME_1_LZDDZ=1;
	/**
	 * Game IDs equal the number in each constant's name, e.g. GAME_14_TJDDZ is 14, unlike the
	 * 13xxx codes.
	 */
	public static final int GAME_2_WHMJ_HZLZG=2;
	public static final int GAME_3_ZZSSS=3;
	public static final int GAME_4_DZPK=4;
	public static final int GAME_5_ERMJ=5;
	public static final int GAME_6_TJMJ=6;
	public static final int GAME_7_CHG=7;
	public static final int GAME_8_WHMJ_HZPZG=8;
	public static final int GAME_9_XLCH=9;
	public static final int GAME_10_BDX=10;
	public static final int GAME_11_KWX=11;
	public static final int GAME_12_SCMJ=12;
	public static final int GAME_13_ZLJ=13;
	public static final int GAME_14_TJDDZ=14;
	public static final int GAME_15_GDMJ=15;
	public static final int GAME_16_SHANXMJ=16;
	public static final int GAME_17_SSS=17;
	public static final int GAME_18_NN=18;
	public static final int GAME_19_XGKWX=19;
	public static final int GAME_20_DBD=20;
	public static final int GAME_21_HGMJ=21;
	public static final int GAME_22_SYKWX=22;
	public static final int GAME_23_SRMJ=23;
	/**
	 * The IDs jump from 23 to 26 here; no constant holds 24 or 25.
	 */
	public static final int GAME_26_JCMJ=26;

	public static final int DOWNSERVICE=13585;
	public static final int DOWNLOADIMGSTART=13586;
	public static final int DOWNLOADIMGEND=13587;
	public static final int DOWNLOADIMGERROR=13588;
	public static final int DUIHUAN2PAUSE=13584;
	public static final int YINLIANPOSE_START=13604;
	public static final int YINLIANPOSE_XML=13605;
	public static final int YINLIANPOSE_END=13606;
	public static final int YINLIANPOSE_ERROR=13607;
	/**
	 * CHECKLISTT_START and CHECKLISTT_END use 13608 and 13609, separate from CHECKLIST_START and
	 * CHECKLIST_END at 13600 and 13601, so the two spellings cannot stand in for each other.
	 */
	public static final int CHECKLISTT_START=13608;
	public static final int CHECKLISTT_END=13609;
	public static final int HUODONGPAUSE=13591;
	public static final int DOWNUSERNUM_START=13592;
	public static final int DOWNUSERNUM_LODING=13593;
	public static final int DOWNUSERNUM_END=13594;
	public static final int DOWNUSERNUM_ERROR=13595;
	public static final int DOWNUSERNUMFIRST_ERROR=13596;
	public static final int DOWNUSERNUMFIRST_START=13597;
	public static final int DOWNUSERNUMFIRST_LODING=13598;
	public static final int DOWNUSERNUMFIRST_END=13599;
	public static final int CHECKLIST_START = 13600;
	public static final int CHECKLIST_END = 13601;

	/**
	 * Values do not follow stage order here: DOWNIMAGE_END is 13530 and DOWNIMAGE_LODING is 13531,
	 * so stages cannot be compared by size.
	 */
	public static final int DOWNIMAGE_START=13529;
	public static final int DOWNIMAGE_LODING=13531;
	public static final int DOWNIMAGE_END=13530;
	public static final int DOWNIMAGE_ERROR=13532;
	
	public static final int LIAOTIAN_RETURN=13582;	
	public static final int PAYPAUSE=13583;
	public static final int INFORELOAD=13580;
	
	public static final int DUIHUAN_TYPE=13576;
	public static final int RETURN_DUIHUAN=13589;

	public static final int RETURN_HUODONG=13590;
	/**
	 * 13521 is the lowest of the 13xxx codes.
	 */
	public static final int ONLINELIST_START=13521;
	public static final int ONLINELIST_END=13522;

	public static final int ONLINELIST_ERROR=13523;
	
	public static final int DOWNAPK_START=13524;
	public static final int DOWNAPK_LODING=13525;
	public static final int DOWNAPK_END=13526;

	public static final int DOWNAPK_ERROR=13527;
	public static final int CHANGECURSOR=13528;
	
	public static final int DOWNLISTXML_START=13533;
	public static final int DOWNLISTXML_END=13535;
	public static final int DOWNLISTXML_LODING=13534;
	public static final int DOWNLISTXML_ERROR=13536;
	
	public static final int DOWNHALLXML_START=13537;
	public static final int DOWNHALLXML_LODING=13538;
	public static final int DOWNHALLXML_END=13539;
	public static final int DOWNHALLXML_ERROR=13540;
	
	public static final int DOWNUSERINFOXML_START=13541;
	public static final int DOWNUSERINFOXML_END=13542;
	public static final int DOWNUSERINFOXML_ERROR=13543;
	
	//获取登录信息xml
	public static final int LOGININFOXML_START=13544;
	public static final int LOGININFOXML_LODING=13545;
	public static final int LOGININFOXML_END=13546;
	public static final int LOGININFOXML_ERROR=13547;
	
	public static final int DOWNPAYLISTXML_START=13564;
	public static final int DOWNPAYLISTXML_ERROR=13567;
	public static final int DOWNPAYLISTXML_LODING=13565;
	public static final int DOWNPAYLISTXML_END=13566;
	public static final int CHECK_CARD=13568;
	public static final int CHECK_PAYVER_START=13569;
	public static final int CHECK_PAYVER_END=13570;
	public static final int CHECK_PAYVER_ERROR=13571;
	public static final int RETURN_GROUP=13572;
	public static final int AUTO_REGIST_START=13573;
	public static final int AUTO_REGIST_END=13574;
	public static final int AUTO_REGIST_ERROR=13575;

	/**
	 * The six INTENT codes run consecutively from 13548 to 13553 in declaration order.
	 */
	public static final int INTENT_WEBVIEW=13548;//webviewpay 跳转
	public static final int INTENT_PAYTYPE=13549;//payview跳转
	public static final int INTENT_MMPAY=13550; //mm计费跳转
	public static final int INTENT_VIPHTTP=13551;//viphttp计费页面跳转
	public static final int INTENT_DUIHUAN=13552;//兑换记录请求跳转
	public static final int INTENT_PAYACTIVITY=13553;//跳转到payactivity
	
	public static final int CHECK_USER_IS_EXIST=13554;//判断用户名是否已经存在
	public static final int CHECK_NICK_IS_EXIST=13555;//判断昵称是否已经存在
	public static final int GET_PHONEYZM=13556;//获取手机验证码
	public static final int SET_SEXANDHEAD=13557;//设置性别和头像
	public static final int REGISTUSER=13558;//注册新用户
	public static final int CHECK_PWD_NO=13559;//判断是否需要密码
	public static final int CHECK_PWD_YES=13560;//判断密码正确
	
	public static final int PAY_MM_BILL_FINISH=13561;// MMbilling结束

	public static final int USER_LIST_OK = 13562;
	public static final int USER_LIST_DEL= 13563;
	
    /**
     * LoginInfoXML_Start is 13614, a different value from LOGININFOXML_START at 13544, so names
     * that differ only in letter case style are not interchangeable.
     */
    public static final int LoginInfoXML_Start = 13614;//登录
    public static final int Intent_Pay_Return = 13613;//支付返回
    public static final int SETTIP =13615;//设置tip
    public static final int GETTOKEN_START =13616;//开始获取token
    public static final int GETTOKEN_END =13617;//结束获取token
    public static final int GETTOKEN_ERROR =13618;//获取token出错

    /**
     * The version-check group starts at 13620, leaving 13619 unassigned, and CHECK_VERSION_EREEOR
     * at 13623 is the highest code, so a new code fits at 13619 or above 13623.
     */
    public static final int CHECK_VERSION_START =13620;//检测版本
    public static final int CHECK_VERSION_LOADING=13621;//检测版本
    public static final int CHECK_VERSION_END =13622;//检测版本
    public static final int CHECK_VERSION_EREEOR =13623;//检测版本

    /**
     * The registration codes 13610 to 13612 fill the gap between CHECKLISTT_END at 13609 and
     * Intent_Pay_Return at 13613.
     */
    public static final int REGIST_START =13610;//注册接口
    public static final int REGIST_END =13611;//注册接口
    public static final int REGIST_ERROR =13612;//注册接口
}
