/*
 * Shows a popup listing big prizes in six columns: time, nickname, prize, coins, goods and
 * cigarettes. The constructor inflates the layout once and wraps it in a PopupWindow. It then
 * resizes and moves the title, the headers, the value columns and the close button, each by a
 * dimension resource multiplied by ScreenScale.scaleX or scaleY. getInstance hands out one shared
 * instance until reset clears it. Callers show the window obtained from getPopupWindow and call
 * updatePrizeTexts to refill the columns from PrizeList; the close button hides the window through
 * onClick.
 */
package com.cyberix.stats;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

public final class BigPrizePopup implements View.OnClickListener{
	
	/*
	 * 以下是：大奖单络显示窗口的成员变量、及成员函数
	 */	
	private PopupWindow popupWindow;
	/**
	 * Inflated layout that the PopupWindow displays; every child view below is looked up inside
	 * it.
	 */
	private View contentView = null;
	private Context context;
	/**
	 * Shared instance; null until the first getInstance and again after reset.
	 */
	private static BigPrizePopup instance = null;
	
	
	//以下是控件相关代码。
	private ImageView rankTitleImage = null;
	
	/**
	 * Value columns filled by updatePrizeTexts, one line per prize item, so the same line number
	 * across the six views describes one prize.
	 */
	public TextView timeText;
	public TextView nicknameText;
	public TextView prizeText;
	public TextView coinText;
	public TextView goodsText;
	public TextView cigaretteText;
	
	/**
	 * Header labels above the value columns; here they are only positioned, their text comes from
	 * the layout.
	 */
	private TextView timerLabel;
	private TextView nameLabel;
	private TextView prizerLabel;
	private TextView coinLabel;
	private TextView goodsLabel;
	private TextView cigaretteLabel;
	private ImageButton closeButton;
	
	/**
	 * The window size is 1200 by 442 multiplied by the scale factors and truncated to int, so with
	 * scaleX and scaleY of 0.5 it is 600 by 221 pixels. Every child size and margin below follows
	 * the same resource-dimension-times-scale rule.
	 */
	private BigPrizePopup(Activity activity)
	{
		// Only the application context is stored in a field; it is used here to read the dimension
		// resources.
		this.context = activity.getApplicationContext();

		//设置contentView
		this.contentView = activity.getLayoutInflater().inflate(R.layout.bigprize, null);
		//创建PopupWindow对象
		this.popupWindow = new PopupWindow(this.contentView, (int)(1200f*ScreenScale.scaleX), (int)(442f*ScreenScale.scaleY));
		
		Resources resources = this.context.getResources();
		
		//以下是控件相关代码。
		this.rankTitleImage = (ImageView)contentView.findViewById(R.id.bigprize_ranktitle);
		this.timerLabel = (TextView)contentView.findViewById(R.id.bigprizeTimer);
		this.nameLabel = (TextView)contentView.findViewById(R.id.bigprizeName);
		this.prizerLabel = (TextView)contentView.findViewById(R.id.bigprizePrizer);
		this.coinLabel = (TextView)contentView.findViewById(R.id.bigprizeCoin);
		this.goodsLabel = (TextView)contentView.findViewById(R.id.bigprizeGoods);
		this.cigaretteLabel = (TextView)contentView.findViewById(R.id.bigprizeCigarette);

		this.timeText = (TextView)contentView.findViewById(R.id.bigprize_time);
		this.nicknameText = (TextView)contentView.findViewById(R.id.bigprize_nickname);
		this.prizeText = (TextView)contentView.findViewById(R.id.bigprize_prize);
		this.coinText = (TextView)contentView.findViewById(R.id.bigprize_coin);
		this.goodsText = (TextView)contentView.findViewById(R.id.bigprize_goods);
		this.cigaretteText = (TextView)contentView.findViewById(R.id.bigprize_cigarette);
		

		this.closeButton = (ImageButton)contentView.findViewById(R.id.bigprizeclose);
		// The popup itself is the click listener, and onClick tells buttons apart by view id.
		this.closeButton.setOnClickListener(this);
		
		int left = 0;
		int top = 0;

		// Each block edits the view's RelativeLayout params in place, so each view's parent in the
		// layout must be a RelativeLayout or this cast throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.rankTitleImage.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_title_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_title_top)*ScreenScale.scaleY);
		// Only the title image and the close button get their width and height overridden; the
		// text views keep their layout sizes and are only moved.
		params.width = (int)(resources.getDimension(R.dimen.bigprize_title_width)*ScreenScale.scaleX);
		params.height = (int)(resources.getDimension(R.dimen.bigprize_title_height)*ScreenScale.scaleY);
		
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams)this.timerLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizeTimer_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.nameLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizeNickname_left)*ScreenScale.scaleX);
		// Every header label reuses bigprizeTimer_top, so all six labels share one row and differ
		// only in their left margin.
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.prizerLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizePrizer_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.coinLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizeCoin_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);		

		params = (RelativeLayout.LayoutParams)this.goodsLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizeGoods_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);			
		

		params = (RelativeLayout.LayoutParams)this.cigaretteLabel.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprizeCigarette_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprizeTimer_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
				
		params = (RelativeLayout.LayoutParams)this.timeText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_time_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.nicknameText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_nickname_left)*ScreenScale.scaleX);
		// Likewise every value column shares bigprize_time_top, which keeps the first lines of the
		// six columns level.
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.prizeText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_prize_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams)this.coinText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_coin_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);
		
		
		params = (RelativeLayout.LayoutParams)this.goodsText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_goods_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);		
		
		params = (RelativeLayout.LayoutParams)this.cigaretteText.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.bigprize_cigarette_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.bigprize_time_top)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);	
		
		
		params = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
		left = (int)(resources.getDimension(R.dimen.closeButton_left)*ScreenScale.scaleX);
		top = (int)(resources.getDimension(R.dimen.closeButton_top)*ScreenScale.scaleY);
		params.width = (int)(resources.getDimension(R.dimen.closeButton_width)*ScreenScale.scaleX);
		params.height = (int)(resources.getDimension(R.dimen.closeButton_height)*ScreenScale.scaleY);
		params.setMargins(left, top, 0, 0);	
	}
	
	/**
	 * The activity is used only on the first call. Later calls return the popup built with that
	 * first activity until reset() is called.
	 */
	public static synchronized BigPrizePopup getInstance(Activity activity) {
		if (instance == null) {
			instance = new BigPrizePopup(activity);
		}
		return instance;
	}
	
	/**
	 * Drops the shared instance so the next getInstance builds a new popup from the activity it is
	 * given; the old window is not dismissed here.
	 */
	public static void reset()
	{
		if (instance != null)
		{
			instance = null;
		}
	}
	
	public final PopupWindow getPopupWindow() {
		return this.popupWindow;
	}
	
	public final View getContentView() {
		return this.contentView;
	}
	
	/**
	 * Rebuilds all six columns from PrizeList on each call, appending one line per column for
	 * every non-null item, so two items give two lines per column. A null item adds no line
	 * anywhere, which keeps the columns aligned, and an empty list sets every column to the empty
	 * string.
	 */
	public final void updatePrizeTexts()
	{
		com.util.Logger.log("进入setBigPrizeSort");
		String times = "";
		String nicknames = "";
		String prizes = "";
		String coins = "";
		String goods = "";
		String cigarettes = "";
		
		PrizeItem item = null;
		
		int count = PrizeList.getInstance().getCount();
		for (int i = 0; i < count; i++)
		{
			item = PrizeList.getInstance().getPrize(i);
			if (item != null)
			{
				times += item.getTime() + "\n";
				nicknames += item.getNickname() + "\n";
				prizes += item.getPrize() + "\n";
				coins += item.getCoin() + "\n";
				// An item's goods share one line as name, count and 个; two goods give "A 1个 B 3个
				// ". The newline after the loop is added even when there are no goods, so the
				// goods column stays in step with the others.
				for (int j = 0; j < item.getGoodsCount(); j++)
				{
					goods += item.getGoodsName(j) + " " + item.getGoodsNumber(j) + "个 ";
					com.util.Logger.log("大奖列表：物品名称str5 = " + item.getGoodsName(j) + "  物品数目  ： " + item.getGoodsNumber(j));
				}
				goods += "\n";
				cigarettes += item.getCigarette() + "\n";
			}
		}

		this.timeText.setText(times);
		this.nicknameText.setText(nicknames);
		this.prizeText.setText(prizes);
		this.coinText.setText(coins);
		this.goodsText.setText(goods);
		this.cigaretteText.setText(cigarettes);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId())
		{
			case R.id.bigprizeclose:
			{
				// Dismissing only hides the window; the instance and its views remain for the next
				// getInstance.
				if (this.popupWindow != null)
					this.popupWindow.dismiss();
				
				break;
			}
		
		}
	}
}
