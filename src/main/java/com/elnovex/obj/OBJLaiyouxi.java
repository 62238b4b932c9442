/*
 * Holds app, device and SDK settings as one mutable object. Each private field has a getter and a
 * setter that read or write it directly, with no validation, copying or synchronization. Until a
 * setter runs, reference fields stay null and int fields stay 0, except sdk_mmHas, which starts at
 * -1. Because nothing is synchronized, a value written on one thread needs outside synchronization
 * before another thread can reliably see it.
 */
package com.elnovex.obj;

import android.widget.AbsListView;
import android.widget.Gallery;

/**
 * 装载对象
 */
public class OBJLaiyouxi
{
	/**
	 * Nothing in this class fills the app fields, so they hold only what a caller stores.
	 */
	private String app_Name;
	/**
	 * The version is kept twice, as an int code and a string name, and the class never keeps the
	 * two in step.
	 */
	private int app_verCode;
	private String app_verName;
	private String app_packageName;
	/**
	 * Device identifiers are plain strings taken as given: no format or length check is made, and
	 * null is accepted.
	 */
	private String phone_IMSI;
	private String phone_IMEI;
	/**
	 * This stays 0 until set, so a stored 0 and a value that was never set look the same to
	 * getPhone_providersID.
	 */
	private int phone_providersID;
	private String phone_providersName;
	/**
	 * The screen size is stored as the caller measured it, and the class does not swap height and
	 * width on rotation, so the values reflect whatever orientation they were read in.
	 */
	private int phone_heightPixels;
	private int phone_widthPixels;
	private String phone_macAdd;
	private String phone_Model;
	private String phone_UUID;
	/**
	 * The SDK version is kept as a string, so numeric comparisons need parsing first: compared as
	 * text, "19" sorts before "8".
	 */
	private String phone_VERSION_SDK;
	/**
	 * Layout params are held by reference and the getters return the stored object, so a change
	 * made through any holder is seen by all of them.
	 */
	private Gallery.LayoutParams juese_param;
	/**
	 * Each param type follows the container it is applied in: Gallery.LayoutParams for Gallery
	 * items, AbsListView.LayoutParams for list or grid items.
	 */
	private AbsListView.LayoutParams payCoin_Param;
	private AbsListView.LayoutParams payType_Param;
	private int sdk_packageid;
	/**
	 * These switches are strings rather than booleans, so tests must use equals and handle null,
	 * and this class gives no meaning to any particular value.
	 */
	private String sdk_isCname;
	private String sdk_isCnick;
	private String sdk_isCpwd;
	private String sdk_isMore;
	private String sdk_isThird;
	private String sdk_isExit;
	private String sdk_isTool;
	/**
	 * Starting at -1 lets callers tell an unset value from 0, which is what an int field left
	 * uninitialised would read as.
	 */
	private int sdk_mmHas = -1;
	private String sdk_isAccountLevelUp;
	
	private String sdk_isSetting;//是否设置
	private String sdk_isBindID;//是否绑定身份证
	private String sdk_isBindPhone;//是否绑定手机
	private String sdk_sp2;//运营商sp
	/**
	 * sdk_qdid and sdk_qdid2 are ints while sdk_sp and sdk_sp2 are strings, and the class converts
	 * between none of them, so callers must keep the matching types.
	 */
	private int sdk_qdid2;//运营商渠道id
	private String sdk_shareAppid;//微信分享id
	private int sdk_qdid;//渠道id
	private String sdk_sp; //计费上传的渠道ID
	private String sdk_defualtPay;//默认计费方式
	private String sdk_payType;//游戏开启的计费方式
	private String sdk_vGameid;//验证GAMEID
	private String sdk_isHallGame;//是否大厅
	private String sdk_logType;  //登陆类型
	private String sdk_talkingdataId;  //talkingdataId
	private String sdk_startType;//游戏启动形式
	private String sdk_sdName;  //SD卡名称
	private String sdk_mmAppid;  //Appid
	private String sdk_mmAppkey; //Appkey
	private String sdk_wxAppid;  //微信的Appid
	private String sdk_wxCpid; //商户号
	private String sdk_unCompany; //公司名称
	private String sdk_unComphone;//公司电话
	private String sdk_unCpcode; //计费Code
	private String sdk_unCpid; //Appid
	private String sdk_unCpkey;//Key
	private String sdk_unCpqdid; //渠道ID
	/**
	 * Nine general string slots that this class gives no meaning; each has its own getter and
	 * setter rather than sharing an array.
	 */
	private String sdk_arr1;
	private String sdk_arr2;
	private String sdk_arr3;
	private String sdk_arr4;
	private String sdk_arr5;
	private String sdk_arr6;
	private String sdk_arr7;
	private String sdk_arr8;
	private String sdk_arr9;
	
	/**
	 * The accessors are not in field order: the commented sdk_ fields come first, and those for
	 * sdk_shareAppid, sdk_sp2, sdk_qdid2, sdk_talkingdataId and sdk_startType sit at the end.
	 */
	public String getSdk_isSetting() {
		return sdk_isSetting;
	}
	public void setSdk_isSetting(String sdk_isSetting) {
		this.sdk_isSetting = sdk_isSetting;
	}
	public String getSdk_isBindID() {
		return sdk_isBindID;
	}
	public void setSdk_isBindID(String sdk_isBindID) {
		this.sdk_isBindID = sdk_isBindID;
	}
	public String getSdk_isBindPhone() {
		return sdk_isBindPhone;
	}
	public void setSdk_isBindPhone(String sdk_isBindPhone) {
		this.sdk_isBindPhone = sdk_isBindPhone;
	}
	/**
	 * The setters store whatever they are given, so a zero or negative id is kept as is, because
	 * no range is enforced.
	 */
	public int getSdk_qdid() {
		return sdk_qdid;
	}
	public void setSdk_qdid(int sdk_qdid) {
		this.sdk_qdid = sdk_qdid;
	}
	public String getSdk_sp() {
		return sdk_sp;
	}
	public void setSdk_sp(String sdk_sp) {
		this.sdk_sp = sdk_sp;
	}
	public String getSdk_defualtPay() {
		return sdk_defualtPay;
	}
	public void setSdk_defualtPay(String sdk_defualtPay) {
		this.sdk_defualtPay = sdk_defualtPay;
	}
	public String getSdk_payType() {
		return sdk_payType;
	}
	public void setSdk_payType(String sdk_payType) {
		this.sdk_payType = sdk_payType;
	}
	public String getSdk_vGameid() {
		return sdk_vGameid;
	}
	public void setSdk_vGameid(String sdk_vGameid) {
		this.sdk_vGameid = sdk_vGameid;
	}
	public String getSdk_isHallGame() {
		return sdk_isHallGame;
	}
	public void setSdk_isHallGame(String sdk_isHallGame) {
		this.sdk_isHallGame = sdk_isHallGame;
	}
	public String getSdk_logType() {
		return sdk_logType;
	}
	public void setSdk_logType(String sdk_logType) {
		this.sdk_logType = sdk_logType;
	}
	public String getSdk_sdName() {
		return sdk_sdName;
	}
	public void setSdk_sdName(String sdk_sdName) {
		this.sdk_sdName = sdk_sdName;
	}
	public String getSdk_mmAppid() {
		return sdk_mmAppid;
	}
	public void setSdk_mmAppid(String sdk_mmAppid) {
		this.sdk_mmAppid = sdk_mmAppid;
	}
	public String getSdk_mmAppkey() {
		return sdk_mmAppkey;
	}
	public void setSdk_mmAppkey(String sdk_mmAppkey) {
		this.sdk_mmAppkey = sdk_mmAppkey;
	}
	public String getSdk_wxAppid() {
		return sdk_wxAppid;
	}
	public void setSdk_wxAppid(String sdk_wxAppid) {
		this.sdk_wxAppid = sdk_wxAppid;
	}
	public String getSdk_wxCpid() {
		return sdk_wxCpid;
	}
	public void setSdk_wxCpid(String sdk_wxCpid) {
		this.sdk_wxCpid = sdk_wxCpid;
	}
	public String getSdk_unCompany() {
		return sdk_unCompany;
	}
	public void setSdk_unCompany(String sdk_unCompany) {
		this.sdk_unCompany = sdk_unCompany;
	}
	public String getSdk_unComphone() {
		return sdk_unComphone;
	}
	public void setSdk_unComphone(String sdk_unComphone) {
		this.sdk_unComphone = sdk_unComphone;
	}
	public String getSdk_unCpcode() {
		return sdk_unCpcode;
	}
	public void setSdk_unCpcode(String sdk_unCpcode) {
		this.sdk_unCpcode = sdk_unCpcode;
	}
	public String getSdk_unCpid() {
		return sdk_unCpid;
	}
	public void setSdk_unCpid(String sdk_unCpid) {
		this.sdk_unCpid = sdk_unCpid;
	}
	public String getSdk_unCpkey() {
		return sdk_unCpkey;
	}
	public void setSdk_unCpkey(String sdk_unCpkey) {
		this.sdk_unCpkey = sdk_unCpkey;
	}
	public String getSdk_unCpqdid() {
		return sdk_unCpqdid;
	}
	public void setSdk_unCpqdid(String sdk_unCpqdid) {
		this.sdk_unCpqdid = sdk_unCpqdid;
	}
	public String getSdk_arr1() {
		return sdk_arr1;
	}
	public void setSdk_arr1(String sdk_arr1) {
		this.sdk_arr1 = sdk_arr1;
	}
	public String getSdk_arr2() {
		return sdk_arr2;
	}
	public void setSdk_arr2(String sdk_arr2) {
		this.sdk_arr2 = sdk_arr2;
	}
	public String getSdk_arr3() {
		return sdk_arr3;
	}
	public void setSdk_arr3(String sdk_arr3) {
		this.sdk_arr3 = sdk_arr3;
	}
	public String getSdk_arr4() {
		return sdk_arr4;
	}
	public void setSdk_arr4(String sdk_arr4) {
		this.sdk_arr4 = sdk_arr4;
	}
	public String getSdk_arr5() {
		return sdk_arr5;
	}
	public void setSdk_arr5(String sdk_arr5) {
		this.sdk_arr5 = sdk_arr5;
	}
	public String getSdk_arr6() {
		return sdk_arr6;
	}
	public void setSdk_arr6(String sdk_arr6) {
		this.sdk_arr6 = sdk_arr6;
	}
	public String getSdk_arr7() {
		return sdk_arr7;
	}
	public void setSdk_arr7(String sdk_arr7) {
		this.sdk_arr7 = sdk_arr7;
	}
	public String getSdk_arr8() {
		return sdk_arr8;
	}
	public void setSdk_arr8(String sdk_arr8) {
		this.sdk_arr8 = sdk_arr8;
	}
	public String getSdk_arr9() {
		return sdk_arr9;
	}
	public void setSdk_arr9(String sdk_arr9) {
		this.sdk_arr9 = sdk_arr9;
	}
	public String getApp_Name()
	{
		return app_Name;
	}
	public void setApp_Name(String app_Name)
	{
		this.app_Name = app_Name;
	}
	public int getApp_verCode()
	{
		return app_verCode;
	}
	public void setApp_verCode(int app_verCode)
	{
		this.app_verCode = app_verCode;
	}
	public String getApp_verName()
	{
		return app_verName;
	}
	public void setApp_verName(String app_verName)
	{
		this.app_verName = app_verName;
	}
	public String getApp_packageName() 
	{
		return app_packageName;
	}
	public void setApp_packageName(String app_packageName)
	{
		this.app_packageName = app_packageName;
	}
	public String getPhone_IMSI()
	{
		return phone_IMSI;
	}
	public void setPhone_IMSI(String phone_IMSI) 
	{
		this.phone_IMSI = phone_IMSI;
	}
	public String getPhone_IMEI()
	{
		return phone_IMEI;
	}
	public void setPhone_IMEI(String phone_IMEI)
	{
		this.phone_IMEI = phone_IMEI;
	}
	public int getPhone_providersID()
	{
		return phone_providersID;
	}
	public void setPhone_providersID(int phone_providersID)
	{
		this.phone_providersID = phone_providersID;
	}
	public String getPhone_providersName() 
	{
		return phone_providersName;
	}
	public void setPhone_providersName(String phone_providersName) 
	{
		this.phone_providersName = phone_providersName;
	}
	/**
	 * This returns 0 if the height was never set, so multiplying it by any fraction gives 0 rather
	 * than an error.
	 */
	public int getPhone_heightPixels() 
	{
		return phone_heightPixels;
	}
	public void setPhone_heightPixels(int phone_heightPixels) 
	{
		this.phone_heightPixels = phone_heightPixels;
	}
	public int getPhone_widthPixels() 
	{
		return phone_widthPixels;
	}
	public void setPhone_widthPixels(int phone_widthPixels)
	{
		this.phone_widthPixels = phone_widthPixels;
	}
	public String getPhone_macAdd() 
	{
		return phone_macAdd;
	}
	public void setPhone_macAdd(String phone_macAdd)
	{
		this.phone_macAdd = phone_macAdd;
	}
	public String getPhone_Model()
	{
		return phone_Model;
	}
	public void setPhone_Model(String phone_Model)
	{
		this.phone_Model = phone_Model;
	}
	public String getPhone_UUID()
	{
		return phone_UUID;
	}
	public void setPhone_UUID(String phone_UUID) 
	{
		this.phone_UUID = phone_UUID;
	}
	public String getPhone_VERSION_SDK()
	{
		return phone_VERSION_SDK;
	}
	public void setPhone_VERSION_SDK(String phone_VERSION_SDK) 
	{
		this.phone_VERSION_SDK = phone_VERSION_SDK;
	}
	public Gallery.LayoutParams getJuese_param() 
	{
		return juese_param;
	}
	/**
	 * Passing null clears the stored params, and the getter then returns null.
	 */
	public void setJuese_param(Gallery.LayoutParams juese_param) 
	{
		this.juese_param = juese_param;
	}
	public AbsListView.LayoutParams getPayCoin_Param() {
		return payCoin_Param;
	}
	public void setPayCoin_Param(AbsListView.LayoutParams payCoin_Param) {
		this.payCoin_Param = payCoin_Param;
	}
	public AbsListView.LayoutParams getPayType_Param() {
		return payType_Param;
	}
	public void setPayType_Param(AbsListView.LayoutParams payType_Param) {
		this.payType_Param = payType_Param;
	}
	public int getSdk_packageid() 
	{
		return sdk_packageid;
	}
	public void setSdk_packageid(int sdk_packageid) 
	{
		this.sdk_packageid = sdk_packageid;
	}
	public String getSdk_isCname() 
	{
		return sdk_isCname;
	}
	public void setSdk_isCname(String sdk_isCname) 
	{
		this.sdk_isCname = sdk_isCname;
	}
	public String getSdk_isCnick()
	{
		return sdk_isCnick;
	}
	public void setSdk_isCnick(String sdk_isCnick) 
	{
		this.sdk_isCnick = sdk_isCnick;
	}
	public String getSdk_isCpwd() 
	{
		return sdk_isCpwd;
	}
	public void setSdk_isCpwd(String sdk_isCpwd)
	{
		this.sdk_isCpwd = sdk_isCpwd;
	}
	public String getSdk_isMore() 
	{
		return sdk_isMore;
	}
	public void setSdk_isMore(String sdk_isMore) 
	{
		this.sdk_isMore = sdk_isMore;
	}
	public String getSdk_isThird() 
	{
		return sdk_isThird;
	}
	public void setSdk_isThird(String sdk_isThird)
	{
		this.sdk_isThird = sdk_isThird;
	}
	public String getSdk_isExit() 
	{
		return sdk_isExit;
	}
	public void setSdk_isExit(String sdk_isExit)
	{
		this.sdk_isExit = sdk_isExit;
	}
	public String getSdk_isTool() 
	{
		return sdk_isTool;
	}
	public void setSdk_isTool(String sdk_isTool)
	{
		this.sdk_isTool = sdk_isTool;
	}
	/**
	 * mm包标记，初始值为 -1
	 **/
	public int getSdk_mmHas() {
		return sdk_mmHas;
	}
	
	/**
	 * This accepts any int, including -1, which restores the unset marker, and no check ties it to
	 * the other sdk_mm fields.
	 */
	public void setSdk_mmHas(int sdk_mmHas) {
		this.sdk_mmHas = sdk_mmHas;
	}
	
	public String getSdk_isAccountLevelUp() {
		return sdk_isAccountLevelUp;
	}
	
	public void setSdk_isAccountLevelUp(String sdk_isAccountLevelUp) {
		this.sdk_isAccountLevelUp = sdk_isAccountLevelUp;
	}
	public String getSdk_shareAppid() {
		return sdk_shareAppid;
	}
	public void setSdk_shareAppid(String sdk_shareAppid) {
		this.sdk_shareAppid = sdk_shareAppid;
	}
	public String getSdk_sp2() {
		return sdk_sp2;
	}
	public void setSdk_sp2(String sdk_sp2) {
		this.sdk_sp2 = sdk_sp2;
	}
	public int getSdk_qdid2() {
		return sdk_qdid2;
	}
	public void setSdk_qdid2(int sdk_qdid2) {
		this.sdk_qdid2 = sdk_qdid2;
	}
	public String getSdk_talkingdataId() {
		return sdk_talkingdataId;
	}
	public void setSdk_talkingdataId(String sdk_talkingdataId) {
		this.sdk_talkingdataId = sdk_talkingdataId;
	}
	public String getSdk_startType() {
		return sdk_startType;
	}
	/**
	 * The class overrides none of equals, hashCode or toString, so two instances with equal fields
	 * still compare unequal and print as type plus hash.
	 */
	public void setSdk_startType(String sdk_startType) {
		this.sdk_startType = sdk_startType;
	}
	
}
