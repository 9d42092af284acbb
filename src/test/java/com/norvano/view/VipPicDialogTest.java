/*
 * Robolectric tests for VipPicDialog. One serves a 4×3 PNG from a local HttpServer and checks that
 * the dialog draws it, sizes its popup to the screen height, opens the service address with
 * ACTION_VIEW and closes on the close button. The other checks that the service button is hidden
 * when no address is set. Views are found by resource name through AppConfig.
 */
package com.norvano.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.norvano.constants.AppConfig;
import com.norvano.constants.AppConstants;
import com.sun.net.httpserver.HttpServer;
import com.valtevik.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class VipPicDialogTest extends SdkTestBase {

    /**
     * Resets the shared static address so one test's value doesn't leak into the next.
     */
    @After
    public void clearServiceUrl() {
        AppConstants.vip_service_url = "";
    }

    private View view(VipPicDialog dialog, String name) {
        return dialog.findViewById(AppConfig.resourceId(activity, name, "id"));
    }

    @Test
    public void showsThePictureFullScreenOpensTheServiceAndCloses() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress to
        // build the picture URL.
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/vip.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            png.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        pictures.start();
        AppConstants.vip_service_url = "http://127.0.0.1/kefu";
        VipPicDialog dialog = new VipPicDialog(activity, "http://127.0.0.1:" + pictures.getAddress().getPort() + "/vip.png");
        dialog.show();
        ImageView picture = (ImageView) view(dialog, "im_dialog_vip_pic");
        // The picture loads asynchronously, so the test waits for a drawable before stopping the
        // server.
        await(() -> picture.getDrawable() != null);
        pictures.stop(0);
        // A width of 4 shows that the served PNG itself was drawn.
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, view(dialog, "flvip_dialog_popup").getLayoutParams().height);

        view(dialog, "vip_btn_kefu").performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/kefu", intent.getAction() + " " + intent.getData());
        view(dialog, "im_dialog_vip_close").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutServiceAddressTheButtonIsGone() {
        // The service address is empty here, as the @After reset leaves it.
        VipPicDialog dialog = new VipPicDialog(activity, "");
        dialog.show();
        assertEquals(View.GONE, view(dialog, "vip_btn_kefu").getVisibility());
    }
}
