/*
 * Process-wide singleton that links the app's Application, the game's Activity and a channel SDK
 * plugin. The Application first calls onAppAttachBaseContext, which loads channel parameters and
 * creates proxy application listeners named in manifest meta-data, then appCreate, which notifies
 * them. The game then calls init with its Activity; init may request runtime permissions before it
 * starts the domain config task and the plugin load. Channel code reports back through the
 * on*Result, onLogout and onExitResult methods, which pass each event to the registered
 * ISdkListeners. The login token, the init flags and the address map are instance state shared by
 * these paths.
 */
package com.valtevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.request.STSSCheckOnline;
import com.valtevik.sdk.request.STSSLoginVerify;
import com.valtevik.sdk.request.STSSNotice;
import com.valtevik.sdk.task.DomainConfigTask;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.oaid.DeviceIdentifier;
import com.valtevik.sdk.utils.permission.PermissionCallback;
import com.valtevik.sdk.utils.permission.PermissionHelper;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class STSSAggSdk {

    private static final String TAG = "STSSAggSdk";
    private static final String APP_PROXY_NAME = "stss_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "stss_Game_Application";
    private static final String DEFAULT_PKG_NAME = "com.valtevik.sdk";

    private Activity mActivity;
    private Application mApplication;
    /**
     * Consulted first by getURL; setAddressMap replaces this reference as a whole rather than
     * merging entries into it.
     */
    private Map<String, String> mAddressMap = new HashMap<>();

    /**
     * Created lazily on the first getInstance call.
     */
    private static STSSAggSdk instance;
    /**
     * Set only by onAuthResult when the token reports success and cleared by onLogout; isLogin()
     * reads it through getUToken.
     */
    public STSSUToken mTokenData = null;
    /**
     * Filled by setSDKListener before init finishes; each callback method walks it in insertion
     * order.
     */
    private final List<ISdkListener> listeners = new ArrayList<>();
    /**
     * Rebuilt on each onAppAttachBaseContext call: proxy listeners come first, then the game
     * application listener.
     */
    private final List<IApplicationListener> applicationListeners = new ArrayList<>();
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The first onInitResult call only stores its result here; a later call is what marks init
     * finished.
     */
    public InitResult initResult;
    /**
     * Once true, setSDKListener and init return at once.
     */
    public boolean isInitFinish = false;
    public boolean isUpdate = true;
    public boolean isLogin = false;
    public boolean logcat = false;

    private STSSAggSdk() {
    }

    public static STSSAggSdk getInstance() {
        if (instance == null) {
            instance = new STSSAggSdk();
        }
        return instance;
    }

    /**
     * 返回渠道分包id
     * @return subid
     */
    public int getSubId() {
        // Reads "SubId" from the stored Application's meta-data; a missing or empty value gives 0,
        // and a non-numeric value makes Integer.parseInt throw NumberFormatException.
        String subId = SDKTools.getMetaData(getInstance().getApplication(), "SubId");
        return TextUtils.isEmpty(subId) ? 0 : Integer.parseInt(subId);
    }

    /**
     * 在主线程中执行
     *
     * @param runnable 回调
     */
    public void runOnMainThread(Runnable runnable) {
        // The handler is final and built in the field initializer, so the post branch is the one
        // taken; posting queues the runnable even when the caller is already on the main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * 判断是否开启了鉴权功能
     * @return 是否开启了鉴权功能
     */
    public boolean isAuth() {
        // sdkParams must already be set by onAppAttachBaseContext, because getAuthURL is called on
        // it directly; auth is on if either source yields a non-null URL.
        return STSSConstants.sdkParams.getAuthURL() != null
                || getURL("qnAgg_url_auth") != null;
    }

    /**
     * 获取url：依次查找地址表、渠道参数和meta-data
     *
     * @param urlTag url tag
     * @return url
     */
    public String getURL(final String urlTag) {
        // Lookup order is address map, then channel params, then meta-data; for example, a key
        // present in the map wins even when its mapped value is null.
        if (mAddressMap.containsKey(urlTag)) {
            return mAddressMap.get(urlTag);
        } else if (STSSConstants.sdkParams != null && STSSConstants.sdkParams.contains(urlTag)) {
            return STSSConstants.sdkParams.getString(urlTag);
        } else {
            return SDKTools.getMetaData(mApplication, urlTag);
        }
    }

    /**
     * 设置sdk回调
     *
     * @param listener ISdkListener
     */
    public void setSDKListener(ISdkListener listener) {
        // After init finishes, new listeners are ignored, and a listener already in the list (by
        // equals) is not added twice.
        if (isInitFinish) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置地址，一般用于动态配置地址
     *
     * @param addressMap 地址部分
     */
    public void setAddressMap(Map<String, String> addressMap) {
        // The map must not be null, since getURL calls containsKey on it.
        mAddressMap = addressMap;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 设置当前上下文
     *
     * @param application application
     */
    public void setApplication(Application application) {
        // The first application stored wins, so both the attach and the create entry points can
        // call this without replacing it.
        if (mApplication == null) {
            mApplication = application;
        }
    }

    /**
     * 获取用户信息
     * @return STSSUToken
     */
    public STSSUToken getUToken(){
        return  mTokenData;
    }

    /**
     * 检测用户有没有进行过登录,如没有登录,提示用户登录
     * @return  是否登录
     */
    public boolean isLogin() {
        // When there is no token, it shows a toast on mActivity, so init must have set the
        // activity first.
        STSSUToken tokenInfo = STSSAggSdk.getInstance().getUToken();
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getToken())) {
            Toast.makeText(mActivity,"请先登录",Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    /**
     * 初始化时调用
     * @param application application
     */
    private void onAppCreate(Application application){
        // Stores the application first, then gives each listener built during attach its
        // onProxyCreate call in list order.
        setApplication(application);
        for (IApplicationListener lis : applicationListeners){
            lis.onProxyCreate();
        }
    }

    /**
     * 加载渠道参数并创建代理Application监听
     *
     * @param application application
     * @param context Context
     */
    public void onAppAttachBaseContext(Application application,Context context){
        setApplication(application);
        // Clearing first keeps a repeated attach call from adding the same proxies twice.
        applicationListeners.clear();
        //加载渠道参数
        PluginFactory.getInstance().loadPluginInfo(context);
        //获取渠道参数
        STSSConstants.sdkParams = PluginFactory.getInstance().getSDKParams(context);
        Bundle metaData = SDKTools.getMetaDataBundle(context);

        STSSAggCheckUtils.getInstance().checkPermission();
        STSSAggCheckUtils.getInstance().checkActivitys();

        if (metaData.containsKey(APP_PROXY_NAME)) {
            // A value made only of commas, such as ",,", splits to an empty array, which shows the
            // toast and returns early: no game listener is added and no onProxyAttachBaseContext
            // call is made; ".A,,B" gives three entries, and the empty one is skipped.
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            if (proxyApps.length == 0) {
                Toast.makeText(context,"Application Proxy配置错误",Toast.LENGTH_SHORT).show();
                return;
            }
            for (String proxy: proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    STSSAggLog.wLog(TAG, "add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        // The game application listener is added after the proxies, so it is notified last in
        // every later loop.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                STSSAggLog.wLog(TAG, "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        for (IApplicationListener lis : applicationListeners){
            lis.onProxyAttachBaseContext(context);
        }
    }

    /**
     * 通知代理Application配置变化
     *
     * @param application application
     * @param newConfig Configuration
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // The application argument is not used; only the stored listeners are notified, in list
        // order.
        for (IApplicationListener lis : applicationListeners){
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        if (TextUtils.isEmpty(proxyAppName)) {
            return null;
        }
        String className = proxyAppName;
        // Names starting with "." are taken as relative to the default package, e.g. ".Foo"
        // becomes "com.valtevik.sdk.Foo". The class needs an accessible no-argument constructor.
        if (proxyAppName.startsWith(".")) {
            className = DEFAULT_PKG_NAME + proxyAppName;
        }
        // Find, construct and access failures are printed and give null, so that entry is skipped;
        // a class that is not an IApplicationListener throws ClassCastException, which is not
        // caught here.
        try {
            Class<?> clazz = Class.forName(className);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化方法
     * @param activity activity
     */
    public void init(final Activity activity) {
        if (isInitFinish) {
            return;
        }
        // The activity is stored before startCheckGameActivity and the posted runnable, which both
        // use it.
        mActivity = activity;

        // DeviceIdentifier registration is skipped only when the InitOaid param equals 1; it uses
        // the Application stored during attach.
        if (STSSConstants.sdkParams.getInitOaid() != 1) {
            DeviceIdentifier.register(mApplication);
        }

        startCheckGameActivity();

        runOnMainThread(new Runnable() {
            
            @Override
            public void run() {
                // Both branches end in initSDK: with ReqPermission 1 on API 23 or later it waits
                // for the permission callback, whatever was granted or denied, and otherwise it
                // calls initSDK straight away.
                if (STSSConstants.sdkParams.getReqPermission() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("STSSAggSdk >>> ", "使用STSSAggSdk 的权限申请功能");
                    List<String> dangerousPermissionLst = Arrays.asList(PermissionHelper.getManifestPermissions(activity));
                    // 判断申请的权限列表是否为空
                    if (dangerousPermissionLst.isEmpty()) {
                        // 直接初始化sdk
                        initSDK();
                    } else {
                        // 发起动态权限请求
                        String[] permissionList = dangerousPermissionLst.toArray(new String[0]);
                        PermissionHelper.requestPermission(activity, permissionList, new PermissionCallback() {
                            @Override
                            public void onComplete(List<String> grantedPermissions, List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                                // 权限请求结束后初始化sdk
                                initSDK();
                            }
                        });
                    }
                } else {
                    Log.i("STSSAggSdk >>> ", "渠道sdk 已有权限申请功能");
                    // 直接初始化sdk
                    initSDK();
                }
            }
        });
    }

    /**
     *  每天零点通知游戏服务器
     */
    private void checkOnline() {
        Calendar calendar = Calendar.getInstance();
        // Only acts when called between 00:00:00 and 00:00:59 local time; nextInt(300000) then
        // gives a delay of 0 to 299999 ms, so a check made at 00:00:30 fires within the next five
        // minutes.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (hour == 0 && minute < 1) {
            int randomTime = new Random().nextInt(5 * 60 * 1000);
            // new Handler() binds to the calling thread's looper; appCreate calls this from
            // Application.onCreate on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    STSSCheckOnline.checkOnline();
                }
            }, randomTime);
        }
    }

    /**
     * Runs inside the runnable that init posts, after any permission request has finished; the
     * domain config task starts before the channel plugin loads.
     */
    private void initSDK() {
        //加载域名数据
        new DomainConfigTask().execute();
        //加载渠道sdk
        PluginFactory.getInstance().loadPlugin();

    }

    /**
     * 游戏上下文监测
     */
    private void startCheckGameActivity() {
        try {
            // Exceptions from the check utilities are printed and swallowed, so init goes on
            // whatever the check finds.
            STSSAggCheckUtils.getInstance().setApiList("init");
            STSSAggCheckUtils.getInstance().checkGameActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getContext() {
        return mActivity;
    }


    /**
     * 渠道回调
     * @param type 回调类型
     * @param msg 错误信息
     */
    public void onResult(int type, String msg) {
        // The message is logged, then each registered listener gets the same type and message.
        STSSAggLog.wLog(TAG, msg);
        for (ISdkListener listener : listeners) {
            listener.onResult(type, msg);
        }
    }

    /**
     * 初始化回调
     *
     * @param result 初始化结果
     */
    public void onInitResult(InitResult result) {
        // Listeners hear of init only from the second call onward: the first call just stores its
        // result, and each later call sets isInitFinish and passes its own result on.
        if(initResult == null){
            initResult = result;
            return;
        }else {
            isInitFinish = true;
        }
        STSSAggLog.wLog("初始化回调", "初始化回调");
        for (ISdkListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    /**
     * 渠道登录结果，开启鉴权时进行登录校验
     */
    public void onLoginResult(final Map<String, String> result) {
        // When auth is off, the result map is dropped here and nothing else is done with it.
        if (isAuth()) {
            // 当需要进行鉴权时，在UI线程中执行鉴权
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    STSSLoginVerify.auth(result);
                }
            });
        }
    }

    public void onLogout() {
        // The token is cleared before listeners run, so a listener that calls getUToken sees null.
        mTokenData = null;
        for (ISdkListener listener: listeners) {
            listener.onLogout();
        }
    }

    /**
     * 用户登录结果返回
     *
     * @param token STSSUToken
     */
    public void onAuthResult(STSSUToken token) {
        // A failed token leaves any earlier mTokenData in place but is still passed on; a notice
        // fetch follows every auth result, whether it succeeded or not.
        if (token.isSuc()) {
            mTokenData = token;
        }
        for (ISdkListener listener: listeners) {
            listener.onAuthResult(token);
        }
        STSSNotice.getNotice();
    }

    /**
     * 支付结果返回
     *
     * @param result 支付结果
     */
    public void onPayResult(PayResult result) {
        // Passed through to each listener unchanged; no state is kept here.
        for (ISdkListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    /**
     * 渠道退出结果
     */
    public void onExitResult() {
        // Only notifies listeners; ending the process, if wanted, is left to them or to the
        // channel code.
        for (ISdkListener listener: listeners) {
            listener.onExitResult();
        }
    }

    /**
     * app create
     */
    @SuppressLint("NewApi")
    public void appCreate(Application application) {
        if(application == null){
           // Fails early with a clear message before the null would reach setApplication.
           throw new NullPointerException("application can't be null!");
        }
        onAppCreate(application);
        // checkOnline is evaluated only here, so the midnight report is scheduled only when the
        // app is created during the first minute after midnight.
        checkOnline();
        SDKTools.closeAndroidPDialog();
    }

}
