/*
 * Opens the pay hall from a click, but only while the activity's gridVisible flag is set. It shows
 * a wait dialog first and hands over the user name, the coin balance and the grade.
 */
package com.cyberix.sjzmj;

import android.content.Intent;
import android.view.View;

import com.usershop.PayHallActivity;

final class ShopClickListener implements View.OnClickListener {
			    		
		final PhoneMajiongActivity activity;
		ShopClickListener(PhoneMajiongActivity activity){
			this.activity=activity;
			}
		public final void onClick(View v){
			if(activity.gridVisible){
				PhoneMajiongActivity.showWaitDialog(activity,"正在加载中...");
				
				Intent intent = new Intent();
				intent.setClass(activity, PayHallActivity.class);
				// CLEAR_TOP brings an existing PayHallActivity in the task to the front and closes
				// the activities above it, so it does not stack a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("uname", activity.username);
				// 传递金额
				intent.putExtra("playercoin", Long
						.toString(activity.player.coin));
				// 传递等级
				intent.putExtra("grade", activity.player.grade);
				// The coin balance travels as a decimal string and the grade in its own type.
				// Request code 1000 comes back to the activity's result handler.
				activity.startActivityForResult(intent, 1000);
				}
			}

}
