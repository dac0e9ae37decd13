/*
 * Runs a full-screen landscape exchange screen backed by a jadeCount balance. onCreate clears the
 * form strings, computes the shared screen scale on first use and reads the uname extra. It then
 * creates an ExchangeHandler, shows a loading dialog, starts FeicuiNumTask, loads
 * ExchangeBitmapCache, wires the grid and click listeners, scales views from dimension resources
 * and builds the ExchangePopup. ExchangeHandler works through the package-private fields: it fills
 * the form fields, updates the balance and closes the dialog.
 */
package com.solsalio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.umeng.analytics.MobclickAgent;
import com.util.Logger;
import com.util.ScreenScale;

public class ExchangeActivity extends Activity {
    private TextView jadeLabelView;
    TextView jadeCountView;
    /**
     * Raw balance text. ExchangeHandler shows it in jadeCountView and parses it into jadeCount
     * only when it is not blank after trim.
     */
    String jadeCountStr;
    int jadeCount;
    private GridView exchangeGrid;
    private ExchangeAdapter exchangeAdapter;
    private ImageView titleImage;
    private Button backButton;
    String userName;
    ProgressDialog loadingDialog;
    ExchangePopup popupHelper;

    /**
     * Parsed into secondJadeCount only by ExchangeHandler's what 10, arg1 2 branch, and only when
     * it is not blank.
     */
    String secondJadeCountStr;
    int secondJadeCount;

    /**
     * ExchangeHandler sets these six fields from the space-separated text of message 7. arg1 1
     * fills the two phone fields, while arg1 2 and 3 fill every field except the confirmation.
     */
    String productName;//商品名

    String phoneNumber;//手机号码

    String phoneNumberConfirm;//二次输入手机号码

    String recipientName;//领奖姓名

    String idNumber;//身份证号

    String addressText;//收货地址

    /**
     * Created on the main thread in onCreate, so its messages are handled there; it is also passed
     * to ExchangePopup.
     */
    Handler uiHandler;
    String extraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("ExchangeActivity Create");
        // Every string starts empty rather than null, because ExchangeHandler calls trim() on
        // jadeCountStr and secondJadeCountStr.
        extraInfo = "";
        jadeCount = 0;
        jadeCountStr = "";
        secondJadeCountStr = "";
        productName = "";
        phoneNumber = "";
        phoneNumberConfirm = "";
        addressText = "";
        idNumber = "";
        recipientName = "";
        // Android requires window features to be requested before setContentView, and it throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.exchangeshop);
        // Scale factors relative to a 1280x720 landscape layout
        if (0.0f == ScreenScale.scaleX && 0.0f == ScreenScale.scaleY) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The swap makes width the shorter side and height the longer one, whatever the
            // current orientation. scaleX is then longer/1280 and scaleY is shorter/720. For a
            // 1920x1080 display both become 1.5; for 800x480, scaleX is 0.625 and scaleY is about
            // 0.667. These are static values, so the first run sets them for the process.
            if (height < width) {
                int temp = width;
                width = height;
                height = temp;
            }
            ScreenScale.scaleX = (float) (((double) height) / 1280.0d);
            ScreenScale.scaleY = (float) (((double) width) / 720.0d);
        }
        Intent intent = getIntent();
        userName = intent.getStringExtra("uname");
        uiHandler = new ExchangeHandler(this);
        // Shown before the task starts. ExchangeHandler closes it when it receives what 8, or what
        // 10 with arg1 1 or 2.
        showLoadingDialog("正在加载中...");
        try {
            Logger.log("duihuan-->requestExchangeNum");
            new FeicuiNumTask(this).start();
        } catch (Exception e) {
            Logger.log("in requestFeicuiNum thread err " + e.toString());
        }
        // Loaded here and released in onDestroy through the same getInstance accessor.
        ExchangeBitmapCache.getInstance(this).load();
        titleImage = (ImageView) findViewById(R.id.exchange_img_title);
        jadeCountView = (TextView) findViewById(R.id.feicuinum);
        jadeLabelView = (TextView) findViewById(R.id.feicuitxt);
        backButton = (Button) findViewById(R.id.backKey);
        backButton.setOnClickListener(new BackClickListener(this));
        exchangeGrid = (GridView) findViewById(R.id.exchangeList);
        exchangeAdapter = new ExchangeAdapter(this);
        exchangeGrid.setAdapter(exchangeAdapter);
        exchangeGrid.setOnItemClickListener(new ItemClickListener(this));
        // Each dimension is multiplied by scaleX for horizontal sizes and margins and by scaleY
        // for vertical ones, then truncated to int; a dimension of 100 with scaleX 0.625 becomes
        // 62.
        Resources resources = getResources();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
        layoutParams.width = (int) (resources.getDimension(R.dimen.dh_title_width) * ScreenScale.scaleX);
        layoutParams.height = (int) (resources.getDimension(R.dimen.dh_title_height) * ScreenScale.scaleY);
        int topMargin = (int) (resources.getDimension(R.dimen.dh_title_top) * ScreenScale.scaleY);
        layoutParams.setMargins((int) (resources.getDimension(R.dimen.dh_title_left) * ScreenScale.scaleX), topMargin, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        topMargin = (int) (resources.getDimension(R.dimen.back_margintop) * ScreenScale.scaleY);
        int leftMargin = (int) (resources.getDimension(R.dimen.back_marginleft) * ScreenScale.scaleX);
        layoutParams.width = (int) (resources.getDimension(R.dimen.back_width) * ScreenScale.scaleX);
        layoutParams.height = (int) (resources.getDimension(R.dimen.back_height) * ScreenScale.scaleY);
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) exchangeGrid.getLayoutParams();
        layoutParams.topMargin = (int) (resources.getDimension(R.dimen.exchangeList_top) * ScreenScale.scaleY);
        layoutParams.leftMargin = (int) (resources.getDimension(R.dimen.exchangeList_left) * ScreenScale.scaleX);
        layoutParams.bottomMargin = (int) (resources.getDimension(R.dimen.exchangeList_marginbottom) * ScreenScale.scaleY);
        layoutParams.rightMargin = (int) (resources.getDimension(R.dimen.exchangeList_marginright) * ScreenScale.scaleX);
        layoutParams = (RelativeLayout.LayoutParams) jadeCountView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) jadeLabelView.getLayoutParams();
        topMargin = (int) (resources.getDimension(R.dimen.feicuinum_margintop) * ScreenScale.scaleY);
        leftMargin = (int) (resources.getDimension(R.dimen.feicuinum_marginleft) * ScreenScale.scaleX);
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        topMargin = (int) (resources.getDimension(R.dimen.feicuiname_margintop) * ScreenScale.scaleY);
        leftMargin = (int) (resources.getDimension(R.dimen.feicuiname_marginleft) * ScreenScale.scaleX);
        layoutParams2.setMargins(leftMargin, topMargin, 0, 0);
        // Built last because it receives uiHandler, which must already exist.
        popupHelper = new ExchangePopup(this,uiHandler);
        popupHelper.getPopupWindow().setFocusable(true);
        popupHelper.getPopupWindow().setOutsideTouchable(true);
        popupHelper.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(getResources()));
    }

    @Override
    protected void onDestroy() {
        try {
            Logger.log("销毁兑换图片");
            ExchangeBitmapCache.getInstance(null).release();
            if (uiHandler != null) {
                uiHandler = null;
            }
            popupHelper = null;
            try {
                backButton = null;
                exchangeGrid = null;
                jadeCountView = null;
                // A dialog that is still showing is dismissed so that its window does not outlive
                // the activity.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            } catch (Exception e) {
                Logger.log("Exception in releaseExchangeControls err:" + e.toString());
            }
            Logger.log("销毁兑换图片1");
        } catch (Exception e2) {
            Logger.log("Exception in exchangeActivity ondestroy() err:" + e2.toString());
        }
        // Called outside the try so the superclass always finishes destruction, even if cleanup
        // throws.
        super.onDestroy();
    }

    /**
     * Keeps at most one dialog: any earlier one is closed and dropped before a new one is shown
     * with the given text. Touching outside the dialog does not cancel it. ExchangeHandler closes
     * it with the same cancel, dismiss and null steps.
     */
    final void showLoadingDialog(String str) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(str);
        loadingDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session hook, paired with the one in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
