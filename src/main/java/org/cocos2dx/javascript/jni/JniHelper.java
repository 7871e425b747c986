/*
 * Keeps player, server and payment state in public static fields and turns requests such as
 * purchase, login, sharing, orientation and exit into Messages for the Handler passed to init.
 * Each Message carries one of the BaseTag-based codes in what, plus any data in arg1 or its
 * Bundle, and the Handler does the work on its looper thread. init must run before any sending
 * method, since they all call mHandler.obtainMessage.
 */
package org.cocos2dx.javascript.jni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Locale;

public class JniHelper {

    private static Handler mHandler = null;

    /**
     * Replacing the handler redirects only later messages; messages already sent stay with their
     * original target.
     */
    public static void init (Handler handler){
        mHandler = handler;
    }

    /**
     * WXInstalled, QQInstalled, isLogin, LoginStatus, logoutStatus and VersionName are returned by
     * getters but never assigned in this class, so they hold whatever other code writes, or Java
     * defaults.
     */
    public static boolean WXInstalled, QQInstalled, isLogin;
    public static String path;
    public static String UserName;
    public static String UserId;
    public static int UserLevel, UserVIP, UserBalance;
    public static double payprice;
    public static String ChangeTime;
    /**
     * Only TypeStr gets an initializer; the other Strings on this line start as null.
     */
    public static String payserverid, payuserid, PartyName, ServerAddr, UserPartyName, RoleCreatetime, PackageName, UserServerName, VersionName, TypeStr = "";
    /**
     * Likewise only PPLogin starts at 1; the rest start at 0.
     */
    public static int LoginType, LoginStatus, ServerId, PPLogin = 1, paytag, VersionCode, logoutStatus;

    public static String quickChannel = "", ChannelId = "";


    public static final int JniInvokeUrl = 0, JniChannelId = 1, JniChannelName = 2;

    /**
     * Codes start above 255: IAP through SetUserInfo are 256 to 264 and Login through Analyse are
     * 271 to 276, all distinct so the handler can switch on what.
     */
    public static final int BaseTag = 0xFF;
    public static final int IAP = BaseTag + 1;
    public static final int RateMe = BaseTag + 2;
    public static final int ExitApp = BaseTag + 3;
    public static final int ToastMsg = BaseTag + 4;
    public static final int OpenUrl = BaseTag + 5;
    public static final int Landscape = BaseTag + 6;
    public static final int Portrait = BaseTag + 7;
    public static final int ChangeAccount = BaseTag + 8;
    public static final int SetUserInfo = BaseTag + 9;
    public static final int showFAQ = BaseTag + 20;
    public static final int Analyse = BaseTag + 21;
    public static final int CardShare = BaseTag + 18;
    public static final int Event = BaseTag + 19;
    public static final int Profile = BaseTag + 17;
    public static final int Login = BaseTag + 16;

    /**
     * The Analyse used inside is the constant 276, because Java keeps field and method names
     * apart.
     */
    public static void Analyse(){
        Message msg = mHandler.obtainMessage();
        msg.what = Analyse;
        msg.sendToTarget();
    }

    /**
     * Locale.toString gives forms like zh_TW, zh_HK or zh_CN_#Hant; any of these yields 1, while
     * zh_CN or en_US yields 0.
     */
    public static int isLocaleTC() {
        String locale = Locale.getDefault().toString();
        System.out.println("#####locale="+locale);
        return locale.contains("zh_TW") || locale.contains("zh_HK") || locale.contains("Hant")? 1 : 0;
    }

    /**
     * getCountry, getNickname, getHeadImgUrl and getSex return fixed values and read no state.
     */
    public static String getCountry() {
        return "";
    }

    public static String getNickname() {
        return "";
    }

    public static String getHeadImgUrl() {
        return "";
    }

    public static void goProfile() {
        Message msg = mHandler.obtainMessage();
        msg.what = Profile;
        msg.sendToTarget();
    }

    public static int getSex() {
        return 0;
    }

    public static void showFAQ() {
        Message msg = mHandler.obtainMessage();
        msg.what = showFAQ;
        msg.sendToTarget();
    }

    /**
     * The path parameter shadows the static path field, which stays unchanged; the value travels
     * only in the message Bundle under the key path.
     */
    public static void cardshare(String path) {
        Message msg = mHandler.obtainMessage();
        msg.what = CardShare;
        Bundle b = msg.getData();
        b.putString("path", path);
        msg.sendToTarget();
    }

    /**
     * arg1 carries the purchase index unchanged for the handler to interpret.
     */
    public static void InAppPurchase(int i) {
        Message msg = mHandler.obtainMessage();
        msg.what = IAP;
        msg.arg1 = i;
        msg.sendToTarget();
    }

    /**
     * UserId is cleared before the ChangeAccount message is sent, so the handler already sees it
     * empty; payuserid is left as it was.
     */
    public static void logOut() {
        System.out.println("#####changeAccount");
        UserId = "";
        Message msg = mHandler.obtainMessage();
        msg.what = ChangeAccount;
        msg.sendToTarget();
    }

    public static void setServerId(String serverId) {
        payserverid = serverId;
    }

    public static void SetUserId(String userId) {
        payuserid = userId;
    }

    public static int getLogoutStatus() {
        return logoutStatus;
    }

    /**
     * Despite its name this returns ChannelId, not the UserId field.
     */
    public static String getUserId() {
        System.out.println("getChannelID");
        System.out.println("####ChannelID=" + ChannelId);
        return ChannelId;
    }

    /**
     * Copies each argument into its static field, machine_code going into RoleCreatetime and the
     * party name to a fixed string; only username goes into the Bundle, so the handler reads the
     * rest from these fields.
     */
    @SuppressWarnings("static-access")
    public static void SetUserData(String user_name, String user_id, int user_level, int user_VIP, int user_balance,
                                   int serverId, String server_name, String server_addr, String machine_code, int type) {
        Log.v("JniHelper", "SetUserData invoked");
        System.out.println("#####SetUserData");
        UserName = user_name;
        UserId = user_id;
        UserLevel = user_level;
        UserVIP = user_VIP;
        UserBalance = user_balance;
        UserServerName = server_name;
        ServerId = serverId;
        ServerAddr = server_addr;
        UserPartyName = "无帮派";
        RoleCreatetime = machine_code;
        // Types 1, 2 and 3 pick a label; any other value leaves TypeStr as the last call set it,
        // or empty at first.
        if (type == 1) {
            TypeStr = "enterServer";
        } else if (type == 2) {
            TypeStr = "levelup";
        } else if (type == 3) {
            TypeStr = "createrole";
        }
        System.out.println("###UserName=" + UserName+",UserId="+UserId+",UserLevel="+UserLevel+",UserVIP="+UserVIP+",UserBalance="+UserBalance+",UserServerName="+UserServerName+",ServerId="+ServerId+",UserPartyName="+UserPartyName+",RoleCreatetime="+RoleCreatetime+",type="+TypeStr);
        // Dropping the last three digits of the millisecond count gives whole seconds, e.g.
        // 1234567890123 becomes "1234567890".
        long time = System.currentTimeMillis();
        int len = String.valueOf(time).length();
        ChangeTime = String.valueOf(time).substring(0, len - 3);
        System.out.println("###changetime=" + ChangeTime);

        Message msg = mHandler.obtainMessage();
        msg.what = SetUserInfo;
        Bundle b = msg.getData();
        b.putString("username", UserName);
        msg.sendToTarget();
    }

    public static boolean isWXInstalled() {
        System.out.println("####isWXInstalled:" + WXInstalled);
        return WXInstalled;
    }

    public static boolean isQQInstalled() {
        System.out.println("####isQQInstalled:" + QQInstalled);
        return QQInstalled;
    }

    public static boolean isLogin() {
        System.out.println("isLogin:" + isLogin);
        return isLogin;
    }

    public static int hasLogged() {
        return LoginStatus;
    }

    public static String getChannelName() {
        System.out.println("getChannelName");
        return "3k";
    }

    public static void ExitApp() {
        Message msg = mHandler.obtainMessage();
        msg.what = ExitApp;
        msg.sendToTarget();
    }

    public static String getVersion() {
        Log.i("JniHelper", "getVersion is invoked. VersionName = " + VersionName);
        System.out.println("getVersion:" + VersionName);
        return VersionName;
    }

    public static void showRate() {
        System.out.println("rateMe");
        Message msg = mHandler.obtainMessage();
        msg.what = RateMe;
        msg.sendToTarget();
    }

    public static void submitEvent(String eventCode) {
        System.out.println("submitEvent");
        Message msg = mHandler.obtainMessage();
        msg.what = Event;
        Bundle b = msg.getData();
        b.putString("eventCode", eventCode);
        msg.sendToTarget();
    }

    public static void share() {
        System.out.println("JniHelper share");

    }

    /**
     * UserId is cleared and LoginType recorded before sending, and the type is also passed in
     * arg1.
     */
    public static void loginWithType(int type) {
        System.out.println("####Login:" + type);
        UserId = "";
        LoginType = type;
        Message msg = mHandler.obtainMessage();
        msg.what = Login;
        msg.arg1 = type;
        msg.sendToTarget();
    }

    public static void changeToLandscape() {
        Message msg = mHandler.obtainMessage();
        msg.what = Landscape;
        msg.sendToTarget();
    }

    public static void changeToPortrait() {
        Message msg = mHandler.obtainMessage();
        msg.what = Portrait;
        msg.sendToTarget();
    }
}
