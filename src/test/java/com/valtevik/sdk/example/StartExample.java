/*
 * Runs one session from start to end with a listener that prints each callback to the console. It
 * maps only the /domain route, inits and waits for isInitFinish, then logs in through the channel
 * and waits for a kept token. It then pays 600 for order-1, reports a role of data type 2 and logs
 * out. Nothing is asserted beyond the timeouts in await.
 */
package com.valtevik.sdk.example;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.SdkTestBase;
import com.valtevik.sdk.XiaoYuSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.verify.STSSUToken;

import org.junit.Test;

/**
 * The start: a game's part, with Robolectric as the SDK's host (it has created STSSAggApplication
 * from the manifest). Run: mvn -q test -Dtest=StartExample
 */
public class StartExample extends SdkTestBase {

    @Test
    public void playTheGame() throws Exception {
        sdk.setSDKListener(new ISdkListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("onResult: " + code + " " + msg);
            }

            @Override
            public void onInitResult(InitResult result) {
                System.out.println("onInitResult");
            }

            @Override
            public void onLogout() {
                System.out.println("onLogout");
            }

            @Override
            public void onAuthResult(STSSUToken token) {
                System.out.println("onAuthResult: suc=" + token.isSuc() + " uid=" + token.getUid() + " token=" + token.getToken());
            }

            @Override
            public void onPayResult(PayResult result) {
                System.out.println("onPayResult");
            }

            @Override
            public void onExitResult() {
                System.out.println("onExitResult");
            }
        });
        // The /domain answer lists the auth, notice and online addresses of the same server.
        useBackend("domain");
        sdk.init(activity);
        await(() -> sdk.isInitFinish);

        STSSAggChannelSdk channel = XiaoYuSdk.getInstance();
        channel.login();
        // A non-null token means the login was verified and kept.
        await(() -> sdk.getUToken() != null);
        STSSPayParams pay = new STSSPayParams();
        pay.setPrice(600);
        pay.setOrderID("order-1");
        channel.pay(pay);
        STSSUserExtraData role = new STSSUserExtraData();
        // Data type 2 maps to the enterServer scene, as ChannelLoginTest checks.
        role.setDataType("2");
        role.setRoleID("r1");
        // Prints whether the channel accepted the role report.
        System.out.println("submitExtraData: " + channel.submitExtraData(role));
        channel.logout();
    }
}
