package com.info;

import com.utils.Utils;

import java.io.Serializable;

public class User_info implements Serializable {// 用户头文件信息
    public int head = 4;// 头像
    public String uname;// 用户名
    public String upwd;// 用户密码
    public String cmd;// 指令
    public String id; // 用户ID
    public String coin1;// 哆币
    public String coin2;// 哆豆
    public String grade; // 积分
    public String dhk; // 兑换库
    public String dsk; // 大奖库
    public String nick; // 别名
    public String sex; // 性别
    public String tel; // 电话
    public long credit; // 信誉级别
    /**
     * Parsed on every construction. A non-numeric game id string throws NumberFormatException.
     */
    public int gameid = Integer.parseInt(Utils.baidu_gameid); // 应用ID
    public int vgameid = 0; // 代理ID
    public int show = 0;// 显示广告
    public int sp = 0;// 默认0
    public String jfen;// 元宝(哆分)
    /**
     * MainActivity compares this as the strings "0", "1" and "2". Other values trigger no message
     * there.
     */
    public String state;// 是否登录成功 0:用户不存在 1:登录成功 2:密码错误
    public String funName; // 财神宠物保留信息
    public String money; // 财神宠物保留信息
    public int type = 1008; // 判断登录/注册数据
    public String objectName;// 头像图片ID
    /**
     * Set from the login callback after a successful login, not from the server XML.
     */
    public String Username = "";
    public String Uid = "";
    public String Sign = "";
    public String token;
    public String msg;
}
