/*
 * Full-screen dialog that shows one picture loaded from a URL, with a close button and an optional
 * service button. The constructor resolves the style and layout by resource name through
 * AppConfig.resourceId and inflates the view. onCreate then sets that view as content, finds the
 * child views by id name, sizes the frame to the screen, starts the image load and wires the
 * listeners. The vip_btn_kefu button is hidden while AppConstants.vip_service_url is empty, and
 * its click does nothing in that case.
 */
package com.norvano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvano.constants.AppConfig;
import com.norvano.constants.AppConstants;
import com.norvano.utils.ImageUtils;
import com.norvano.utils.ScreenUtils;

public class VipPicDialog extends Dialog {

    private View mView;
    private Context mContext;
    private String picUrl ="";
    private ImageView im_dialog_vip_pic;
    private ImageView im_dialog_vip_close;
    private Button vip_btn_kefu;

    public VipPicDialog(Context context, String url) {
        // Style, layout and view ids are looked up by name at runtime rather than through R
        // constants, so each name must match a resource packaged with the app.
        super(context, AppConfig.resourceId(context, "kl_PopupDialog", "style"));
        this.picUrl = url;
        this.mContext = context;
        // The view is inflated with no parent, so onCreate can hand it to setContentView later.
        this.mView = LayoutInflater.from(context)
                .inflate(AppConfig.resourceId(context, "kl_dialog_vip_pic", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.mView);
        WindowManager.LayoutParams wlp = this.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        FrameLayout frameLayout = this.mView.findViewById(
                AppConfig.resourceId(this.mContext, "flvip_dialog_popup","id"));
        this.im_dialog_vip_pic = this.mView.
                findViewById(AppConfig.resourceId(this.mContext, "im_dialog_vip_pic","id"));
        this.im_dialog_vip_close = this.mView.
                findViewById(AppConfig.resourceId(this.mContext, "im_dialog_vip_close","id"));
        this.vip_btn_kefu= mView.findViewById(AppConfig.resourceId(mContext, "vip_btn_kefu", "id"));

        // The frame's own layout params object is changed in place to the values ScreenUtils
        // reports for the screen width and height, so the picture area covers the whole screen.
        ViewGroup.LayoutParams wvl = frameLayout.getLayoutParams();
        int w = ScreenUtils.getScreenWidth(getContext());
        int h = ScreenUtils.getScreenHeight(getContext());
        wvl.width =w;
        wvl.height =h;
        // Uses the url passed to the constructor; the image is set when ImageUtils finishes
        // loading, not by the time onCreate returns.
        ImageUtils.loadImage(this.im_dialog_vip_pic,this.picUrl);

        //加入VIP 客服自定义的入口
        if(TextUtils.isEmpty(AppConstants.vip_service_url))
        {
            // GONE also removes the button from layout, so it takes no space in the dialog.
            vip_btn_kefu.setVisibility(View.GONE);
        }
        this.setListener();
    }

    private void setListener() {
        this.im_dialog_vip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //加入VIP 客服自定义的入口
        vip_btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开客服自定义跳转链接
                if(!TextUtils.isEmpty(AppConstants.vip_service_url))
                {
                    // The URL is checked again at click time because vip_service_url is a static
                    // that is read on each click; a non-empty value is parsed as it is and opened
                    // with ACTION_VIEW from the constructor's Context.
                    Intent intenturl = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.vip_service_url));
                    mContext.startActivity(intenturl);
                }
            }
        });
    }


}
