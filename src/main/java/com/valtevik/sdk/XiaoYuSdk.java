/*
 * Channel adapter that maps the aggregation layer's init, login, pay, logout, exit and role-report
 * calls onto the KLSDK singleton. initSDK reads AppId and AppKey from the channel params into
 * fields that login and pay reuse, so it must run before them. KLSDK callbacks become STSSAggSdk
 * calls: init success gives onResult code 1 and onInitResult, login success gives code 4 and
 * onLoginResult, and a user logout gives code 8 and onLogout. Login, pay and role reporting first
 * check the network and report code 0 when it is down.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.util.Log;

import com.norvano.KLSDK;
import com.norvano.listener.ApiListenerInfo;
import com.norvano.listener.IDdtListener;
import com.norvano.listener.IKLExitListener;
import com.norvano.listener.InitListener;
import com.norvano.listener.UserApiListenerInfo;
import com.norvano.model.data.LoginMessageInfo;
import com.norvano.model.data.PaymentInfo;
import com.norvano.model.data.RoleData;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggLog;

import java.util.HashMap;
import java.util.Map;

public class XiaoYuSdk extends STSSAggChannelSdk{

    private int mAppId;
    private String mAppKey;

    private static final String TAG = "XiaoYu sdk";

    /**
     * Creates a XiaoYuSdk lazily into the inherited instance field and returns it typed as the
     * base class.
     */
    public static STSSAggChannelSdk getInstance() {
        if (instance == null) {
            instance = new XiaoYuSdk();
        }
        return instance;
    }

    @Override
    public void initSDK(Activity activity, SDKParams params) {
        STSSAggLog.wLog(TAG, "initSDK();");

        //配置XiaoYuSDK 日志开关
        KLSDK.getInstance().openLog(mActivity, true);
        KLSDK.getInstance().onCreate(activity);
        // AppId is read as an int and AppKey as a string; both fields are read again by login and
        // pay.
        mAppId = params.getInt("AppId");
        mAppKey = params.getString("AppKey");

        //XiaoYu SDK 初始化
        KLSDK.getInstance().initInterface(mActivity, mAppId, mAppKey, new InitListener() {
            @Override
            public void Success(String s) {
                // STSS 初始化回调
                STSSAggSdk.getInstance().onResult(1, "XiaoYu sdk init success");
                InitResult result = new InitResult(false);
                // Because STSSAggSdk.onInitResult only stores the first result it gets, this call
                // alone may not reach its listeners.
                STSSAggSdk.getInstance().onInitResult(result);
            }

            @Override
            public void fail(String s) {
                // STSS 初始化失败回调
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        STSSAggSdk.getInstance().onResult(2, "XiaoYu sdk init fail");
                    }
                });
            }
        });
    }

    @Override
    public void setSDKListener() {
        //XiaoYuSDK 监听账号登出回调
        KLSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                Log.i(TAG, "finishProcess: 账号注销成功");
                STSSAggSdk.getInstance().onResult(8, "XiaoYu sdk logout success");
                STSSAggSdk.getInstance().onLogout();
                STSSAggLog.wLog(TAG, "XiaoYu sdk logout success");
            }
        });
    }

    @Override
    public void login() {
        STSSAggLog.wLog(TAG, "login start");

        // When offline, code 0 is reported and the KLSDK login is never started.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            Log.e(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        //XiaoYu SDK 登录
        KLSDK.getInstance().login(mActivity, mAppId, mAppKey, new IDdtListener<LoginMessageInfo>(){
            @Override
            public void onSuccess(LoginMessageInfo data) {
                //在onSuccess回调函数里面,把用来校验用的数据封装成一个Map
                if (data != null) {
                    // STSS 登录成功回调
                    STSSAggSdk.getInstance().onResult(4, "XiaoYu sdk login success");
                    // The keys uid, token, time and sessid go to onLoginResult, which uses them
                    // only when auth is enabled.
                    final Map<String, String> qnUser = new HashMap<String, String>() {{
                        put("uid", data.getUid());              //用户id
                        put("token", data.getGametoken());      //token
                        put("time", data.getTime());            //时间戳
                        put("sessid", data.getSessid());
                    }};
                    STSSAggSdk.getInstance().onLoginResult(qnUser);
                }
            }
        });

    }

    @Override
    public void pay(STSSPayParams params) {
        STSSAggLog.wLog("pay start", "原始参数：" + params.toString());

        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAppid(mAppId);
        paymentInfo.setAppKey(mAppKey);
        // Agent and uid are sent empty, while billno and extrainfo both carry the order id.
        paymentInfo.setAgent("");                       //渠道
        paymentInfo.setAmount(params.getPrice());
        paymentInfo.setBillno(params.getOrderID());    // 设置唯一cpOrderID
        paymentInfo.setExtrainfo(params.getOrderID());//设置cp透传参数
        paymentInfo.setSubject(params.getProductDesc());
        paymentInfo.setIstest("0");//是否是测试环境
        paymentInfo.setRoleid(params.getRoleId());
        paymentInfo.setRolename(params.getRoleName());
        paymentInfo.setRolelevel(params.getRoleLevel());
        paymentInfo.setServerid(params.getServerId());
        paymentInfo.setUid("");

        //发起支付
        KLSDK.getInstance().payment(mActivity, paymentInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
            }
        });

    }

    @Override
    public void logout() {
        //XiaoYu 注销接口
        KLSDK.getInstance().switchAccount();
    }

    @Override
    public void exit() {
        //XiaoYu SDK 退出监听
        KLSDK.getInstance().exit(mActivity, new IKLExitListener() {
            @Override
            public void exitSuccess(String s) {
                // 退出成功后结束进程
                System.exit(0);
            }

            @Override
            public void fail(String s) {
            }
        });

    }

    @Override
    public boolean submitExtraData(STSSUserExtraData extraData) {
        //上报扩展字段
        STSSAggLog.wLog("submitExtraData()", extraData.toString());

        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return false;
        }

        RoleData roleData = new RoleData();
        int type = -1; // 事件类型
        String dataType = extraData.getDataType();

        // For example, "2" maps to type 1 and then to scene "enterServer"; any other value leaves
        // type at -1 and the scene empty, and a null data type makes the string switch throw
        // NullPointerException.
        switch (dataType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            default:
                break;
        }

        String scene_Id = "";   // 上报场景
        switch (type) {
            case 0:
                scene_Id = "createRole";
                break;
            case 1:
                scene_Id = "enterServer";
                break;
            case 2:
                scene_Id = "levelUp";
                break;
            default:
                break;
        }

        roleData.setScene_Id(scene_Id);
        roleData.setRoleid(extraData.getRoleID());             // 角色id
        roleData.setRolename(extraData.getRoleName());         // 玩家昵称
        roleData.setRolelevel(extraData.getRoleLevel());       // 等级
        roleData.setZoneid(extraData.getServerID());           // 区组id
        roleData.setZonename(extraData.getServerName());       // 区组名称
        roleData.setBalance(extraData.getBalance());           // 游戏币
        roleData.setVip(extraData.getVipLv());                 // VIP等级
        roleData.setPartyname(extraData.getPartyName());       // 帮派昵称
        roleData.setRolectime(extraData.getCreateTime());      // 创建角色的时间
        roleData.setRolelevelmtime(extraData.getUpdateTime()); // 角色升级时间

        // Sent even when the scene is empty; true only means the data was handed to KLSDK.
        KLSDK.getInstance().setExtData(mActivity, roleData);
        return true;
    }
}
