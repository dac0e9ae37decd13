/*
 * Turns messages into updates of ExchangeActivity on the handler's thread, keyed by message.what.
 * Codes 1 to 6 show fixed prompts for empty or mismatched form input. Code 7 unpacks
 * space-separated form text into the activity's fields according to arg1, starts DuihuanInfoTask
 * and shows a loading dialog. Codes 8 and 10 close that dialog and show a result or the new
 * balance, and code 9 shows a fixed notice about too small a balance. Unknown what or arg1 values
 * do nothing, and all state lives in the activity's package-private fields.
 */
package com.solsalio;

import android.os.Handler;
import android.os.Message;

import com.util.BitmapLoader;
import com.util.Logger;

final class ExchangeHandler extends Handler { 
    /**
     * Set once; every branch reads or writes this activity's fields and views.
     */
    final ExchangeActivity activity;

    ExchangeHandler(ExchangeActivity activityInstance) {
        this.activity = activityInstance;
    }

    @Override
    public final void handleMessage(Message message) {
        String[] userInfo;
        switch (message.what) {
            // Codes 1 to 6 pass 0 and false to showMessage, while the result branches below pass 1
            // and true.
            case 1:
                BitmapLoader.showMessage(this.activity, "手机号码不能为空", 0, false);
                break;
            case 2:
                BitmapLoader.showMessage(this.activity, "两次输入手机号不一致,请重新输入手机号码", 0, false);
                break;
            case 3:
                BitmapLoader.showMessage(this.activity, "领奖地址不能为空", 0, false);
                break;
            case 4:
                BitmapLoader.showMessage(this.activity, "身份证号不能为空", 0, false);
                break;
            case 5:
                BitmapLoader.showMessage(this.activity, "领奖姓名不能为空", 0, false);
                break;
            case 6:
                BitmapLoader.showMessage(this.activity, "请输入正确的姓名", 0, false);
                break;
            case 7:
                // message.obj must be a String. Each space starts a new field, so no field may
                // itself contain a space. With arg1 1, the text "P 111 111" gives productName P
                // and 111 for both phone fields. arg1 1 needs three parts and arg1 2 and 3 need
                // five; any extra parts are ignored.
                userInfo = ((String) message.obj).split(" ");
                switch (message.arg1) {
                    // Address, id number and name are cleared so that values from an earlier
                    // exchange do not carry over.
                    case 1:
                        this.activity.productName = userInfo[0];
                        this.activity.phoneNumber = userInfo[1];
                        this.activity.phoneNumberConfirm = userInfo[2];
                        this.activity.addressText = "";
                        this.activity.idNumber = "";
                        this.activity.recipientName = "";
                        Logger.log("商品兑换1--> " + this.activity.productName + " telstr = " + this.activity.phoneNumber + " telagin = " + this.activity.phoneNumberConfirm + " address = " + this.activity.addressText + " idstr = " + this.activity.idNumber + " namestr = " + this.activity.recipientName);
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            // This handler runs on one thread, so a reply posted back to it is
                            // handled only after this method returns, by which time the dialog
                            // below is showing.
                            new DuihuanInfoTask(this.activity).start();
                        } catch (Exception e) {
                            Logger.log("in duihuanInfo thread err " + e.toString());
                        }
                        this.activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;
                    // Uses the five-part layout of product, phone, address, id number and name,
                    // and clears the confirmation. Cases 2 and 3 differ only in their log prefix.
                    case 2:
                        this.activity.productName = userInfo[0];
                        this.activity.phoneNumber = userInfo[1];
                        this.activity.phoneNumberConfirm = "";
                        this.activity.addressText = userInfo[2];
                        this.activity.idNumber = userInfo[3];
                        this.activity.recipientName = userInfo[4];
                        Logger.log("商品兑换2--> " + this.activity.productName + " telstr = " + this.activity.phoneNumber + " telagin = " + this.activity.phoneNumberConfirm + " address = " + this.activity.addressText + " idstr = " + this.activity.idNumber + " namestr = " + this.activity.recipientName);
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            new DuihuanInfoTask(this.activity).start();
                        } catch (Exception e) {
                            Logger.log("in duihuanInfo thread err " + e.toString());
                        }
                        this.activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;
                    case 3:
                        this.activity.productName = userInfo[0];
                        this.activity.phoneNumber = userInfo[1];
                        this.activity.phoneNumberConfirm = "";
                        this.activity.addressText = userInfo[2];
                        this.activity.idNumber = userInfo[3];
                        this.activity.recipientName = userInfo[4];
                        Logger.log("商品兑换3--> " + this.activity.productName + " telstr = " + this.activity.phoneNumber + " telagin = " + this.activity.phoneNumberConfirm + " address = " + this.activity.addressText + " idstr = " + this.activity.idNumber + " namestr = " + this.activity.recipientName);
                        try {
                            Logger.log("duihuanInfo-->requestExchangeNum");
                            new DuihuanInfoTask(this.activity).start();
                        } catch (Exception e) {
                            Logger.log("in duihuanInfo thread err " + e.toString());
                        }
                        this.activity.showLoadingDialog("正在获取兑换信息,请稍等...");
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                // Any what 8 message closes the loading dialog first, whatever its arg1, including
                // arg1 values that then do nothing.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.cancel();
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                switch (message.arg1) {
                    case 1:
                        BitmapLoader.showMessage(this.activity, (String) message.obj, 1, true);
                        break;
                    case 2:
                        Logger.log("兑换物品之后的翡翠数目case 8 :" + this.activity.jadeCountStr);
                        BitmapLoader.showMessage(this.activity, (String) message.obj, 1, true);
                        // A blank balance leaves both the view and jadeCount at their previous
                        // values. Otherwise the raw text is shown and its trimmed form is parsed.
                        if (this.activity.jadeCountStr.trim().compareTo("") != 0) {
                            this.activity.jadeCountView.setText(String.valueOf(this.activity.jadeCountStr));
                            this.activity.jadeCount = Integer.parseInt(this.activity.jadeCountStr.trim());
                        }
                        // Runs even when the balance was blank, so the popup then gets the
                        // unchanged jadeCount along with the current secondJadeCount and
                        // extraInfo.
                        this.activity.popupHelper.updateInfo(this.activity.jadeCount,this.activity.secondJadeCount,this.activity.extraInfo);
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                // Leaves any loading dialog as it is.
                BitmapLoader.showMessage(this.activity, "您的翡翠不够,无法兑换物品，请购买使用香烟获得翡翠！", 1, true);
                break;
            case 10:
                // Only arg1 1 and 2 close the dialog here; arg1 1 then shows the text in
                // message.obj.
                switch (message.arg1) {
                    case 1:
                        if (this.activity.loadingDialog != null) {
                            this.activity.loadingDialog.cancel();
                            this.activity.loadingDialog.dismiss();
                            this.activity.loadingDialog = null;
                        }
                        BitmapLoader.showMessage(this.activity, (String) message.obj, 1, true);
                        break;
                    case 2:
                        if (this.activity.loadingDialog != null) {
                            this.activity.loadingDialog.cancel();
                            this.activity.loadingDialog.dismiss();
                            this.activity.loadingDialog = null;
                        }
                        Logger.log("请求的翡翠数目case 10 :" + this.activity.jadeCountStr);
                        // A blank balance shows "0" while jadeCount keeps its value. For " 120 ",
                        // the view shows the untrimmed " 120 " and jadeCount becomes 120.
                        if (this.activity.jadeCountStr.trim().compareTo("") == 0) {
                            this.activity.jadeCountView.setText("0");
                        } else {
                            this.activity.jadeCountView.setText(String.valueOf(this.activity.jadeCountStr));
                        }
                        if (this.activity.jadeCountStr.trim().compareTo("") != 0) {
                            this.activity.jadeCount = Integer.parseInt(this.activity.jadeCountStr.trim());
                        }
                        // secondJadeCount is updated only in this branch, not after an exchange
                        // under what 8.
                        if (this.activity.secondJadeCountStr.trim().compareTo("") != 0) {
                            this.activity.secondJadeCount = Integer.parseInt(this.activity.secondJadeCountStr.trim());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
