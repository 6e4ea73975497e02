/*
 * Connects the host framework (AkSDK, AkSDKConfig) to the channel library GameSdkLogic for
 * initialization, login, payment, logout and role reporting. onCreate reads cpGid and cpPaykey
 * from PlatformConfig, stores the host activity and initializes the channel library, whose success
 * reports code 1 through the framework result callback. login passes the channel uid and token to
 * loginVerifyToken for server verification. localpay creates a server order, then either pays
 * through SdkPay or opens the framework's channel picker. The singleton's mActivity, cpUid, cpGid
 * and cpPaykey are shared by these paths, so onCreate or initChannelSDK must run first, or login
 * does nothing and cpGid stays empty.
 */
package cc.raltato.qunhei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.openapi.AkSDK;
import cc.sylerel.publicclass.dkm.event.DkmUpdataEventCls;

import com.qunhei.qhlibrary.bean.GameRoleBean;
import com.qunhei.qhlibrary.bean.PayBean;
import com.qunhei.qhlibrary.call.GameSdkLogic;
import com.qunhei.qhlibrary.callback.LogoutNotifier;
import com.qunhei.qhlibrary.callback.SdkCallbackListener;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {

    /**
     * Created on the first getInstance call; every caller then shares the same fields.
     */
    private static ProxyPluginSDK instance;
    private Activity mActivity;
    private ProxyPluginSDK() {
    }
    public static ProxyPluginSDK getInstance() {
        if (null == instance)
            instance = new ProxyPluginSDK();
        return instance;
    }
    /**
     * Framework uid and account saved after server verification and sent back in the logout
     * result; empty until a verification succeeds.
     */
    private String mUid = "";
    /**
     * Channel user id: set from the channel login response, then overwritten by the server's
     * cp_user_id after verification; used in pay beans, the pay signature and role reports.
     */
    private String cpUid = "";
    private String mAccount = "";
    /**
     * Channel game id and pay key, loaded from PlatformConfig in onCreate or initChannelSDK; empty
     * strings before that.
     */
    private String cpGid = "";
    private String cpPaykey = "";

    public void init() {

    }

    public void applicationOnCreate(Context context) {
        initSDK(context);
    }

    /**
     * Loads the activity and the channel config like onCreate, but does not initialize the channel
     * library.
     */
    public void initChannelSDK() {
        mActivity = AkSDK.getInstance().getActivity();
        AKLogUtil.e("result", "init start");
        cpGid = PlatformConfig.getInstance().getData("cpGid", "");
        cpPaykey = PlatformConfig.getInstance().getData("cpPaykey", "");
    }

    private void initSDK(final Context context) {

    }

    /**
     * Runs from the channel init success callback: marks the framework initialized and sends code
     * 1 with game_id, partner_id, channel_id and game_pkg; a JSON error is only printed and the
     * callback is then skipped.
     */
    private void dkmInitSuccess(){
        AKLogUtil.d("qunheiinitsuccess init success");
        AkSDKConfig.getInstance().setIsInit(true);
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
            initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
            initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
            AKLogUtil.e("initmsg", "init game_id:" + initInfo.getString("game_id") + "," + "init partner_id:" + initInfo.getString("partner_id") + "," + "init channel_id" + initInfo.getString("channel_id") + "," + "init game_pkg" + initInfo.getString("game_pkg"));
            AkSDK.getInstance().getResultCallback().onResult(1, initInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 游戏服务器登录验证
     * @param param
     */
    public void loginVerifyToken(SortedMap<String, String> param) {

        // Sends the channel uid and token to the framework's login check. Success stores the
        // framework uid and account, replaces cpUid with cp_user_id (empty if absent) and flags
        // login without firing a result callback. Failure sends code 4.
        AKHttpUtil.authLogin(param, new AKHttpUtil.SuccessCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                AKLogUtil.e("loginVerifyToken", "onSuccess data: " + data);
                mUid = AkSDKConfig.sUid;
                cpUid = data.optString("cp_user_id");
                mAccount = AkSDKConfig.sAccount;
                AkSDKConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String msg) {
                AKLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);

                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("msg", "登录失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AkSDK.getInstance().getResultCallback().onResult(4, userInfo);

            }

        });

    }

    public void login(){
        AKLogUtil.d("开始登陆:"+cpGid);
        if(mActivity != null) {
            // 登陆
            GameSdkLogic.getInstance().sdkLogin(mActivity,cpGid, new SdkCallbackListener<String>() {

                @Override
                public void onSuccess(String s) {

                    try {
                        JSONObject object = new JSONObject(s);
                        String uid = object.optString("uid");
                        cpUid = uid;
                        String token = object.optString("token");
                        // TreeMap keeps the keys sorted (cp_token before cp_uid), matching the
                        // SortedMap that loginVerifyToken takes.
                        SortedMap<String, String> sortedMap = new TreeMap<>();
                        sortedMap.put("cp_uid", uid);
                        sortedMap.put("cp_token", token);
                        AKLogUtil.e("qunehi  loginSuccess");
                        loginVerifyToken(sortedMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String s) {

                    AKLogUtil.e("qunhei", "onFaile msg: " + s);

                    // Code 4 tells the game that the channel login failed.
                    AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("登录失败"));
                }
            });

            AKLogUtil.d("开始登陆cpGid:"+cpGid);
            // Tracked right after sdkLogin is called, before the channel reports any outcome.
            DkmUpdataEventCls.trackEvent("open_user_win_success", null);
        }

    }

    public void logout() {
        if (mActivity != null){
            // Only registers a notifier; when the channel library reports a logout, code 7 carries
            // the uid and account saved at verification, which are empty if no login was verified.
            GameSdkLogic.getInstance().setLogOutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                    JSONObject js = new JSONObject();
                    try {
                        js.put("uid", mUid);
                        js.put("account", mAccount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AkSDK.getInstance().getResultCallback().onResult(7, js);
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    /**
     * Last param given to SdkPay, read by its success callback for statistics; each SdkPay call
     * replaces it.
     */
    private AkPayParam mParam = null;

    public void localpay(final AkPayParam param) {

        // Without a framework uid or token the request becomes a login prompt, and the payment is
        // not retried here.
        if (AkSDKConfig.sUid == null || TextUtils.isEmpty(AkSDKConfig.sToken)) {
            login();
        } else {
            // Asks the framework server for an order id and a pay type before any channel payment.
            AKHttpUtil.SdkParentOrderId(null, param, new AKHttpUtil.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    AKLogUtil.d("下单返回=" + data.toString());


                    try {

                        // Defaults of payType 1 (direct channel pay) and an empty order id are
                        // kept when the response lacks those keys.
                        int paytype = 1;
                        String orderid = "";
                        if (data.has("orderId")) {
                            orderid = data.getString("orderId");
                        }
                        param.setOrderID(orderid);
                        if (data.has("payType")) {
                            paytype = data.getInt("payType");
                        }






                        // Types 1 and any unknown type pay through the channel, 2 shows the
                        // framework's channel selection, and 3 does nothing. Example:
                        // {"orderId":"A1","payType":2,"payChannel":["x","y"]} sets order A1,
                        // stores [x, y] as the server pay list and opens AkRechargeSelectActivity.
                        switch (paytype) {
                            case 1:
                                SdkPay(param);

                                break;
                            case 2:


                                AKLogUtil.d(data.toString());
                                JSONArray payChannels;
                                if (data.has("payChannel")) {
                                    payChannels = data.getJSONArray("payChannel");
                                } else {
                                    payChannels = new JSONArray();
                                }
                                ArrayList payList = new ArrayList();
                                for(int i=0;i<payChannels.length();i++) {

                                    payList.add(i,(String) payChannels.get(i));
                                }
                                AkPayChannelList.setServerPayList(payList);

                                Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);

                                // The param is handed over statically before the activity starts,
                                // so the selection screen can read it.
                                AkRechargeSelectActivity.setAkPayParam(param);
                                mActivity.startActivity(intent);


                                break;
                            case 3:
                                break;
                            default:
                                SdkPay(param);
                                break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFaile(String msg) {
                    // Code 11 reports that the order request failed.
                    AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            });
        }
    }
    /**
     * 渠道直接支付
     * @param param 参数
     */
    public void SdkPay(AkPayParam param){
        // Kept so the async success callback can read the order id, price and product name of this
        // payment.
        mParam = param;
        PayBean bean = new PayBean();
        bean.setGoodsName(param.getProductName());// 商品名称
        bean.setMoney(param.getPrice());// 充值金额
        bean.setGoodsId(param.getProductId());// 商品id
        bean.setUid(cpUid);// uid
        bean.setRoleId(param.getRoleId());// 角色id
        bean.setRoleName(param.getRoleName());// 角色名称
        bean.setServerId(param.getServerId());// 服务器id
        bean.setExt(param.getOrderID()); // 自定义字段，传订单号
        bean.setGid(cpGid); // 渠道配置的gid
        // Sign is SignUtil.getMD5 of price, cpUid, order id and cpPaykey joined in that order with
        // no separator, then lowercased; for example, a price that prints as 6 with uid u1, order
        // o9 and key k hashes "6u1o9k".
        bean.setSign(SignUtil.getMD5(param.getPrice() + cpUid + param.getOrderID() + cpPaykey).toLowerCase());
        GameSdkLogic.getInstance().sdkPay(mActivity, bean, new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String s) {
                //支付成功回调
                AKLogUtil.d("SDKPlatfrom", "Payment paymentResult : "+s.toString());
                // On success, statistics record the order with CNY currency and the enter-game
                // role info, then code 9 reports success.
                if(mParam!=null) {
                    AKStatistics.getInstance().setPayment(mParam.getOrderID(), "aiqiyi", "CNY", mParam.getPrice());
                    AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo,mParam, mParam.getOrderID(), "aiqiyi", "CNY",mParam.getPrice(),0.0f, mParam.getProductName(),1);
                }
                AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                DkmUpdataEventCls.trackEvent("pay_success", null);

            }

            @Override
            public void onFailure(int errorCode, String s) {
                //支付失败回调
                AKLogUtil.d("支付失败:qile_msg:"+s.toString());
                // Code 11 reports a channel payment failure.
                AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));

            }
        });
    }

    /**
     * Reports role creation as act 1, and only when the framework holds create-role info.
     */
    public void createRole() {
        if(AkSDKConfig.onCreateRoleInfo != null){
            /**上报角色逻辑*/
            setUserInfo(AkSDKConfig.onCreateRoleInfo,1);
        }
    }

    /**
     * Reports entering the game as act 2, and only when the framework holds enter-role info.
     */
    public void enterGame() {
        if(AkSDKConfig.onEnterRoleInfo != null){
            /**上报角色逻辑*/
            setUserInfo(AkSDKConfig.onEnterRoleInfo,2);
        }
    }

    public void roleUpLevel() {
        if(AkSDKConfig.onLevelUpRoleInfo != null) {
        }
    }
    /**
     * 上传用户数据
     * @param roleParam 角色参数
     * @param act 行为1为创建角色，行为2为登录
     */
    public void  setUserInfo(AkRoleParam roleParam,int act){

        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.setAct(act);// 行为 1:创建角色 2：登录
        gameRoleBean.setUid(cpUid);// uid
        gameRoleBean.setGid(cpGid);// 游戏id
        gameRoleBean.setServerid(roleParam.getServerId());// 服务器id
        gameRoleBean.setRolename(roleParam.getRoleName());// 角色名称
        gameRoleBean.setRoleid(roleParam.getRoleId());// 角色id
        gameRoleBean.setLevel(roleParam.getRoleLevel()+"");// 角色级别
        gameRoleBean.setPower("5");// 气力值，固定为5
        // Uses cpUid and cpGid, so ids are empty if called before login or before the config is
        // loaded.
        GameSdkLogic.getInstance().sdkGameRoleInfo(gameRoleBean);

    }

    /**
     * Reloads the activity and the channel config, then initializes the channel library with
     * cpGid. The result arrives asynchronously as code 1 through dkmInitSuccess, or code 2 on
     * failure. With no activity nothing is initialized and no callback fires.
     */
    public void onCreate(Bundle savedInstanceState) {
        mActivity = AkSDK.getInstance().getActivity();

        cpGid = PlatformConfig.getInstance().getData("cpGid", "");
        cpPaykey = PlatformConfig.getInstance().getData("cpPaykey", "");

        AKLogUtil.d("onCreate："+mActivity);
        if(mActivity!= null) {
            //初始化信息
            GameSdkLogic.getInstance().sdkInit(mActivity, false, cpGid, new SdkCallbackListener<String>() {
                @Override
                public void onSuccess(String s) {
                    dkmInitSuccess();

                }

                @Override
                public void onFailure(int errorCode, String s) {
                    Log.e("TAG", s);
                    AKLogUtil.d("qunhei", "init fail : " + s);
                    AkSDK.getInstance().getResultCallback().onResult(2, StringUtil.toJSON("初始化失败"));

                }
            });
        }

    }


    public void onStart() {
        if(mActivity != null){

        }
    }

    public void onRestart() {
        if(mActivity != null){

        }
    }

    public void onPause() {
        if(mActivity != null){

        }
    }

    public void onResume() {
        if(mActivity != null){

        }
    }

    public void onStop() {
        if(mActivity != null){

        }
    }

    public void onDestroy() {
        if(mActivity != null){

        }
    }

    public void onNewIntent(Intent intent) {
        if(mActivity != null){

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onBackPressed() {
        AKLogUtil.d("OnBackPressed.");
        AkSDK.getInstance().getActivity();
        if(mActivity != null){

        }
        // Returns true on every path.
        return true;
    }
    /**
     * Finishes and clears the activity, then kills the process; System.exit follows as a second
     * way to end it.
     */
    private void exitGame() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
