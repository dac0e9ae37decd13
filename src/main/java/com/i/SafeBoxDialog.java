/*
 * Builds the safe-box dialog, where the player opens a coin safe with a password, changes that
 * password, deposits coins into the safe and withdraws them. The constructor inflates one layout
 * holding a main page and four form panels, sizes every control by the ScreenScale factors and
 * routes all buttons to onClick. For a request, onClick validates the form, hashes any password
 * twice and packs a command-850 GameMessage whose valueA names the operation. It then sends the
 * message through the host activity, shows a blocking progress dialog and starts the MsgSender
 * timer. The outcome comes back through handleUpdate or through the timer's onTimeout callback,
 * and both reset the timer and post to the handler.
 */
package com.i;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belteria.GameMessage;
import com.cyberix.crypto.MessageFactory;
import com.util.ActionListener;
import com.util.BitmapLoader;
import com.util.Hasher;
import com.util.Logger;
import com.util.MsgSender;
import com.util.ScreenScale;
import com.cyberix.sjzmj.PhoneMajiongActivity;
import com.cyberix.sjzmj.R;

/**
 * The dialog is the click listener for every button and the ActionListener of its own MsgSender,
 * so UI events and timer callbacks both arrive in this class.
 */
public final class SafeBoxDialog extends Dialog implements View.OnClickListener, ActionListener
{
  /**
   * This is the container of the main page; showPanel swaps it with the four form panels.
   */
  private RelativeLayout mainLayout;
  /**
   * This main-page variant is shown while no safe exists; its deposit and withdraw buttons only
   * show a tip that the safe is not opened yet.
   */
  private RelativeLayout mainOpenLayout;
  /**
   * This main-page variant is shown once a safe exists; refresh keeps exactly one of
   * mainOpenLayout and mainSetLayout visible.
   */
  private RelativeLayout mainSetLayout;
  private RelativeLayout openBoxLayout;
  private RelativeLayout setPwdLayout;
  private RelativeLayout safeMoneyLayout;
  private RelativeLayout getMoneyLayout;
  /**
   * The close button also acts as a back button. onClick dismisses the dialog only when isMainPage
   * is true and otherwise returns to the main page. Its background switches between safe_close and
   * safe_back to match.
   */
  private ImageButton closeButton;
  private ImageButton openBoxButton;
  private ImageButton setPwdButton;
  /**
   * Buttons ending in 1 belong to mainOpenLayout and those ending in 2 belong to mainSetLayout;
   * only the 2 buttons lead to real forms.
   */
  private ImageButton depositButton1;
  private ImageButton depositButton2;
  private ImageButton withdrawButton1;
  private ImageButton withdrawButton2;
  private ImageButton openBoxConfirmButton;
  private ImageButton setPwdConfirmButton;
  private ImageButton safeMoneyConfirmButton;
  private ImageButton getMoneyConfirmButton;
  private TextView titleText;
  /**
   * This package-visible coin counter shows savedCoins. It is hidden on the open and
   * change-password forms and shown on the deposit and withdraw forms.
   */
  TextView moneyText;
  private EditText openBoxInput1;
  private EditText openBoxInput2;
  private EditText setPwdInput1;
  private EditText setPwdInput2;
  private EditText setPwdInput3;
  private EditText safeMoneyInput;
  private EditText getMoneyInput1;
  private EditText getMoneyInput2;
  private TextView openBoxLabel1;
  private TextView openBoxLabel2;
  private TextView openBoxTip;
  private TextView setPwdLabel1;
  private TextView setPwdLabel2;
  private TextView setPwdLabel3;
  private TextView safeMoneyLabel;
  private TextView getMoneyLabel1;
  private TextView getMoneyLabel2;
  /**
   * This is the host activity, cast from the constructor argument. It supplies the player's coin
   * fields, the hasCoinReward flag, sendBytes and sendTokenPacket.
   */
  PhoneMajiongActivity activity;
  private RelativeLayout rootLayout;
  /**
   * This handler receives message 1 from setReward, message 3 from handleUpdate and onTimeout, and
   * message 4 from onTimeout. After construction it is the SafeBoxHandler built on this dialog.
   */
  private Handler handler;
  /**
   * This is true while the main page is visible, and it decides whether the close button closes
   * the dialog or goes back.
   */
  private boolean isMainPage = true;
  /**
   * This timer is started after every request is sent. It is set up with mode 10 and 8 seconds,
   * and resetRequest applies those values again after each reset.
   */
  private MsgSender sender;
  private ProgressDialog progressDialog;
  /**
   * This records whether the player's safe is open. It is set by refresh from the activity flag,
   * by setReward type 1 and by a reply with arg2 1. It chooses mainSetLayout over mainOpenLayout.
   */
  private boolean hasSafe = false;
  /**
   * This is the coin count refresh writes into moneyText, taken either from setReward's argument
   * or from the player's rewardCoin.
   */
  long savedCoins;
  /**
   * This holds the millisecond time of the last accepted confirm click. All four confirm buttons
   * share it, so a click on any of them blocks the others for 1500 ms.
   */
  private long lastActionTime = 0L;
  
  /**
   * The constructor builds the whole view tree once; later calls only change visibility and text.
   * The activity argument is cast unchecked, so an Activity of another class throws
   * ClassCastException here.
   */
  public SafeBoxDialog(Activity activity, Handler handler)
  {
    super(activity, R.style.Theme_dialog);
    setCancelable(true);
    this.handler = handler;
    this.activity = ((PhoneMajiongActivity)activity);
    this.sender = new MsgSender();
    this.sender.setListener(this);
    // resetRequest applies these same two values again after every reset.
    this.sender.mode = 10;
    this.sender.seconds = 8;
    // The layout is inflated with no parent, so the root element's own layout parameters are
    // dropped and the window size set below governs the dialog.
    this.rootLayout = ((RelativeLayout)RelativeLayout.inflate(this.activity, R.layout.safebox, null));
    setContentView(this.rootLayout);
    Window window = getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // A 753 by 529 design size is scaled by the screen factors and truncated. For example, with
    // scaleX and scaleY both 1.5 the window becomes 1129 by 793 pixels.
    attributes.width = ((int)(ScreenScale.scaleX * 753.0F));
    attributes.height = ((int)(ScreenScale.scaleY * 529.0F));
    // Gravity value 17 is Gravity.CENTER, so the dialog is centred on screen.
    attributes.gravity = 17;
    window.setAttributes(attributes);
    this.closeButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_close));
    this.closeButton.setOnClickListener(this);
    this.titleText = ((TextView)this.rootLayout.findViewById(R.id.safebox_title));
    this.moneyText = ((TextView)this.rootLayout.findViewById(R.id.safebox_title_money));
    this.mainLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_main));
    // The main page and its open variant start visible and every other panel starts invisible,
    // until refresh or onClick chooses what to show.
    this.mainLayout.setVisibility(View.VISIBLE);
    this.mainOpenLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_main_open));
    this.mainOpenLayout.setVisibility(View.VISIBLE);
    this.openBoxButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_open));
    this.depositButton1 = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_safemoney1));
    this.withdrawButton1 = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_getmoney1));
    this.openBoxButton.setOnClickListener(this);
    this.depositButton1.setOnClickListener(this);
    this.withdrawButton1.setOnClickListener(this);
    this.mainSetLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_main_set));
    this.mainSetLayout.setVisibility(View.INVISIBLE);
    this.setPwdButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_set));
    this.depositButton2 = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_safemoney2));
    this.withdrawButton2 = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_getmoney2));
    this.setPwdButton.setOnClickListener(this);
    this.depositButton2.setOnClickListener(this);
    this.withdrawButton2.setOnClickListener(this);
    this.openBoxLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_openbox_main));
    this.openBoxLayout.setVisibility(View.INVISIBLE);
    this.openBoxLabel1 = ((TextView)this.rootLayout.findViewById(R.id.safebox_openbox_txt1));
    this.openBoxInput1 = ((EditText)this.rootLayout.findViewById(R.id.safebox_openbox_edt1));
    this.openBoxLabel2 = ((TextView)this.rootLayout.findViewById(R.id.safebox_openbox_txt2));
    this.openBoxInput2 = ((EditText)this.rootLayout.findViewById(R.id.safebox_openbox_edt2));
    this.openBoxTip = ((TextView)this.rootLayout.findViewById(R.id.safebox_openbox_tip));
    this.openBoxConfirmButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_openbox_confirm));
    this.openBoxConfirmButton.setOnClickListener(this);
    this.setPwdLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_setpwd_main));
    this.setPwdLayout.setVisibility(View.INVISIBLE);
    this.setPwdLabel1 = ((TextView)this.rootLayout.findViewById(R.id.safebox_setpwd_txt1));
    this.setPwdInput1 = ((EditText)this.rootLayout.findViewById(R.id.safebox_setpwd_edt1));
    this.setPwdLabel2 = ((TextView)this.rootLayout.findViewById(R.id.safebox_setpwd_txt2));
    this.setPwdInput2 = ((EditText)this.rootLayout.findViewById(R.id.safebox_setpwd_edt2));
    this.setPwdLabel3 = ((TextView)this.rootLayout.findViewById(R.id.safebox_setpwd_txt3));
    this.setPwdInput3 = ((EditText)this.rootLayout.findViewById(R.id.safebox_setpwd_edt3));
    this.setPwdConfirmButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_setpwd_confirm));
    this.setPwdConfirmButton.setOnClickListener(this);
    this.safeMoneyLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_safemoney_main));
    this.safeMoneyLayout.setVisibility(View.INVISIBLE);
    this.safeMoneyLabel = ((TextView)this.rootLayout.findViewById(R.id.safebox_safemoney_txt1));
    this.safeMoneyInput = ((EditText)this.rootLayout.findViewById(R.id.safebox_safemoney_edt1));
    this.safeMoneyConfirmButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_safemoney_confirm));
    this.safeMoneyConfirmButton.setOnClickListener(this);
    this.getMoneyLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.safebox_getmoney_main));
    this.getMoneyLayout.setVisibility(View.INVISIBLE);
    this.getMoneyLabel1 = ((TextView)this.rootLayout.findViewById(R.id.safebox_getmoney_txt1));
    this.getMoneyInput1 = ((EditText)this.rootLayout.findViewById(R.id.safebox_getmoney_edt1));
    this.getMoneyLabel2 = ((TextView)this.rootLayout.findViewById(R.id.safebox_getmoney_txt2));
    this.getMoneyInput2 = ((EditText)this.rootLayout.findViewById(R.id.safebox_getmoney_edt2));
    this.getMoneyConfirmButton = ((ImageButton)this.rootLayout.findViewById(R.id.safebox_getmoney_confirm));
    this.getMoneyConfirmButton.setOnClickListener(this);
    Resources resources = this.activity.getResources();
    // From here on, each size and margin is a dimension resource multiplied by the matching screen
    // factor and cast to int. The existing layout params objects are edited in place before the
    // dialog is first shown.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
    params.width = ((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_close_width)));
    params.height = ((int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_close_height)));
    params = (RelativeLayout.LayoutParams)this.moneyText.getLayoutParams();
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txtcoin_left)), (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txtcoin_top)), 0, 0);
    // All six main-page buttons share one width, height and left margin, so they stack in a single
    // column and differ only in their top margin.
    int x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_main_width));
    int y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_height));
    int x2 = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_main_left));
    params = (RelativeLayout.LayoutParams)this.openBoxButton.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top1)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.depositButton1.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top2)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.withdrawButton1.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top3)), 0, 0);
    // The set variant uses the same three top slots in a different order: deposit at top1,
    // withdraw at top2 and change password at top3. In the open variant, top3 holds the withdraw
    // button.
    params = (RelativeLayout.LayoutParams)this.setPwdButton.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top3)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.depositButton2.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top1)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.withdrawButton2.getLayoutParams();
    params.width = x;
    params.height = y;
    params.setMargins(x2, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_main_top2)), 0, 0);
    // Each label and its input share the same top margin y so they sit on one row; labels use
    // txt_left1 and inputs use txt_left2.
    params = (RelativeLayout.LayoutParams)this.openBoxLabel1.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_open_top1));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.openBoxInput1.getLayoutParams();
    x2 = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.edt_width));
    int y2 = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.edt_height));
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.openBoxLabel2.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_open_top2));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.openBoxInput2.getLayoutParams();
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.openBoxTip.getLayoutParams();
    params.setMargins(0, (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_open_top3)), 0, 0);
    // The open and change-password confirm buttons sit at btn_confirm_top1, while the deposit and
    // withdraw confirm buttons sit at btn_confirm_top2.
    params = (RelativeLayout.LayoutParams)this.openBoxConfirmButton.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_width));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_height));
    params.width = x;
    params.height = y;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_left)), (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_top1)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdLabel1.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_set_top1));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdInput1.getLayoutParams();
    x2 = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.edt_width));
    y2 = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.edt_height));
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdLabel2.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_set_top2));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdInput2.getLayoutParams();
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdLabel3.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_set_top3));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdInput3.getLayoutParams();
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.setPwdConfirmButton.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_width));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_height));
    params.width = x;
    params.height = y;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_left)), (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_top1)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.safeMoneyLabel.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_safe_top));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.safeMoneyInput.getLayoutParams();
    x2 = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.edt_width));
    y2 = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.edt_height));
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.safeMoneyConfirmButton.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_width));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_height));
    params.width = x;
    params.height = y;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_left)), (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_top2)), 0, 0);
    params = (RelativeLayout.LayoutParams)this.getMoneyLabel1.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_get_top1));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.getMoneyInput1.getLayoutParams();
    x2 = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.edt_width));
    y2 = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.edt_height));
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.getMoneyLabel2.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left1));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.txt_get_top2));
    params.setMargins(x, y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.getMoneyInput2.getLayoutParams();
    params.width = x2;
    params.height = y2;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.txt_left2)), y, 0, 0);
    params = (RelativeLayout.LayoutParams)this.getMoneyConfirmButton.getLayoutParams();
    x = (int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_width));
    y = (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_height));
    params.width = x;
    params.height = y;
    params.setMargins((int)(ScreenScale.scaleX * resources.getDimension(R.dimen.btn_confirm_left)), (int)(ScreenScale.scaleY * resources.getDimension(R.dimen.btn_confirm_top2)), 0, 0);
    // From here on, every message this class posts goes to a SafeBoxHandler tied to this dialog,
    // not to the constructor's handler argument.
    this.handler = new SafeBoxHandler(this);
  }
  
  // Shows the given panel and hides the other panels.
  private void showPanel(RelativeLayout panel)
  {
    // All five panels are hidden first, so only the requested one is visible afterwards. The two
    // main-page variants inside mainLayout keep their own visibility.
    this.mainLayout.setVisibility(View.INVISIBLE);
    this.openBoxLayout.setVisibility(View.INVISIBLE);
    this.setPwdLayout.setVisibility(View.INVISIBLE);
    this.safeMoneyLayout.setVisibility(View.INVISIBLE);
    this.getMoneyLayout.setVisibility(View.INVISIBLE);
    panel.setVisibility(View.VISIBLE);
  }
  
  // True when all characters are the same; such passwords are rejected as too simple.
  private static boolean isUniformChars(String text)
  {
    // Empty text counts as uniform, but callers only reach this after checking that the length is
    // at least 6.
    int length = text.length();
    if (length == 0) {
      return true;
    }
    // The loop compares each neighbouring pair. For "aaaaab" it returns false when index 4 is
    // compared with index 5; for "aaaaaa" it runs to the end and returns true.
    for (int index = 0; index < length - 1; index++) {
      if (text.charAt(index) != text.charAt(index + 1)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * This resets the request timer and restores mode 10 and 8 seconds, so the next start uses the
   * constructor's settings. Nothing happens when sender is null.
   */
  private void resetRequest()
  {
    if (this.sender != null)
    {
      this.sender.reset();
      this.sender.mode = 10;
      this.sender.seconds = 8;
    }
  }
  
  /**
   * Any earlier progress dialog is closed first, so at most one is held. The new one ignores the
   * back key and outside taps, so it stays up until dismissProgress runs.
   */
  private void showProgress(String text)
  {
    dismissProgress();
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(text);
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
  
  /**
   * The method is package-visible so other code in com.i can close the spinner. Setting the field
   * to null makes a second call do nothing.
   */
  final void dismissProgress()
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.cancel();
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }
  
  /**
   * This returns the dialog to its main page and picks the variant from the safe state. An already
   * open safe, or the activity's hasCoinReward flag, shows mainSetLayout; otherwise mainOpenLayout
   * is shown. The hasCoinReward branch also sets hasSafe and copies rewardCoin into savedCoins, so
   * later calls take the first branch.
   */
  public final void refresh()
  {
    this.isMainPage = true;
    this.closeButton.setBackgroundResource(R.drawable.safe_close);
    showPanel(this.mainLayout);
    Logger.log("setOpenOrSetState isOpenOrSet = " + this.hasSafe + " context.safeFlag=" + this.activity.hasCoinReward);
    if (this.hasSafe)
    {
      this.moneyText.setText("" + this.activity.player.rewardCoin);
      this.mainSetLayout.setVisibility(View.VISIBLE);
      this.mainOpenLayout.setVisibility(View.INVISIBLE);
    }
    else if (this.activity.hasCoinReward)
    {
      this.hasSafe = true;
      this.savedCoins = this.activity.player.rewardCoin;
      this.mainSetLayout.setVisibility(View.VISIBLE);
      this.mainOpenLayout.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.mainSetLayout.setVisibility(View.INVISIBLE);
      this.mainOpenLayout.setVisibility(View.VISIBLE);
    }
    // The title and counter are restored because form pages replace the title and can hide the
    // counter. The listed form inputs are then emptied.
    this.titleText.setText("保险柜");
    this.moneyText.setVisibility(View.VISIBLE);
    this.moneyText.setText("" + this.savedCoins);
    this.openBoxInput1.setText("");
    this.openBoxInput2.setText("");
    this.setPwdInput1.setText("");
    this.setPwdInput2.setText("");
    this.setPwdInput3.setText("");
    this.safeMoneyInput.setText("");
    this.getMoneyInput1.setText("");
  }
  
  /**
   * This is the timer's ActionListener callback. Only code 10 posts message 4 carrying an error
   * text; every code then resets the timer and posts message 3.
   */
  @Override
  public final void onTimeout(byte code)
  {
    if (10 == code)
    {
      Message message = new Message();
      message.what = 4;
      message.obj = "您的输入有误,请核实后再试";
      this.handler.sendMessage(message);
    }
    resetRequest();
    this.handler.sendEmptyMessage(3);
  }
  
  /**
   * A type of 1 marks the safe open and stores the given amount. Any other type re-reads
   * rewardCoin when the safe is already open, or leaves hasSafe false otherwise. Message 1 is
   * posted in the first two cases only; for example, type 0 with no open safe posts nothing.
   */
  public final void setReward(byte type, long saved)
  {
    Logger.log("setOpenOrSetState type = " + type);
    if (type == 1)
    {
      this.hasSafe = true;
      this.savedCoins = saved;
      this.handler.sendEmptyMessage(1);
    }
    else if (this.hasSafe)
    {
      this.savedCoins = this.activity.player.rewardCoin;
      this.handler.sendEmptyMessage(1);
    }
    else
    {
      this.hasSafe = false;
    }
  }
  
  /**
   * Whatever the outcome, this handles a safe-box reply by first posting message 3 and resetting
   * the timer. When arg1 is 2, obj must be a String, since it is cast and shown as an error before
   * the main page is redrawn. Otherwise arg2 uses the same codes as the valueA onClick sends: 1
   * open, 2 withdraw, 3 deposit, 4 password change.
   */
  public final void handleUpdate(int arg1, int arg2, Object obj)
  {
    Logger.log("dealSafeBoxMsg arg1=" + arg1 + " arg2=" + arg2);
    this.handler.sendEmptyMessage(3);
    resetRequest();
    if (arg1 == 2)
    {
      String text = (String)obj;
      Logger.log("dealSafeBoxMsg  str=" + text);
      BitmapLoader.showMessage(this.activity, text, 1, true);
      refresh();
    }
    else
    {
      switch (arg2)
      {
      case 1: 
        // Only this reply marks the safe open; refresh below then switches to mainSetLayout.
        this.hasSafe = true;
        BitmapLoader.showMessage(this.activity, "密码设置成功,保险柜已开通!", 1, true);
        break;
      case 2: 
        // Withdraw and deposit change the player's coins, so a player info request for the uid is
        // sent before the success text.
        byte[] packet = MessageFactory.createInfoRequest(this.activity.player.uid);
        this.activity.sendBytes(packet);
        BitmapLoader.showMessage(this.activity, "取款成功!", 1, true);
        break;
      case 3: 
        packet = MessageFactory.createInfoRequest(this.activity.player.uid);
        this.activity.sendBytes(packet);
        BitmapLoader.showMessage(this.activity, "存款成功!", 1, true);
        break;
      case 4: 
        BitmapLoader.showMessage(this.activity, "密码修改成功!", 1, true);
        break;
      default:
        break;
      }
      // Every reply where arg1 is not 2, including an unknown arg2, sends the token packet and
      // redraws the main page.
      this.activity.sendTokenPacket();
      refresh();
    }
  }
  
  /**
   * The tick and idle callbacks do nothing here; only onTimeout reacts to the timer.
   */
  @Override
  public final void onTimerTick(byte code) {}
  
  @Override
  public final void onIdle() {}
  
  /**
   * Navigation buttons switch panels and set isMainPage to false. Each of the four confirm buttons
   * validates its form and sends one command-850 request.
   */
  @Override
  public final void onClick(View view)
  {
    int id = view.getId();
    String tip;
    switch (id)
    {
    case R.id.safebox_close: 
      // On the main page the dialog closes. On a form page the button restores the main page's
      // title, counter and close icon.
      if (this.isMainPage)
      {
        dismiss();
      }
      else
      {
        this.isMainPage = true;
        this.closeButton.setBackgroundResource(R.drawable.safe_close);
        this.titleText.setText("保险柜");
        this.moneyText.setVisibility(View.VISIBLE);
        showPanel(this.mainLayout);
      }
      break;
    case R.id.safebox_open: 
      // The open form hides the counter and clears both password fields, so stale input never
      // carries over.
      this.isMainPage = false;
      this.closeButton.setBackgroundResource(R.drawable.safe_back);
      this.moneyText.setVisibility(View.INVISIBLE);
      this.openBoxInput1.setText("");
      this.openBoxInput2.setText("");
      this.titleText.setText("设置保险柜密码");
      showPanel(this.openBoxLayout);
      break;
    case R.id.safebox_set: 
      this.isMainPage = false;
      this.closeButton.setBackgroundResource(R.drawable.safe_back);
      this.moneyText.setVisibility(View.INVISIBLE);
      this.setPwdInput1.setText("");
      this.setPwdInput2.setText("");
      this.setPwdInput3.setText("");
      this.titleText.setText("修改保险柜密码");
      showPanel(this.setPwdLayout);
      break;
    // Without a safe, the deposit and withdraw buttons of the open variant only show the
    // not-opened tip.
    case R.id.safebox_safemoney1: 
    case R.id.safebox_getmoney1: 
      tip = "您还没有开通保险柜,请先开通!";
      BitmapLoader.showMessage(this.activity, tip, 0, false);
      break;
    case R.id.safebox_safemoney2: 
      // The deposit form needs at least 10001 coins on hand, because 10000 must stay with the
      // player. For example, exactly 10000 coins shows the no-spare-coins tip.
      if (this.activity.player.coin < 10001L)
      {
        tip = "多余10000的金币方可存入保险柜!您现在没有多余的金币可以存!";
        BitmapLoader.showMessage(this.activity, tip, 0, false);
      }
      else
      {
        this.moneyText.setVisibility(View.VISIBLE);
        this.safeMoneyInput.setText("");
        this.isMainPage = false;
        this.closeButton.setBackgroundResource(R.drawable.safe_back);
        this.titleText.setText("保险柜存款");
        showPanel(this.safeMoneyLayout);
      }
      break;
    case R.id.safebox_getmoney2: 
      // The withdraw form opens only when rewardCoin is at least 1.
      if (this.activity.player.rewardCoin < 1L)
      {
        tip = "您当前没有存款!";
        BitmapLoader.showMessage(this.activity, tip, 0, false);
      }
      else
      {
        this.moneyText.setVisibility(View.VISIBLE);
        this.getMoneyInput1.setText("");
        this.getMoneyInput2.setText("");
        this.isMainPage = false;
        this.closeButton.setBackgroundResource(R.drawable.safe_back);
        this.titleText.setText("保险柜取款");
        showPanel(this.getMoneyLayout);
      }
      break;
    case R.id.safebox_openbox_confirm: 
      // A confirm click within 1500 ms of the last accepted one is ignored. For example, with
      // lastActionTime at 1000, a click at 2400 is dropped and a click at 2600 proceeds.
      if (System.currentTimeMillis() - this.lastActionTime < 1500L) {
        break;
      }
      // The time is recorded before validation, so a rejected form also starts a new 1500 ms
      // window.
      this.lastActionTime = System.currentTimeMillis();
      String password = this.openBoxInput1.getText().toString().trim();
      String confirmPassword = this.openBoxInput2.getText().toString().trim();
      // The checks run in order: empty, shorter than 6, longer than 20, bad confirmation,
      // mismatch, uniform characters. Each failure clears both fields and sends nothing.
      if (password.compareTo("") == 0)
      {
        tip = "请先输入密码!";
        BitmapLoader.showMessage(this.activity, tip, 0, true);
        this.openBoxInput1.setText("");
        this.openBoxInput2.setText("");
      }
      else
      {
        if (password.length() < 6)
        {
          tip = "密码不能少于6个字符!";
          BitmapLoader.showMessage(this.activity, tip, 0, false);
          this.openBoxInput1.setText("");
          this.openBoxInput2.setText("");
        }
        else
        {
          if (password.length() > 20)
          {
            tip = "密码不能超过20个字符!";
            BitmapLoader.showMessage(this.activity, tip, 0, false);
            this.openBoxInput1.setText("");
            this.openBoxInput2.setText("");
          }
          else
          {
            // An empty, too-short or too-long confirmation gets the same mismatch text as a
            // differing one, because it cannot equal a password that already passed the length
            // checks.
            if ((confirmPassword.compareTo("") == 0) || (confirmPassword.length() < 6) || (confirmPassword.length() > 20))
            {
              tip = "两次输入密码不相同,请重新输入!";
              BitmapLoader.showMessage(this.activity, tip, 0, false);
              this.openBoxInput1.setText("");
              this.openBoxInput2.setText("");
            }
            else if (password.compareTo(confirmPassword) != 0)
            {
              tip = "两次输入密码不相同,请重新输入!";
              BitmapLoader.showMessage(this.activity, tip, 0, false);
              this.openBoxInput1.setText("");
              this.openBoxInput2.setText("");
            }
            else if (isUniformChars(password))
            {
              tip = "密码过于简单,请重新输入!";
              BitmapLoader.showMessage(this.activity, tip, 0, false);
              this.openBoxInput1.setText("");
              this.openBoxInput2.setText("");
            }
            else
            {
              // The password is hashed twice before sending. copyBytes places password.length()
              // bytes of the hashed string at offset 0 of data, and valueA 1 marks the request as
              // opening the safe.
              password = Hasher.hash(Hasher.hash(password));
              GameMessage request = new GameMessage();
              request.command = 850;
              request.targetId = -1;
              request.valueA = 1;
              // The index is the message counter modulo 65535, cast to short. For example, 40000
              // stays 40000 after the modulo and becomes -25536 as a short.
              request.index = ((short)(ScreenScale.messageIndex % 65535));
              Logger.log("发送保险柜消息 index=" + request.index + " cmd=" + request.command + " valueA=" + request.valueA);
              request.data = BitmapLoader.copyBytes(password.toString().getBytes(), 0, request.data, 0, password.length());
              byte[] packet = BitmapLoader.encode(request);
              this.activity.sendBytes(packet);
              showProgress("开通中,请稍候");
              // The timer starts only after the packet is sent and the spinner is shown;
              // handleUpdate or onTimeout resets it later.
              this.sender.start();
            }
          }
        }
      }
      break;
    case R.id.safebox_setpwd_confirm: 
      if (System.currentTimeMillis() - this.lastActionTime < 1500L) {
        break;
      }
      this.lastActionTime = System.currentTimeMillis();
      // The old password only has to be non-empty. The new one gets the same length, match and
      // uniformity checks as the open form. Errors about the new password clear only the new and
      // repeat fields.
      String oldPassword = this.setPwdInput1.getText().toString().trim();
      String newPassword = this.setPwdInput2.getText().toString().trim();
      String repeatPassword = this.setPwdInput3.getText().toString().trim();
      if (oldPassword.compareTo("") == 0)
      {
        tip = "请输入旧密码!";
        BitmapLoader.showMessage(this.activity, tip, 0, true);
        this.setPwdInput1.setText("");
        this.setPwdInput2.setText("");
        this.setPwdInput3.setText("");
      }
      else
      {
        if (newPassword.compareTo("") == 0)
        {
          tip = "请输入新密码!";
          BitmapLoader.showMessage(this.activity, tip, 0, true);
          this.setPwdInput2.setText("");
          this.setPwdInput3.setText("");
        }
        else
        {
          if (newPassword.length() < 6)
          {
            tip = "新密码不能少于6个字符!";
            BitmapLoader.showMessage(this.activity, tip, 0, false);
            this.setPwdInput2.setText("");
            this.setPwdInput3.setText("");
          }
          else
          {
            if (newPassword.length() > 20)
            {
              tip = "新密码不能超过20个字符!";
              BitmapLoader.showMessage(this.activity, tip, 0, false);
              this.setPwdInput2.setText("");
              this.setPwdInput3.setText("");
            }
            else
            {
              if ((repeatPassword.compareTo("") == 0) || (repeatPassword.length() < 6) || (repeatPassword.length() > 20))
              {
                tip = "两次输入密码不相等,请重新输入!";
                BitmapLoader.showMessage(this.activity, tip, 0, false);
                this.setPwdInput2.setText("");
                this.setPwdInput3.setText("");
              }
              else if (repeatPassword.compareTo(newPassword) != 0)
              {
                tip = "两次输入密码不相等,请重新输入!";
                BitmapLoader.showMessage(this.activity, tip, 0, false);
                this.setPwdInput2.setText("");
                this.setPwdInput3.setText("");
              }
              else if (isUniformChars(repeatPassword))
              {
                tip = "密码过于简单,请重新输入!";
                BitmapLoader.showMessage(this.activity, tip, 0, false);
                this.setPwdInput2.setText("");
                this.setPwdInput3.setText("");
              }
              else
              {
                // Both passwords are hashed twice, like the open form, so they compare with the
                // value sent when the safe was opened.
                oldPassword = Hasher.hash(Hasher.hash(oldPassword));
                newPassword = Hasher.hash(Hasher.hash(newPassword));
                GameMessage request = new GameMessage();
                request.command = 850;
                request.targetId = -1;
                request.valueA = 4;
                request.index = ((short)(ScreenScale.messageIndex % 65535));
                Logger.log("发送保险柜消息 index=" + request.index + " cmd=" + request.command + " valueA=" + request.valueA);
                request.data = BitmapLoader.copyBytes(oldPassword.toString().getBytes(), 0, request.data, 0, oldPassword.length());
                // The new hash goes at offset 32 of data, after the old hash at offset 0. valueA 4
                // selects the password change.
                request.data = BitmapLoader.copyBytes(newPassword.toString().getBytes(), 0, request.data, 32, newPassword.length());
                byte[] packet = BitmapLoader.encode(request);
                this.activity.sendBytes(packet);
                showProgress("修改中,请稍候");
                this.sender.start();
              }
            }
          }
        }
      }
      break;
    case R.id.safebox_safemoney_confirm: 
      if (System.currentTimeMillis() - this.lastActionTime < 1500L) {
        break;
      }
      this.lastActionTime = System.currentTimeMillis();
      // The text is parsed as a long and must be at least 1. It must also leave 10000 coins on
      // hand.
      String depositText = this.safeMoneyInput.getText().toString().trim();
      if (depositText.compareTo("") == 0)
      {
        tip = "请输入存款金额!";
        BitmapLoader.showMessage(this.activity, tip, 0, false);
        this.safeMoneyInput.setText("");
      }
      else
      {
        long depositAmount = Long.parseLong(depositText);
        if (depositAmount < 1L)
        {
          tip = "请输入正确的存款金额!";
          BitmapLoader.showMessage(this.activity, tip, 0, false);
          this.safeMoneyInput.setText("");
        }
        else if (depositAmount > this.activity.player.coin - 10000L)
        {
          tip = "存款金额已超出允许的额度(现金须留至少1万)!";
          BitmapLoader.showMessage(this.activity, tip, 0, false);
          this.safeMoneyInput.setText("");
        }
        else
        {
          GameMessage request = new GameMessage();
          request.command = 850;
          request.targetId = -1;
          request.valueA = 3;
          request.index = ((short)(ScreenScale.messageIndex % 65535));
          Logger.log("发送保险柜消息 index=" + request.index + " cmd=" + request.command + " valueA=" + request.valueA);
          // A deposit carries only the amount, written as a long at offset 0, and no password.
          request.data = BitmapLoader.writeLong(request.data, 0, depositAmount);
          byte[] packet = BitmapLoader.encode(request);
          this.activity.sendBytes(packet);
          showProgress("存款中,请稍候");
          this.sender.start();
        }
      }
      break;
    case R.id.safebox_getmoney_confirm: 
      if (System.currentTimeMillis() - this.lastActionTime < 1500L) {
        break;
      }
      this.lastActionTime = System.currentTimeMillis();
      // This form checks only that the amount and password are non-empty; an empty amount clears
      // both fields, while an empty password clears only the password.
      String withdrawText = this.getMoneyInput1.getText().toString().trim();
      String withdrawPassword = this.getMoneyInput2.getText().toString().trim();
      if (withdrawText.compareTo("") == 0)
      {
        tip = "请输入取款金额!";
        BitmapLoader.showMessage(this.activity, tip, 0, false);
        this.getMoneyInput1.setText("");
        this.getMoneyInput2.setText("");
      }
      else if (withdrawPassword.compareTo("") == 0)
      {
        tip = "请输入密码!";
        BitmapLoader.showMessage(this.activity, tip, 0, false);
        this.getMoneyInput2.setText("");
      }
      else
      {
        // The password is hashed twice like the other forms. Its bytes go at offset 0 and the
        // amount is written as a long at offset 32, the same second-field offset the password
        // change uses.
        withdrawPassword = Hasher.hash(Hasher.hash(withdrawPassword));
        long withdrawAmount = Long.parseLong(withdrawText);
        GameMessage request = new GameMessage();
        request.command = 850;
        request.targetId = -1;
        request.valueA = 2;
        request.index = ((short)(ScreenScale.messageIndex % 65535));
        Logger.log("发送保险柜消息 index=" + request.index + " cmd=" + request.command + " valueA=" + request.valueA);
        request.data = BitmapLoader.copyBytes(withdrawPassword.toString().getBytes(), 0, request.data, 0, withdrawPassword.length());
        request.data = BitmapLoader.writeLong(request.data, 32, withdrawAmount);
        byte[] packet = BitmapLoader.encode(request);
        this.activity.sendBytes(packet);
        showProgress("取款中,请稍候");
        this.sender.start();
      }
      break;
    default:
      break;
    }
  }
}
