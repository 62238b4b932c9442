package com.altezo;

public final class R {


	public static final class string {
		public static final int sapi_phone_registed = 0x7f090113;
		public static final int sapi_pw = 0x7f0900fc;
        public static final int sapi_re_tip = 0x7f090101;
        public static final int sapi_re_tip_land = 0x7f090102;
        
        public static final int sapi_regist_success = 0x7f090124;
        public static final int sapi_register_title = 0x7f0900f8;
        public static final int sapi_registing = 0x7f090125;
        public static final int sapi_reing = 0x7f090112;
        public static final int sapi_smscode = 0x7f09012a;
        public static final int sapi_smscode_error = 0x7f090122;
        public static final int sapi_smscode_expired = 0x7f090121;
        public static final int sapi_smscode_resent = 0x7f090120;
        public static final int sapi_smscode_resent_after_60s = 0x7f09011f;
        public static final int sapi_smscode_tip = 0x7f090129;
        public static final int sapi_smscode_too_much = 0x7f09011b;
        public static final int sapi_social_loading_error_refresh = 0x7f090131;
        public static final int sapi_social_loading_refresh = 0x7f090133;
        public static final int sapi_social_start_title = 0x7f090132;
        public static final int sapi_unknown_error = 0x7f0900f6;
        public static final int sapi_username_exist = 0x7f090123;
        public static final int sapi_username_format_error = 0x7f090107;
        public static final int sapi_username_not_exists = 0x7f090106;
        public static final int sapi_username_or_phone = 0x7f090134;
        public static final int sapi_verify = 0x7f0900fd;
        public static final int sapi_verify_null = 0x7f090116;
        public static final int sapi_verifycode_hint = 0x7f09010f;
        public static final int sapi_verifycode_input_error = 0x7f090109;
        public static final int sapi_verifycode_input_error2 = 0x7f09010a;
        public static final int sapi_weak_password = 0x7f09011d;
        
        public static final int sellerHint = 0x7f0902d4;
        public static final int setnetwork = 0x7f0902f9;
        public static final int show_all = 0x7f090302;
        public static final int shuru_kami = 0x7f0902de;
        public static final int shuru_mail = 0x7f0902ca;
        public static final int shuru_name = 0x7f0902cb;
        public static final int shuru_pwd = 0x7f0902cc;
        public static final int signTypeHint = 0x7f0902db;
        public static final int subjectHint = 0x7f0902d6;
        public static final int success = 0x7f0902b3;
        public static final int surplusmoney = 0x7f0902f2;
        public static final int tell = 0x7f0902f4;
        public static final int text1 = 0x7f090296;
        public static final int text2 = 0x7f090297;
        public static final int text3 = 0x7f090298;
        public static final int text4 = 0x7f090299;
        public static final int text5 = 0x7f09029a;
        public static final int text6 = 0x7f09029b;
        public static final int text7 = 0x7f09029c;
        public static final int text8 = 0x7f09029d;
        public static final int textOff = 0x7f0902bb;
        public static final int textOn = 0x7f0902ba;
        public static final int total_feeHint = 0x7f0902d8;
        public static final int transaction = 0x7f0902ea;
        public static final int unity_exit = 0x7f090303;
        public static final int unity_exit_no = 0x7f090305;
        public static final int unity_exit_yes = 0x7f090304;
        public static final int update_hint = 0x7f0902c9;
        public static final int update_setting = 0x7f0902c6;
        public static final int update_title = 0x7f0902c5;
        public static final int upomp_bypay_accountmain_email = 0x7f0901e1;
        public static final int upomp_bypay_accountmain_myinfo = 0x7f0901df;
        public static final int upomp_bypay_accountmain_username = 0x7f0901e0;
        public static final int upomp_bypay_accountmainactivity_header = 0x7f0901de;
        public static final int upomp_bypay_addcard = 0x7f0901bc;
        public static final int upomp_bypay_addcard_binduser = 0x7f0901e2;
        public static final int upomp_bypay_addcard_cvn2 = 0x7f0901e3;
        public static final int upomp_bypay_addcard_selectdefultcard = 0x7f0901e4;
        public static final int upomp_bypay_affirm = 0x7f0901c4;
        public static final int upomp_bypay_affirmchangedefultcard = 0x7f0901d2;
        public static final int upomp_bypay_affirmremovecard = 0x7f0901d0;
        public static final int upomp_bypay_backnum = 0x7f0901c3;
        public static final int upomp_bypay_balance = 0x7f0901d7;
        public static final int upomp_bypay_balanceresult_balance = 0x7f0901e5;
        public static final int upomp_bypay_balanceresult_balancefail = 0x7f0901e7;
        public static final int upomp_bypay_balanceresult_balancenumber = 0x7f0901e8;
        public static final int upomp_bypay_balanceresult_balancesucceed = 0x7f0901e6;
        public static final int upomp_bypay_balanceresult_yuan = 0x7f0901e9;
        public static final int upomp_bypay_bankrestlt_cardid = 0x7f0901ec;
        public static final int upomp_bypay_bankrestlt_continuebank = 0x7f0901ed;
        public static final int upomp_bypay_bankrestlt_fail = 0x7f0901eb;
        public static final int upomp_bypay_bankrestlt_succeed = 0x7f0901ea;
        public static final int upomp_bypay_cancel = 0x7f0901ca;
        public static final int upomp_bypay_carddialog_seecardinfo = 0x7f090256;
        public static final int upomp_bypay_carddialog_select = 0x7f090255;
        public static final int upomp_bypay_cardinfo = 0x7f0901f1;
        public static final int upomp_bypay_cardinfo_cardid = 0x7f0901f3;
        public static final int upomp_bypay_cardinfo_hint1 = 0x7f0901ee;
        public static final int upomp_bypay_cardinfo_hint2 = 0x7f0901ef;
        public static final int upomp_bypay_cardinfo_issuercard = 0x7f0901f2;
        public static final int upomp_bypay_cardinfo_removecardsucceed = 0x7f0901f0;
        public static final int upomp_bypay_cardmain_hint1 = 0x7f0901fd;
        public static final int upomp_bypay_cardmain_hint2 = 0x7f0901fe;
        public static final int upomp_bypay_cardmain_norelevancecard = 0x7f0901fc;
        public static final int upomp_bypay_cardmain_relevancecard = 0x7f0901fb;
        public static final int upomp_bypay_cardmainactivity_cancelbanksucced = 0x7f0901f6;
        public static final int upomp_bypay_cardmainactivity_cardid = 0x7f0901f9;
        public static final int upomp_bypay_cardmainactivity_cardtype = 0x7f0901f8;
        public static final int upomp_bypay_cardmainactivity_close = 0x7f0901fa;
        public static final int upomp_bypay_cardmainactivity_defultcard = 0x7f0901f5;
        public static final int upomp_bypay_cardmainactivity_firstlogin = 0x7f0901f4;
        public static final int upomp_bypay_cardmainactivity_issuedcard = 0x7f0901f7;
        public static final int upomp_bypay_cardmanage = 0x7f0901c7;
        public static final int upomp_bypay_cardtype = 0x7f0901cc;
        public static final int upomp_bypay_cardunknown = 0x7f0901ce;
        public static final int upomp_bypay_changedefultcard = 0x7f0901d1;
        public static final int upomp_bypay_changepswsucceed = 0x7f0901d8;
        public static final int upomp_bypay_checkcode = 0x7f0901c1;
        public static final int upomp_bypay_creditcard = 0x7f0901a7;
        public static final int upomp_bypay_date = 0x7f0901be;
        public static final int upomp_bypay_debitcard = 0x7f0901a6;
        public static final int upomp_bypay_editinfo = 0x7f0901bb;
        public static final int upomp_bypay_editinfo_hint = 0x7f090209;
        public static final int upomp_bypay_editinfo_newtel = 0x7f090207;
        public static final int upomp_bypay_editinfo_newtelhint = 0x7f090208;
        public static final int upomp_bypay_editinfo_oldtel = 0x7f090205;
        public static final int upomp_bypay_editinfo_oldtelhint = 0x7f090206;
        public static final int upomp_bypay_editinfo_registertel = 0x7f090204;
        public static final int upomp_bypay_editinfoactivity_changetelfail = 0x7f090202;
        public static final int upomp_bypay_editinfoactivity_changetelsucceed = 0x7f090203;
        public static final int upomp_bypay_editinfoactivity_inputtelnum = 0x7f090200;
        public static final int upomp_bypay_editinfoactivity_inputtelnum1 = 0x7f090201;
        public static final int upomp_bypay_editinfoactivity_nochange = 0x7f0901ff;
        public static final int upomp_bypay_editpass = 0x7f0901ba;
        public static final int upomp_bypay_editpass_oldpsw = 0x7f09020c;
        public static final int upomp_bypay_editpass_oldpswhint = 0x7f09020d;
        public static final int upomp_bypay_editpassactivity_inputoldpsw = 0x7f09020a;
        public static final int upomp_bypay_editpassactivity_inputoldpsw_hint = 0x7f090290;
        public static final int upomp_bypay_editpassactivity_oldpswfail = 0x7f09020b;
        public static final int upomp_bypay_enternewpsw = 0x7f0901da;
        public static final int upomp_bypay_error = 0x7f0901a0;
        public static final int upomp_bypay_failcause = 0x7f0901c6;
        public static final int upomp_bypay_fileerror = 0x7f0901a2;
        public static final int upomp_bypay_firstcardid = 0x7f0901b4;
        public static final int upomp_bypay_firstcardpsw = 0x7f0901b6;
        public static final int upomp_bypay_firstmobilenum = 0x7f0901ab;
        public static final int upomp_bypay_firstshortmessagesecuritycode = 0x7f0901b1;
        public static final int upomp_bypay_gantan = 0x7f0901c8;
        public static final int upomp_bypay_get = 0x7f0901a5;
        public static final int upomp_bypay_getpass = 0x7f0901cb;
        public static final int upomp_bypay_getpassactivity_updatepsw = 0x7f09020e;
        public static final int upomp_bypay_hint = 0x7f0901b9;
        public static final int upomp_bypay_keyboard_clear = 0x7f090257;
        public static final int upomp_bypay_keyboard_letter = 0x7f090259;
        public static final int upomp_bypay_keyboard_number = 0x7f090258;
        public static final int upomp_bypay_keyboard_symbol = 0x7f09025a;
        public static final int upomp_bypay_linkerror = 0x7f0901a1;
        public static final int upomp_bypay_loading = 0x7f0901ae;
        public static final int upomp_bypay_loading1dialog_loading = 0x7f09025b;
        public static final int upomp_bypay_login_hint = 0x7f090215;
        public static final int upomp_bypay_login_psw = 0x7f090213;
        public static final int upomp_bypay_login_username = 0x7f090212;
        public static final int upomp_bypay_login_webvalidcode = 0x7f090214;
        public static final int upomp_bypay_loginactivity_loginfail = 0x7f090211;
        public static final int upomp_bypay_loginactivity_loginsucceed = 0x7f090210;
        public static final int upomp_bypay_loginactivity_userlogin = 0x7f09020f;
        public static final int upomp_bypay_logined = 0x7f0901db;
        public static final int upomp_bypay_newpsw = 0x7f0901d9;
        public static final int upomp_bypay_next = 0x7f0901c9;
        public static final int upomp_bypay_pay_it_approvepay = 0x7f090217;
        public static final int upomp_bypay_pay_it_bankmobilenum = 0x7f09021b;
        public static final int upomp_bypay_pay_it_cardid = 0x7f090226;
        public static final int upomp_bypay_pay_it_cardpsw = 0x7f090227;
        public static final int upomp_bypay_pay_it_changecard = 0x7f09022e;
        public static final int upomp_bypay_pay_it_choosevalueacrdtype = 0x7f090221;
        public static final int upomp_bypay_pay_it_cvn2 = 0x7f090225;
        public static final int upomp_bypay_pay_it_defultcard = 0x7f09022d;
        public static final int upomp_bypay_pay_it_expresspay = 0x7f090218;
        public static final int upomp_bypay_pay_it_getlistfail = 0x7f09022b;
        public static final int upomp_bypay_pay_it_getmac = 0x7f090229;
        public static final int upomp_bypay_pay_it_hint_auth = 0x7f090233;
        public static final int upomp_bypay_pay_it_hint_normal = 0x7f090232;
        public static final int upomp_bypay_pay_it_hint_valuecard = 0x7f090234;
        public static final int upomp_bypay_pay_it_inputtel = 0x7f090228;
        public static final int upomp_bypay_pay_it_macfail = 0x7f09022a;
        public static final int upomp_bypay_pay_it_other = 0x7f09021f;
        public static final int upomp_bypay_pay_it_paycardnum = 0x7f09021e;
        public static final int upomp_bypay_pay_it_pleaseaddcard = 0x7f09021d;
        public static final int upomp_bypay_pay_it_preventfish = 0x7f09021a;
        public static final int upomp_bypay_pay_it_secondcheckcode = 0x7f090224;
        public static final int upomp_bypay_pay_it_securitycode = 0x7f09021c;
        public static final int upomp_bypay_pay_it_selectcard = 0x7f09022c;
        public static final int upomp_bypay_pay_it_selectmm = 0x7f090230;
        public static final int upomp_bypay_pay_it_selectyy = 0x7f090231;
        public static final int upomp_bypay_pay_it_valueacrdcode = 0x7f090223;
        public static final int upomp_bypay_pay_it_valueacrdnum = 0x7f090222;
        public static final int upomp_bypay_pay_it_valueacrdtype = 0x7f090220;
        public static final int upomp_bypay_pay_it_valuecardpay = 0x7f090219;
        public static final int upomp_bypay_pay_main_cancelpay = 0x7f09023d;
        public static final int upomp_bypay_pay_main_checkinfocarefully = 0x7f09023e;
        public static final int upomp_bypay_pay_main_immediatelypay = 0x7f09023c;
        public static final int upomp_bypay_pay_main_merchantname = 0x7f090236;
        public static final int upomp_bypay_pay_main_moneytype = 0x7f09023a;
        public static final int upomp_bypay_pay_main_secondexchangetime = 0x7f090239;
        public static final int upomp_bypay_pay_main_secondindentnum = 0x7f090237;
        public static final int upomp_bypay_pay_main_secondpayamount = 0x7f090238;
        public static final int upomp_bypay_pay_main_tradetype = 0x7f09023b;
        public static final int upomp_bypay_pay_main_tradeverify = 0x7f090235;
        public static final int upomp_bypay_pay_result_exchangetime = 0x7f090241;
        public static final int upomp_bypay_pay_result_failinfo = 0x7f090246;
        public static final int upomp_bypay_pay_result_indentnum = 0x7f090240;
        public static final int upomp_bypay_pay_result_paysucceed = 0x7f090243;
        public static final int upomp_bypay_pay_result_returnmerchant = 0x7f090245;
        public static final int upomp_bypay_pay_result_traderesult = 0x7f09023f;
        public static final int upomp_bypay_pay_result_traderesult_maohao = 0x7f090242;
        public static final int upomp_bypay_pay_result_tradeturnover = 0x7f090244;
        public static final int upomp_bypay_payamount = 0x7f0901c2;
        public static final int upomp_bypay_payfail = 0x7f0901dc;
        public static final int upomp_bypay_pay_it_previewdifferent = 0x7f090216;
        public static final int upomp_bypay_please = 0x7f0901a3;
        public static final int upomp_bypay_prompt = 0x7f0901d3;
        public static final int upomp_bypay_pay_it_yesornopay = 0x7f09022f;
        public static final int upomp_bypay_register = 0x7f0901af;
        public static final int upomp_bypay_register_customquestion = 0x7f09024d;
        public static final int upomp_bypay_register_email = 0x7f09024a;
        public static final int upomp_bypay_register_emailhint = 0x7f09024b;
        public static final int upomp_bypay_register_iagreewithuserdeal = 0x7f09024e;
        public static final int upomp_bypay_register_makesurepassword = 0x7f090249;
        public static final int upomp_bypay_register_password = 0x7f090248;
        public static final int upomp_bypay_register_setsecuritypromptquestion = 0x7f09024c;
        public static final int upomp_bypay_registeractivity_register = 0x7f090247;
        public static final int upomp_bypay_registeractivity_succeed = 0x7f090250;
        public static final int upomp_bypay_registeractivity_usernamerepeat = 0x7f090251;
        public static final int upomp_bypay_registeractivity_yes = 0x7f09024f;
        public static final int upomp_bypay_removecard = 0x7f0901cf;
        public static final int upomp_bypay_return = 0x7f0901c5;
        public static final int upomp_bypay_returnlist = 0x7f0901cd;
        public static final int upomp_bypay_secondcardid = 0x7f0901b5;
        public static final int upomp_bypay_secondcardpsw = 0x7f0901b7;
        public static final int upomp_bypay_secondmobilenum = 0x7f0901ac;
        public static final int upomp_bypay_secondshortmessagesecuritycode = 0x7f0901b2;
        public static final int upomp_bypay_securityissue = 0x7f0901bf;
        public static final int upomp_bypay_securityquestionanswer = 0x7f0901c0;
        public static final int upomp_bypay_selectcard = 0x7f0901b3;
        public static final int upomp_bypay_selectdate = 0x7f0901bd;
        public static final int upomp_bypay_selectfail = 0x7f0901d5;
        public static final int upomp_bypay_selectsucceed = 0x7f0901d4;
        public static final int upomp_bypay_sendMac = 0x7f0901a4;
        public static final int upomp_bypay_sessionhint = 0x7f09019f;
        public static final int upomp_bypay_sixtotwelve = 0x7f0901a9;
        public static final int upomp_bypay_sixtotwenty = 0x7f0901a8;
        public static final int upomp_bypay_splash_info = 0x7f090254;
        public static final int upomp_bypay_splash_loading = 0x7f090252;
        public static final int upomp_bypay_splash_version = 0x7f090253;
        public static final int upomp_bypay_splashactivity_custom = 0x7f090260;
        public static final int upomp_bypay_splashactivity_initfail = 0x7f09025c;
        public static final int upomp_bypay_splashactivity_pay = 0x7f09025f;
        public static final int upomp_bypay_splashactivity_quit = 0x7f09025d;
        public static final int upomp_bypay_splashactivity_rmb = 0x7f09025e;
        public static final int upomp_bypay_thirdmobilenum = 0x7f0901ad;
        public static final int upomp_bypay_twotosixteen = 0x7f0901aa;
        public static final int upomp_bypay_updatelist = 0x7f0901d6;
        public static final int upomp_bypay_username = 0x7f0901b0;
        public static final int upomp_bypay_utils_cardid = 0x7f090284;
        public static final int upomp_bypay_utils_cardidfail = 0x7f090285;
        public static final int upomp_bypay_utils_cardpsw = 0x7f090286;
        public static final int upomp_bypay_utils_cardpsw_hint = 0x7f09028e;
        public static final int upomp_bypay_utils_cardpswfail = 0x7f090287;
        public static final int upomp_bypay_utils_cvn2 = 0x7f09028c;
        public static final int upomp_bypay_utils_cvn2_hint = 0x7f09028f;
        public static final int upomp_bypay_utils_cvn2fail = 0x7f09028d;
        public static final int upomp_bypay_utils_enterquit = 0x7f090265;
        public static final int upomp_bypay_utils_inputemail = 0x7f09027a;
        public static final int upomp_bypay_utils_inputemailfail = 0x7f09027b;
        public static final int upomp_bypay_utils_inputenternewpsw = 0x7f090271;
        public static final int upomp_bypay_utils_inputenternewpsw_hint = 0x7f090292;
        public static final int upomp_bypay_utils_inputenterpsw = 0x7f09026c;
        public static final int upomp_bypay_utils_inputenterpsw_hint = 0x7f090295;
        public static final int upomp_bypay_utils_inputloginpsw = 0x7f090269;
        public static final int upomp_bypay_utils_inputloginpswinfo = 0x7f09026a;
        public static final int upomp_bypay_utils_inputloginusername = 0x7f090266;
        public static final int upomp_bypay_utils_inputloginusernamefail = 0x7f090267;
        public static final int upomp_bypay_utils_inputmac = 0x7f090276;
        public static final int upomp_bypay_utils_inputmacfail = 0x7f090277;
        public static final int upomp_bypay_utils_inputnewpsw = 0x7f09026f;
        public static final int upomp_bypay_utils_inputnewpsw_hint = 0x7f090291;
        public static final int upomp_bypay_utils_inputnewpswfail = 0x7f090270;
        public static final int upomp_bypay_utils_inputnewtel = 0x7f090274;
        public static final int upomp_bypay_utils_inputnewtelfail = 0x7f090275;
        public static final int upomp_bypay_utils_inputpsw = 0x7f090263;
        public static final int upomp_bypay_utils_inputpsw_hint = 0x7f090293;
        public static final int upomp_bypay_utils_inputpswfail = 0x7f09026b;
        public static final int upomp_bypay_utils_inputpswinfo = 0x7f090264;
        public static final int upomp_bypay_utils_inputtel = 0x7f090272;
        public static final int upomp_bypay_utils_inputtelfail = 0x7f090273;
        public static final int upomp_bypay_utils_inputusername = 0x7f090261;
        public static final int upomp_bypay_utils_inputusernamefail = 0x7f090262;
        public static final int upomp_bypay_utils_inputusernameinfo = 0x7f090268;
        public static final int upomp_bypay_utils_inputwebvalidcode = 0x7f090278;
        public static final int upomp_bypay_utils_inputwebvalidcodefail = 0x7f090279;
        public static final int upomp_bypay_utils_myquestion = 0x7f090280;
        public static final int upomp_bypay_utils_myquestionfail = 0x7f090281;
        public static final int upomp_bypay_utils_question = 0x7f09027e;
        public static final int upomp_bypay_utils_questionfail = 0x7f09027f;
        public static final int upomp_bypay_utils_questionresult = 0x7f090282;
        public static final int upomp_bypay_utils_questionresultfail = 0x7f090283;
        public static final int upomp_bypay_utils_twonewpswfail = 0x7f09026e;
        public static final int upomp_bypay_utils_twopswfail = 0x7f09026d;
        public static final int upomp_bypay_utils_valuecardid = 0x7f090288;
        public static final int upomp_bypay_utils_valuecardidfail = 0x7f090289;
        public static final int upomp_bypay_utils_valuecardpsw = 0x7f09028a;
        public static final int upomp_bypay_utils_valuecardpsw_hint = 0x7f090294;
        public static final int upomp_bypay_utils_valuecardpswfail = 0x7f09028b;
        public static final int upomp_bypay_utils_welcome = 0x7f09027c;
        public static final int upomp_bypay_utils_welcomefail = 0x7f09027d;
        public static final int upomp_bypay_welcome = 0x7f0901b8;
        public static final int upomp_bypay_yuan = 0x7f0901dd;
        public static final int user_page = 0x7f0902fb;
        public static final int wangji_pwd = 0x7f0902d1;
        public static final int welcome_page = 0x7f0902fa;
        public static final int zhuce_nick = 0x7f0902d0;
        public static final int zhuce_phone = 0x7f0902cd;
        public static final int zhuce_pwd = 0x7f0902ce;
        public static final int zhuce_pwd2 = 0x7f0902cf;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0010;
        public static final int AppTheme = 0x7f0a0011;

    public static final int DialogSplash = 0x7f0a000f;

    public static final int CustomProgressDialog = 0x7f0a0018;

	public static final int AudioFileInfoOverlayText1 = 0x7f0a0013;
	
	public static final int AudioFileInfoOverlayText2 = 0x7f0a0014;
	
	public static final int CustomDialog = 0x7f0a0017;
	
	public static final int MyDialog = 0x7f0a0016;
	
	public static final int ProgressBar_Mini = 0x7f0a0015;
   	public static final int DialogTheme = 0x7f0a0003;
   	
   	public static final int aipay_full_dialog = 0x7f0a000d;
   	
   	public static final int aipay_prompt_dialog = 0x7f0a000b;
   	
   	public static final int aipay_prompt_login_dialog = 0x7f0a000c;
   	
   // 基类样式 
   	public static final int ebpay_AppBaseTheme = 0x7f0a0000;

   	public static final int ebpay_Theme_Activit = 0x7f0a0004;
   	
   	public static final int ebpay_Theme_Activity_Base = 0x7f0a0002;
   	
   	public static final int ebpay_Theme_Activity_Welcome = 0x7f0a0005;

   	public static final int ebpay_base_act_anim = 0x7f0a0001;

   	public static final int ebpay_translucent = 0x7f0a0006;

   	public static final int ebpay_order_price_style = 0x7f0a0007;

   	public static final int ebpay_prompt_dialog = 0x7f0a0008;

   	public static final int ebpay_icon_common_style = 0x7f0a0009;

   	public static final int edit_common_style = 0x7f0a000a;


	public static final int jiance_MiaoBian_Text = 0x7f0a0012;
	
	public static final int option_edittext_style = 0x7f0a0019;
	
	public static final int option_item_margin_style = 0x7f0a001d;
	
	public static final int option_item_padding_style = 0x7f0a001e;
	
	public static final int option_margin_padding_style = 0x7f0a001b;
	
	public static final int option_margin_style = 0x7f0a001c;
	
	public static final int option_textview_style = 0x7f0a001a;

	public static final int upomp_bypay_MyDialog = 0x7f0a000e;




	}

	public static final class xml {
		public static final int qwerty = 0x7f050000;
		public static final int symbols = 0x7f050001;
		public static final int symbols_shift = 0x7f050002;
	}

}
