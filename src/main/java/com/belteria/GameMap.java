/*
 * Reads every on-screen position and size the game table uses from Android dimension resources
 * into public short fields, all inside the constructor. Each value comes from
 * Resources.getDimension as a pixel float and is truncated to a short. After the reads, the
 * constructor hands the context to several objects obtained through getInstance(), passing this
 * map itself to SystemMessage and FontCache. Only after that, and only when ScreenScale.scaleMode
 * is 1, it rescales a subset of the fields by ScreenScale.scaleX, ScreenScale.scaleY or fixed
 * factors. The fields are public and non-final, so any code holding the map can read or overwrite
 * them; releaseContext drops only the stored context.
 */
package com.belteria;

import android.content.Context;
import android.content.res.Resources;

import com.widget.FontCache;
import com.cyberix.sjzmj.R;
import com.cyberix.stats.AdManager;
import com.cyberix.stats.PriceAnimation;
import com.cyberix.stats.PrizeList;
import com.cyberix.stats.SystemMessage;
import com.cyberix.stats.WinnerAnimation;
import com.util.Logger;
import com.util.ScreenScale;

/** 此类负责统一管理游戏界面图例的位置信息**/
public final class GameMap {
	/**
	 * Set by the constructor and also passed to WinnerAnimation there; releaseContext later sets
	 * it to null, and nothing else in this class reads it. It is not final, which is what lets
	 * releaseContext clear it.
	 */
	Context context;

	/** 我手上的麻将牌信息 **/
	public short player0MjInhandLeft;
	/**
	 * Left and Top hold plain resource pixels unless ScreenScale.scaleMode is 1. In that case Left
	 * is multiplied by scaleX and Top by scaleY, and each product is truncated back to short.
	 */
	public short player0MjInhandTop;
	/**
	 * In scale mode this width is never multiplied: the constructor overwrites it with the
	 * constant 56. A resource width of 84 px therefore ends up as 56 whatever scaleX is. Outside
	 * scale mode the resource value stays.
	 */
	public short player0MjInhandWidth;
	/** 我碰/杠的信息 **/
	public short player0MjGangLeft;
	/**
	 * All four of the player's own gang values are rescaled in scale mode. Left and Width use
	 * scaleX; Top and Yheight use scaleY.
	 */
	public short player0MjGangTop;
	public short player0MjGangWidth;
	public short player0MjGangYheight;
	/** 我出的牌信息 **/
	public short player0MjOuthandLeft;
	/**
	 * In scale mode Left and Top follow scaleX and scaleY, but Width and Height use fixed factors
	 * that do not depend on the screen scale. Width is multiplied by 0.625 and Height by
	 * 0.6666667, so a width of 56 becomes 35 and a height of 90 becomes 60.
	 */
	public short player0MjOuthandTop;
	public short player0MjOuthandWidth;
	public short player0MjOuthandHeight;
	/** 我的墙面信息 **/
	public short player0MjWallUpLeft;
	/**
	 * The scale-mode block leaves every wall field alone, for all four players. These fields
	 * always hold the truncated resource pixels.
	 */
	public short player0MjWallUpTop;
	public short player0MjWallDownLeft;
	public short player0MjWallDownTop;
	public short player0MjWallWidth;
	/** 我的信息区 **/
	public short player0InfoLeft;
	/**
	 * Info-area positions are never rescaled, for any player.
	 */
	public short player0InfoTop;
	/** 左玩家手上麻将牌 **/
	public short player1MjInhandLeft;
	/**
	 * The left player has separate X and Y extents where the player's own hand has a single width.
	 * In scale mode Xwidth is multiplied by 0.625 and Yheight by 0.6666667, while Left and Top
	 * follow scaleX and scaleY. For example, an Xwidth of 8 becomes 5 and a Yheight of 45 becomes
	 * 30.
	 */
	public short player1MjInhandTop;
	public short player1MjInhandXwidth;
	public short player1MjInhandYheight;
	/** 左玩家碰/杠信息 **/
	public short player1MjGangLeft;
	/**
	 * In scale mode Left and Xwidth are multiplied by scaleX, and Top, Yheight and Height by
	 * scaleY.
	 */
	public short player1MjGangTop;
	public short player1MjGangXwidth;
	public short player1MjGangYheight;
	public short player1MjGangHeight;
	/** 左玩家出的牌信息 **/
	public short player1MjOuthandLeft;
	/**
	 * In scale mode both Xwidth and Width use the fixed 0.625 and Yheight uses 0.6666667. Only
	 * Left and Top follow the screen scale.
	 */
	public short player1MjOuthandTop;
	public short player1MjOuthandXwidth;
	public short player1MjOuthandYheight;
	public short player1MjOuthandWidth;
	/** 左玩家的墙面信息 **/
	public short player1MjWallUpLeft;
	public short player1MjWallUpTop;
	public short player1MjWallDownLeft;
	public short player1MjWallDownTop;
	public short player1MjWallXwidth;
	public short player1MjWallYheight;
	/** 左玩家的信息区 **/
	public short player1InfoLeft;
	public short player1InfoTop;
	/** 对家手上麻将牌 **/
	public short player2MjInhandLeft;
	/**
	 * Unlike the player's own hand, the opposite hand's width is not replaced by 56 in scale mode.
	 * It is multiplied by 0.625, so 64 becomes 40.
	 */
	public short player2MjInhandTop;
	public short player2MjInhandWidth;
	/** 对家碰/杠信息 **/
	public short player2MjGangLeft;
	/**
	 * In scale mode Width follows scaleX and Height follows scaleY, the same as the player's own
	 * gang block.
	 */
	public short player2MjGangTop;
	public short player2MjGangWidth;
	public short player2MjGangHeight;
	/** 对家出的牌信息 **/
	public short player2MjOuthandLeft;
	/**
	 * Same rule as the player's own discard area: the position uses scaleX and scaleY, Width uses
	 * 0.625 and Height uses 0.6666667.
	 */
	public short player2MjOuthandTop;
	public short player2MjOuthandWidth;
	public short player2MjOuthandHeight;
	/** 对家墙面信息 **/
	public short player2MjWallUpLeft;
	public short player2MjWallUpTop;
	public short player2MjWallDownLeft;
	public short player2MjWallDownTop;
	public short player2MjWallWidth;
	/** 对家信息区 **/
	public short player2InfoLeft;
	public short player2InfoTop;
	/** 右玩家手上麻将牌 **/
	public short player3MjInhandLeft;
	/**
	 * Mirrors the left player's in-hand fields, including the 0.625 and 0.6666667 factors in scale
	 * mode.
	 */
	public short player3MjInhandTop;
	public short player3MjInhandXwidth;
	public short player3MjInhandYheight;
	/** 右玩家碰/杠 **/
	public short player3MjGangLeft;
	/**
	 * Rescaled exactly like the left player's gang fields: X values by scaleX, and Top, Yheight
	 * and Height by scaleY.
	 */
	public short player3MjGangTop;
	public short player3MjGangXwidth;
	public short player3MjGangYheight;
	public short player3MjGangHeight;
	/** 右玩家出牌信息 **/
	public short player3MjOuthandLeft;
	/**
	 * Rescaled exactly like the left player's discard fields. Xwidth and Width use 0.625, Yheight
	 * uses 0.6666667, and Left and Top follow the screen scale.
	 */
	public short player3MjOuthandTop;
	public short player3MjOuthandXwidth;
	public short player3MjOuthandYheight;
	public short player3MjOuthandWidth;
	/** 右玩家墙面信息 **/
	public short player3MjWallUpLeft;
	public short player3MjWallUpTop;
	public short player3MjWallDownLeft;
	public short player3MjWallDownTop;
	public short player3MjWallXwidth;
	public short player3MjWallYheight;
	/** 右玩家信息区 **/
	public short player3InfoLeft;
	public short player3InfoTop;
	// 指南针
	public short compassLeft;
	/**
	 * The compass position is rescaled in scale mode; no compass size is kept here.
	 */
	public short compassTop;
	// 吃按钮
	public short chiLeft;
	/**
	 * chiLeft, chiTop and chiDistance are read once and never rescaled, even in scale mode.
	 */
	public short chiTop;
	public short chiDistance;
	// 癞子显示框
	public short cyberixFrameLeft;
	/**
	 * All four frame values follow the screen scale: Left and Width by scaleX, Top and Height by
	 * scaleY.
	 */
	public short cyberixFrameTop;
	public short cyberixFrameWidth;
	public short cyberixFrameHeight;
	// 癞子牌
	public short cyberixLeft;
	public short cyberixTop;
	public short cyberixWidth;
	public short cyberixHeight;
	/**
	 * In scale mode this distance is multiplied by the fixed 0.625, while cyberix width and height
	 * follow scaleX/scaleY.
	 */
	public short cyberixDistance;
	// 显示吃的框
	public short showChiFrameDistance;

	/**
	 * In scale mode the frame width follows scaleX and the frame height follows scaleY.
	 */
	public short showChiFrameWidth;

	public short showChiFrameHeight;

	/**
	 * Each of the three chi frames has its own Left and Top. In scale mode these are multiplied by
	 * scaleX and scaleY, and showChiFrameDistance also uses scaleX.
	 */
	public short showChi1FrameLeft;
	public short showChi1FrameTop;

	public short showChi2FrameLeft;
	public short showChi2FrameTop;

	public short showChi3FrameLeft;
	public short showChi3FrameTop;

	/**
	 * Unlike showChiFrameDistance, this gap is multiplied by the fixed 0.625 in scale mode, and so
	 * is showChiWidth, while showChiHeight follows scaleY. A 96 px gap therefore becomes 60
	 * whatever scaleX is.
	 */
	public short showChiDistance;

	public short showChiWidth;

	public short showChiHeight;

	/**
	 * In scale mode the three tile positions are rescaled by scaleX and scaleY.
	 */
	public short showChi1Left;
	public short showChi1Top;

	public short showChi2Left;
	public short showChi2Top;

	public short showChi3Left;
	public short showChi3Top;
	// 显示杠的框
	public short showGangFrameWidth;

	/**
	 * Every showGang value, including showGangDistance and showGangWidth, follows scaleX or scaleY
	 * in scale mode. None of them uses the fixed 0.625 that the chi tile gap and width use.
	 */
	public short showGangFrameHeight;

	public short showGangFrameLeft;
	public short showGangFrameTop;

	public short showGangDistance;

	public short showGangWidth;

	public short showGangHeight;

	public short showGangLeft;
	public short showGangTop;

	/**
	 * The time and number positions are never rescaled.
	 */
	public short showTimeLeft;
	public short showTimeTop;

	public short showNumLeft;
	public short showNumTop;
	// 各家准备ready的坐标
	public short player0ReadyLeft;
	/**
	 * The ready positions for all four players keep their resource pixels in every mode.
	 */
	public short player0ReadyTop;
	public short player1ReadyLeft;
	public short player1ReadyTop;
	public short player2ReadyLeft;
	public short player2ReadyTop;
	public short player3ReadyLeft;
	public short player3ReadyTop;
	// 战绩框的各种坐标
	public short zhanjiFrameLeft;
	/**
	 * The whole zhanji block stays unscaled in every mode: frame, close button, row tops, row
	 * heights and width.
	 */
	public short zhanjiFrameTop;
	public short zhanjiFrameWidth;
	public short zhanjiFrameHeight;
	public short zhanjiFrameCloseLeft;
	public short zhanjiFrameCloseTop;
	public short zhanjiFrameCloseWidth;
	public short zhanjiFrameCloseHeight;
	public short zhanjiNameLeft;
	public short zhanjiOtherLeft;
	public short zhanjiUsernameTop;
	public short zhanjiStartScoreTop;
	public short zhanjiFinalScoreTop;
	public short zhanjiFengdingTop;
	public short zhanjiHeight1;
	public short zhanjiHeight2;
	public short zhanjiHeight3;
	public short zhanjiWidth;

	// 弃牌
	public short player0OutcardLeft;
	/**
	 * In scale mode the discard-tile positions for all four players are rescaled by scaleX and
	 * scaleY.
	 */
	public short player0OutcardTop;
	public short player1OutcardLeft;
	public short player1OutcardTop;
	public short player2OutcardLeft;
	public short player2OutcardTop;
	public short player3OutcardLeft;
	public short player3OutcardTop;

	// 碰杠胡过下落
	public short player0OptWidth;
	/**
	 * In scale mode every opt field for every player is rescaled: widths, Xwidth and Left values
	 * by scaleX; tops, heights and Yheight by scaleY.
	 */
	public short player0OptTop;
	public short player0Opt1Left;

	public short player1OptWidth;
	/**
	 * Players 1 and 3 carry an Xwidth and a Yheight besides Width and Height, while players 0 and
	 * 2 carry neither.
	 */
	public short player1OptHeight;
	public short player1OptXwidth;
	public short player1OptYheight;
	public short player1Opt1Left;
	public short player1Opt1Top;

	public short player2OptWidth;
	public short player2OptHeight;
	public short player2OptTop;
	public short player2Opt1Left;

	public short player3OptWidth;
	public short player3OptHeight;
	public short player3OptXwidth;
	public short player3OptYheight;
	public short player3Opt1Left;
	public short player3Opt1Top;

	// 规则

	public short ruleLeft;
	/**
	 * The rule board's position and size stay unscaled.
	 */
	public short ruleTop;
	public short ruleBoardWidth;
	public short ruleBoardHeight;

	/**
	 * Gang-toast positions exist for players 1 to 3 only, and none of them is rescaled.
	 */
	public short player1GangtoastLeft;
	public short player1GangtoastTop;

	public short player2GangtoastLeft;
	public short player2GangtoastTop;

	public short player3GangtoastLeft;
	public short player3GangtoastTop;

	/**
	 * Read once and never rescaled.
	 */
	public short rewardpoolLeft;
	public short rewardpoolTop;

	/**
	 * The system-toast positions for all four players stay unscaled.
	 */
	public short player0SystoastLeft;
	public short player0SystoastTop;

	public short player1SystoastLeft;
	public short player1SystoastTop;

	public short player2SystoastLeft;
	public short player2SystoastTop;

	public short player3SystoastLeft;
	public short player3SystoastTop;
	
	/**
	 * The chat-toast positions for all four players stay unscaled.
	 */
	public short player0ChattoastLeft;
	public short player0ChattoastTop;

	public short player1ChattoastLeft;
	public short player1ChattoastTop;

	public short player2ChattoastLeft;
	public short player2ChattoastTop;

	public short player3ChattoastLeft;
	public short player3ChattoastTop;
	
	/**
	 * Only player 0 has a cigarette position, and it is never rescaled.
	 */
	public short player0CigaretteLeft;
	public short player0CigaretteTop;
	
	/**
	 * The open window and its close button keep their resource pixels in every mode.
	 */
	public short windowOpenLeft;
	public short windowOpenTop;
	public short windowOpenWidth;
	public short windowOpenHeight;
	
	public short windowCloseButoonLeft;
	public short windowCloseButoonTop;
	public short windowCloseButoonWidth;
	public short windowCloseButoonHeight;
	
	/**
	 * chatNormalDistance and the rest of this block are never rescaled.
	 */
	public short chatNormalLeft;
	public short chatNormalTop;
	public short chatNormalWidth;
	public short chatNormalHeight;
	public short chatNormalDistance;
	
	/**
	 * Read once and never rescaled.
	 */
	public short ownTuoguanLeft;
	public short ownTuoguanTop;
	public short ownTuoguanWidth;
	public short ownTuoguanHeight;
	
	public short changeDeskOkLeft;
	public short changeDeskOkTop;


	// VIP相关
	public short player0VipLeft;
	/**
	 * The VIP positions for all players, and the width and height that exist for player 0 only,
	 * stay unscaled.
	 */
	public short player0VipTop;
	public short player1VipLeft;
	public short player1VipTop;
	public short player2VipLeft;
	public short player2VipTop;
	public short player3VipLeft;
	public short player3VipTop;
	/** 四个杠牌列（明杠、暗杠、吃、胡）的位置 **/
	public short kong0X;
	public short kong0Y;
	public short kong0RowStep;
	public short kong0ColStep;
	public short kong1X;
	public short kong1Y;
	public short kong1RowStep;
	public short kong1ColStepX;
	public short kong1ColStepY;
	public short kong2X;
	public short kong2Y;
	public short kong2RowStep;
	public short kong2ColStep;
	public short kong3X;
	public short kong3Y;
	public short kong3RowStep;
	public short kong3ColStepX;
	public short kong3ColStepY;
	/** VIP头像显示框的宽度 **/
	public short player0VipWidth;
	/** VIP头像显示框的高度 **/
	public short player0VipHeight;


	/** 构造器 **/
	public GameMap(Context context) {
		// The same context object is also passed to WinnerAnimation, SystemMessage, FontCache and
		// AdManager below. What those objects keep does not depend on this field.
		this.context = context;
		// If any getDimension call below throws, this message will already have been logged. The
		// constructor then ends before the objects are set up or any scaling runs.
		Logger.log("GameMap Start");
		// getDimension returns the dimension as a float in pixels for the current display metrics.
		// The cast to short truncates toward zero, so 36.75 px becomes 36, and a value above 32767
		// would wrap to a negative number.
		Resources res = context.getResources();
		// Each read depends only on its own resource ID, so the order of the reads does not change
		// any value. Every value is read fresh on each construction, so building a second GameMap
		// in scale mode does not compound the scaling.
		this.player0MjInhandLeft = (short) res.getDimension(R.dimen.player0_mj_inhand_left);
		this.player0MjInhandTop = (short) res.getDimension(R.dimen.player0_mj_inhand_top);
		this.player0MjInhandWidth = (short) res.getDimension(R.dimen.player0_mj_inhand_width);
		this.player0MjGangLeft = (short) res.getDimension(R.dimen.player0_mj_gang_left);
		this.player0MjGangTop = (short) res.getDimension(R.dimen.player0_mj_gang_top);
		this.player0MjGangWidth = (short) res.getDimension(R.dimen.player0_mj_gang_width);
		this.player0MjGangYheight = (short) res.getDimension(R.dimen.player0_mj_gang_yheight);
		this.player0MjOuthandLeft = (short) res.getDimension(R.dimen.player0_mj_outhand_left);
		this.player0MjOuthandTop = (short) res.getDimension(R.dimen.player0_mj_outhand_top);
		this.player0MjOuthandWidth = (short) res.getDimension(R.dimen.player0_mj_outhand_width);
		this.player0MjOuthandHeight = (short) res.getDimension(R.dimen.player0_mj_outhand_height);
		this.player0MjWallUpLeft = (short) res.getDimension(R.dimen.player0_mj_wall_up_left);
		this.player0MjWallUpTop = (short) res.getDimension(R.dimen.player0_mj_wall_up_top);
		this.player0MjWallDownLeft = (short) res.getDimension(R.dimen.player0_mj_wall_down_left);
		this.player0MjWallDownTop = (short) res.getDimension(R.dimen.player0_mj_wall_down_top);
		this.player0MjWallWidth = (short) res.getDimension(R.dimen.player0_mj_wall_width);
		this.player0InfoLeft = (short) res.getDimension(R.dimen.player0_info_left);
		this.player0InfoTop = (short) res.getDimension(R.dimen.player0_info_top);
		this.player1MjInhandLeft = (short) res.getDimension(R.dimen.player1_mj_inhand_left);
		this.player1MjInhandTop = (short) res.getDimension(R.dimen.player1_mj_inhand_top);
		this.player1MjInhandXwidth = (short) res.getDimension(R.dimen.player1_mj_inhand_xwidth);
		this.player1MjInhandYheight = (short) res.getDimension(R.dimen.player1_mj_inhand_yheight);
		this.player1MjGangLeft = (short) res.getDimension(R.dimen.player1_mj_gang_left);
		this.player1MjGangTop = (short) res.getDimension(R.dimen.player1_mj_gang_top);
		this.player1MjGangXwidth = (short) res.getDimension(R.dimen.player1_mj_gang_xwidth);
		this.player1MjGangYheight = (short) res.getDimension(R.dimen.player1_mj_gang_yheight);
		this.player1MjGangHeight = (short) res.getDimension(R.dimen.player1_mj_gang_height);
		this.player1MjOuthandLeft = (short) res.getDimension(R.dimen.player1_mj_outhand_left);
		this.player1MjOuthandTop = (short) res.getDimension(R.dimen.player1_mj_outhand_top);
		this.player1MjOuthandXwidth = (short) res.getDimension(R.dimen.player1_mj_outhand_xwidth);
		this.player1MjOuthandYheight = (short) res.getDimension(R.dimen.player1_mj_outhand_yheight);
		this.player1MjOuthandWidth = (short) res.getDimension(R.dimen.player1_mj_outhand_width);
		this.player1MjWallUpLeft = (short) res.getDimension(R.dimen.player1_mj_wall_up_left);
		this.player1MjWallUpTop = (short) res.getDimension(R.dimen.player1_mj_wall_up_top);
		this.player1MjWallDownLeft = (short) res.getDimension(R.dimen.player1_mj_wall_down_left);
		this.player1MjWallDownTop = (short) res.getDimension(R.dimen.player1_mj_wall_down_top);
		this.player1MjWallXwidth = (short) res.getDimension(R.dimen.player1_mj_wall_xwidth);
		this.player1MjWallYheight = (short) res.getDimension(R.dimen.player1_mj_wall_yheight);
		this.player1InfoLeft = (short) res.getDimension(R.dimen.player1_info_left);
		this.player1InfoTop = (short) res.getDimension(R.dimen.player1_info_top);
		this.player2MjInhandLeft = (short) res.getDimension(R.dimen.player2_mj_inhand_left);
		this.player2MjInhandTop = (short) res.getDimension(R.dimen.player2_mj_inhand_top);
		this.player2MjInhandWidth = (short) res.getDimension(R.dimen.player2_mj_inhand_width);
		this.player2MjGangLeft = (short) res.getDimension(R.dimen.player2_mj_gang_left);
		this.player2MjGangTop = (short) res.getDimension(R.dimen.player2_mj_gang_top);
		this.player2MjGangWidth = (short) res.getDimension(R.dimen.player2_mj_gang_width);
		this.player2MjGangHeight = (short) res.getDimension(R.dimen.player2_mj_gang_height);
		this.player2MjOuthandLeft = (short) res.getDimension(R.dimen.player2_mj_outhand_left);
		this.player2MjOuthandTop = (short) res.getDimension(R.dimen.player2_mj_outhand_top);
		this.player2MjOuthandWidth = (short) res.getDimension(R.dimen.player2_mj_outhand_width);
		this.player2MjOuthandHeight = (short) res.getDimension(R.dimen.player2_mj_outhand_height);
		this.player2MjWallUpLeft = (short) res.getDimension(R.dimen.player2_mj_wall_up_left);
		this.player2MjWallUpTop = (short) res.getDimension(R.dimen.player2_mj_wall_up_top);
		this.player2MjWallDownLeft = (short) res.getDimension(R.dimen.player2_mj_wall_down_left);
		this.player2MjWallDownTop = (short) res.getDimension(R.dimen.player2_mj_wall_down_top);
		this.player2MjWallWidth = (short) res.getDimension(R.dimen.player2_mj_wall_width);
		this.player2InfoLeft = (short) res.getDimension(R.dimen.player2_info_left);
		this.player2InfoTop = (short) res.getDimension(R.dimen.player2_info_top);
		this.player3MjInhandLeft = (short) res.getDimension(R.dimen.player3_mj_inhand_left);
		this.player3MjInhandTop = (short) res.getDimension(R.dimen.player3_mj_inhand_top);
		this.player3MjInhandXwidth = (short) res.getDimension(R.dimen.player3_mj_inhand_xwidth);
		this.player3MjInhandYheight = (short) res.getDimension(R.dimen.player3_mj_inhand_yheight);
		this.player3MjGangLeft = (short) res.getDimension(R.dimen.player3_mj_gang_left);
		this.player3MjGangTop = (short) res.getDimension(R.dimen.player3_mj_gang_top);
		this.player3MjGangXwidth = (short) res.getDimension(R.dimen.player3_mj_gang_xwidth);
		this.player3MjGangYheight = (short) res.getDimension(R.dimen.player3_mj_gang_yheight);
		this.player3MjGangHeight = (short) res.getDimension(R.dimen.player3_mj_gang_height);
		this.player3MjOuthandLeft = (short) res.getDimension(R.dimen.player3_mj_outhand_left);
		this.player3MjOuthandTop = (short) res.getDimension(R.dimen.player3_mj_outhand_top);
		this.player3MjOuthandXwidth = (short) res.getDimension(R.dimen.player3_mj_outhand_xwidth);
		this.player3MjOuthandYheight = (short) res.getDimension(R.dimen.player3_mj_outhand_yheight);
		this.player3MjOuthandWidth = (short) res.getDimension(R.dimen.player3_mj_outhand_width);
		this.player3MjWallUpLeft = (short) res.getDimension(R.dimen.player3_mj_wall_up_left);
		this.player3MjWallUpTop = (short) res.getDimension(R.dimen.player3_mj_wall_up_top);
		this.player3MjWallDownLeft = (short) res.getDimension(R.dimen.player3_mj_wall_down_left);
		this.player3MjWallDownTop = (short) res.getDimension(R.dimen.player3_mj_wall_down_top);
		this.player3MjWallXwidth = (short) res.getDimension(R.dimen.player3_mj_wall_xwidth);
		this.player3MjWallYheight = (short) res.getDimension(R.dimen.player3_mj_wall_yheight);
		this.player3InfoLeft = (short) res.getDimension(R.dimen.player3_info_left);
		this.player3InfoTop = (short) res.getDimension(R.dimen.player3_info_top);
		// 指南针
		this.compassLeft = (short) res.getDimension(R.dimen.compass_left);
		this.compassTop = (short) res.getDimension(R.dimen.compass_top);
		// 吃按钮
		this.chiLeft = (short) res.getDimension(R.dimen.chi_left);
		this.chiTop = (short) res.getDimension(R.dimen.chi_top);
		this.chiDistance = (short) res.getDimension(R.dimen.chi_distance);
		// 癞子显示框
		this.cyberixFrameLeft = (short) res.getDimension(R.dimen.cyberix_frame_left);
		this.cyberixFrameTop = (short) res.getDimension(R.dimen.cyberix_frame_top);
		this.cyberixFrameWidth = (short) res.getDimension(R.dimen.cyberix_frame_width);
		this.cyberixFrameHeight = (short) res.getDimension(R.dimen.cyberix_frame_height);
		// 癞子牌
		this.cyberixLeft = (short) res.getDimension(R.dimen.cyberix_left);
		this.cyberixTop = (short) res.getDimension(R.dimen.cyberix_top);
		this.cyberixWidth = (short) res.getDimension(R.dimen.cyberix_width);
		this.cyberixHeight = (short) res.getDimension(R.dimen.cyberix_height);
		this.cyberixDistance = (short) res.getDimension(R.dimen.cyberix_distance);
		// 显示吃的框
		this.showChiFrameDistance = (short) res.getDimension(R.dimen.show_chi_frame_distance);
		this.showChiFrameWidth = (short) res.getDimension(R.dimen.show_chi_frame_width);
		this.showChiFrameHeight = (short) res.getDimension(R.dimen.show_chi_frame_height);
		this.showChi1FrameLeft = (short) res.getDimension(R.dimen.show_chi1_frame_left);
		this.showChi1FrameTop = (short) res.getDimension(R.dimen.show_chi1_frame_top);
		this.showChi2FrameLeft = (short) res.getDimension(R.dimen.show_chi2_frame_left);
		this.showChi2FrameTop = (short) res.getDimension(R.dimen.show_chi2_frame_top);
		this.showChi3FrameLeft = (short) res.getDimension(R.dimen.show_chi3_frame_left);
		this.showChi3FrameTop = (short) res.getDimension(R.dimen.show_chi3_frame_top);
		this.showChiDistance = (short) res.getDimension(R.dimen.show_chi_distance);
		this.showChiWidth = (short) res.getDimension(R.dimen.show_chi_width);
		this.showChiHeight = (short) res.getDimension(R.dimen.show_chi_height);
		this.showChi1Left = (short) res.getDimension(R.dimen.show_chi1_left);
		this.showChi1Top = (short) res.getDimension(R.dimen.show_chi1_top);
		this.showChi2Left = (short) res.getDimension(R.dimen.show_chi2_left);
		this.showChi2Top = (short) res.getDimension(R.dimen.show_chi2_top);
		this.showChi3Left = (short) res.getDimension(R.dimen.show_chi3_left);
		this.showChi3Top = (short) res.getDimension(R.dimen.show_chi3_top);
		// 显示杠的框
		this.showGangFrameWidth = (short) res.getDimension(R.dimen.show_gang_frame_width);
		this.showGangFrameHeight = (short) res.getDimension(R.dimen.show_gang_frame_height);
		this.showGangFrameLeft = (short) res.getDimension(R.dimen.show_gang_frame_left);
		this.showGangFrameTop = (short) res.getDimension(R.dimen.show_gang_frame_top);
		this.showGangDistance = (short) res.getDimension(R.dimen.show_gang_distance);
		this.showGangWidth = (short) res.getDimension(R.dimen.show_gang_width);
		this.showGangHeight = (short) res.getDimension(R.dimen.show_gang_height);
		this.showGangLeft = (short) res.getDimension(R.dimen.show_gang_left);
		this.showGangTop = (short) res.getDimension(R.dimen.show_gang_top);
		// The time and number positions read here are already final values, in every mode.
		this.showTimeLeft = (short) res.getDimension(R.dimen.show_time_left);
		this.showTimeTop = (short) res.getDimension(R.dimen.show_time_top);
		this.showNumLeft = (short) res.getDimension(R.dimen.show_num_left);
		this.showNumTop = (short) res.getDimension(R.dimen.show_num_top);
		// 各家准备ready
		this.player0ReadyLeft = (short) res.getDimension(R.dimen.player0_ready_left);
		this.player0ReadyTop = (short) res.getDimension(R.dimen.player0_ready_top);
		this.player1ReadyLeft = (short) res.getDimension(R.dimen.player1_ready_left);
		this.player1ReadyTop = (short) res.getDimension(R.dimen.player1_ready_top);
		this.player2ReadyLeft = (short) res.getDimension(R.dimen.player2_ready_left);
		this.player2ReadyTop = (short) res.getDimension(R.dimen.player2_ready_top);
		this.player3ReadyLeft = (short) res.getDimension(R.dimen.player3_ready_left);
		this.player3ReadyTop = (short) res.getDimension(R.dimen.player3_ready_top);
		// 战绩框
		this.zhanjiFrameLeft = (short) res.getDimension(R.dimen.zhanji_frame_left);
		this.zhanjiFrameTop = (short) res.getDimension(R.dimen.zhanji_frame_top);
		this.zhanjiFrameWidth = (short) res.getDimension(R.dimen.zhanji_frame_width);
		this.zhanjiFrameHeight = (short) res.getDimension(R.dimen.zhanji_frame_height);
		// Prints the truncated pixel value of zhanjiFrameLeft to standard output. Because the
		// zhanji fields are never rescaled, the printed number is the value the field keeps.
		System.out.println("zhanji_frame_left = " + this.zhanjiFrameLeft);
		this.zhanjiFrameCloseLeft = (short) res.getDimension(R.dimen.zhanji_frame_close_left);
		this.zhanjiFrameCloseTop = (short) res.getDimension(R.dimen.zhanji_frame_close_top);
		this.zhanjiFrameCloseWidth = (short) res.getDimension(R.dimen.zhanji_frame_close_width);
		this.zhanjiFrameCloseHeight = (short) res.getDimension(R.dimen.zhanji_frame_close_height);
		this.zhanjiNameLeft = (short) res.getDimension(R.dimen.zhanji_name_left);
		this.zhanjiOtherLeft = (short) res.getDimension(R.dimen.zhanji_other_left);
		this.zhanjiUsernameTop = (short) res.getDimension(R.dimen.zhanji_username_top);
		this.zhanjiStartScoreTop = (short) res.getDimension(R.dimen.zhanji_startScore_top);
		this.zhanjiFinalScoreTop = (short) res.getDimension(R.dimen.zhanji_finalScore_top);
		this.zhanjiFengdingTop = (short) res.getDimension(R.dimen.zhanji_fengding_top);
		this.zhanjiHeight1 = (short) res.getDimension(R.dimen.zhanji_height1);
		this.zhanjiHeight2 = (short) res.getDimension(R.dimen.zhanji_height2);
		this.zhanjiHeight3 = (short) res.getDimension(R.dimen.zhanji_height3);
		this.zhanjiWidth = (short) res.getDimension(R.dimen.zhanji_width);
		// 弃牌
		this.player0OutcardLeft = (short) res.getDimension(R.dimen.player0_outcard_left);
		this.player0OutcardTop = (short) res.getDimension(R.dimen.player0_outcard_top);
		this.player1OutcardLeft = (short) res.getDimension(R.dimen.player1_outcard_left);
		this.player1OutcardTop = (short) res.getDimension(R.dimen.player1_outcard_top);
		this.player2OutcardLeft = (short) res.getDimension(R.dimen.player2_outcard_left);
		this.player2OutcardTop = (short) res.getDimension(R.dimen.player2_outcard_top);
		this.player3OutcardLeft = (short) res.getDimension(R.dimen.player3_outcard_left);
		this.player3OutcardTop = (short) res.getDimension(R.dimen.player3_outcard_top);
		// 碰杠胡过下落
		this.player0OptWidth = (short) res.getDimension(R.dimen.player0_opt_width);
		this.player0OptTop = (short) res.getDimension(R.dimen.player0_opt_top);
		this.player0Opt1Left = (short) res.getDimension(R.dimen.player0_opt1_left);
		this.player1OptWidth = (short) res.getDimension(R.dimen.player1_opt_width);
		this.player1OptHeight = (short) res.getDimension(R.dimen.player1_opt_height);
		this.player1OptXwidth = (short) res.getDimension(R.dimen.player1_opt_xwidth);
		this.player1OptYheight = (short) res.getDimension(R.dimen.player1_opt_yheight);
		this.player1Opt1Left = (short) res.getDimension(R.dimen.player1_opt1_left);
		this.player1Opt1Top = (short) res.getDimension(R.dimen.player1_opt1_top);
		this.player2OptWidth = (short) res.getDimension(R.dimen.player2_opt_width);
		this.player2OptHeight = (short) res.getDimension(R.dimen.player2_opt_height);
		this.player2OptTop = (short) res.getDimension(R.dimen.player2_opt_top);
		this.player2Opt1Left = (short) res.getDimension(R.dimen.player2_opt1_left);
		this.player3OptWidth = (short) res.getDimension(R.dimen.player3_opt_width);
		this.player3OptHeight = (short) res.getDimension(R.dimen.player3_opt_height);
		this.player3OptXwidth = (short) res.getDimension(R.dimen.player3_opt_xwidth);
		this.player3OptYheight = (short) res.getDimension(R.dimen.player3_opt_yheight);
		this.player3Opt1Left = (short) res.getDimension(R.dimen.player3_opt1_left);
		this.player3Opt1Top = (short) res.getDimension(R.dimen.player3_opt1_top);
		// 规则
		this.ruleLeft = (short) res.getDimension(R.dimen.rule_left);
		this.ruleTop = (short) res.getDimension(R.dimen.rule_top);
		this.ruleBoardWidth = (short) res.getDimension(R.dimen.rule_board_width);
		this.ruleBoardHeight = (short) res.getDimension(R.dimen.rule_board_height);
		// 杠浮起信息
		this.player1GangtoastLeft = (short) res.getDimension(R.dimen.player1_gangtoast_left);
		this.player1GangtoastTop = (short) res.getDimension(R.dimen.player1_gangtoast_top);
		this.player2GangtoastLeft = (short) res.getDimension(R.dimen.player2_gangtoast_left);
		this.player2GangtoastTop = (short) res.getDimension(R.dimen.player2_gangtoast_top);
		this.player3GangtoastLeft = (short) res.getDimension(R.dimen.player3_gangtoast_left);
		this.player3GangtoastTop = (short) res.getDimension(R.dimen.player3_gangtoast_top);
		// 奖金池
		this.rewardpoolLeft = (short) res.getDimension(R.dimen.rewardpool_left);
		this.rewardpoolTop = (short) res.getDimension(R.dimen.rewardpool_top);
		// system消息
		this.player0SystoastLeft = (short) res.getDimension(R.dimen.player0_systoast_left);
		this.player0SystoastTop = (short) res.getDimension(R.dimen.player0_systoast_top);
		this.player1SystoastLeft = (short) res.getDimension(R.dimen.player1_systoast_left);
		this.player1SystoastTop = (short) res.getDimension(R.dimen.player1_systoast_top);
		this.player2SystoastLeft = (short) res.getDimension(R.dimen.player2_systoast_left);
		this.player2SystoastTop = (short) res.getDimension(R.dimen.player2_systoast_top);
		this.player3SystoastLeft = (short) res.getDimension(R.dimen.player3_systoast_left);
		this.player3SystoastTop = (short) res.getDimension(R.dimen.player3_systoast_top);
		// chat消息
		this.player0ChattoastLeft = (short) res.getDimension(R.dimen.player0_chattoast_left);
		this.player0ChattoastTop = (short) res.getDimension(R.dimen.player0_chattoast_top);
		this.player1ChattoastLeft = (short) res.getDimension(R.dimen.player1_chattoast_left);
		this.player1ChattoastTop = (short) res.getDimension(R.dimen.player1_chattoast_top);
		this.player2ChattoastLeft = (short) res.getDimension(R.dimen.player2_chattoast_left);
		this.player2ChattoastTop = (short) res.getDimension(R.dimen.player2_chattoast_top);
		this.player3ChattoastLeft = (short) res.getDimension(R.dimen.player3_chattoast_left);
		this.player3ChattoastTop = (short) res.getDimension(R.dimen.player3_chattoast_top);
		// 香烟
		this.player0CigaretteLeft = (short) res.getDimension(R.dimen.player0_cigarette_left);
		this.player0CigaretteTop = (short) res.getDimension(R.dimen.player0_cigarette_top);
		// window打开时的位置和大小
		this.windowOpenLeft = (short) res.getDimension(R.dimen.window_open_left);
		this.windowOpenTop = (short) res.getDimension(R.dimen.window_open_top);
		this.windowOpenWidth = (short) res.getDimension(R.dimen.window_open_width);
		this.windowOpenHeight = (short) res.getDimension(R.dimen.window_open_height);
		// window的关闭按钮
		this.windowCloseButoonLeft = (short) res.getDimension(R.dimen.window_closeButoon_left);
		this.windowCloseButoonTop = (short) res.getDimension(R.dimen.window_closeButoon_top);
		this.windowCloseButoonWidth = (short) res.getDimension(R.dimen.window_closeButoon_width);
		this.windowCloseButoonHeight = (short) res.getDimension(R.dimen.window_closeButoon_height);
		// 聊天窗口
		this.chatNormalLeft = (short) res.getDimension(R.dimen.chat_normal_left);
		this.chatNormalTop = (short) res.getDimension(R.dimen.chat_normal_top);
		this.chatNormalWidth = (short) res.getDimension(R.dimen.chat_normal_width);
		this.chatNormalHeight = (short) res.getDimension(R.dimen.chat_normal_height);
		this.chatNormalDistance = (short) res.getDimension(R.dimen.chat_normal_distance);
		// 托管标志
		this.ownTuoguanLeft = (short) res.getDimension(R.dimen.own_tuoguan_left);	
		this.ownTuoguanTop = (short) res.getDimension(R.dimen.own_tuoguan_top);
		this.ownTuoguanWidth = (short) res.getDimension(R.dimen.own_tuoguan_width);
		this.ownTuoguanHeight = (short) res.getDimension(R.dimen.own_tuoguan_height);	
		// 换桌
		this.changeDeskOkLeft = (short) res.getDimension(R.dimen.changeDeskOk_left);
		this.changeDeskOkTop = (short) res.getDimension(R.dimen.changeDeskOk_top);
		
		
		
		// VIP 头像的坐标
		this.player0VipLeft = (short) res.getDimension(R.dimen.player0_vip_left);
		this.player0VipTop = (short) res.getDimension(R.dimen.player0_vip_top);
		this.player1VipLeft = (short) res.getDimension(R.dimen.player1_vip_left);
		this.player1VipTop = (short) res.getDimension(R.dimen.player1_vip_top);
		this.player2VipLeft = (short) res.getDimension(R.dimen.player2_vip_left);
		this.player2VipTop = (short) res.getDimension(R.dimen.player2_vip_top);
		this.player3VipLeft = (short) res.getDimension(R.dimen.player3_vip_left);
		this.player3VipTop = (short) res.getDimension(R.dimen.player3_vip_top);
		
		// VIP 头像显示框的宽高
		this.player0VipWidth = (short) res.getDimension(R.dimen.player0_vip_width);
		this.player0VipHeight = (short) res.getDimension(R.dimen.player0_vip_height);
		
		
		
		// 杠牌列的坐标
		this.kong0X = (short) res.getDimension(R.dimen.kong0_x);
		this.kong0Y = (short) res.getDimension(R.dimen.kong0_y);
		this.kong0RowStep = (short) res.getDimension(R.dimen.kong0_row_step);
		this.kong0ColStep = (short) res.getDimension(R.dimen.kong0_col_step);
		this.kong1X = (short) res.getDimension(R.dimen.kong1_x);
		this.kong1Y = (short) res.getDimension(R.dimen.kong1_y);
		this.kong1RowStep = (short) res.getDimension(R.dimen.kong1_row_step);
		this.kong1ColStepX = (short) res.getDimension(R.dimen.kong1_col_step_x);
		this.kong1ColStepY = (short) res.getDimension(R.dimen.kong1_col_step_y);
		this.kong2X = (short) res.getDimension(R.dimen.kong2_x);
		this.kong2Y = (short) res.getDimension(R.dimen.kong2_y);
		this.kong2RowStep = (short) res.getDimension(R.dimen.kong2_row_step);
		this.kong2ColStep = (short) res.getDimension(R.dimen.kong2_col_step);
		this.kong3X = (short) res.getDimension(R.dimen.kong3_x);
		this.kong3Y = (short) res.getDimension(R.dimen.kong3_y);
		this.kong3RowStep = (short) res.getDimension(R.dimen.kong3_row_step);
		this.kong3ColStepX = (short) res.getDimension(R.dimen.kong3_col_step_x);
		this.kong3ColStepY = (short) res.getDimension(R.dimen.kong3_col_step_y);
		
		// 价格动画准备
		PriceAnimation.getInstance().load();
		// 胜利动画
		WinnerAnimation.getInstance().setContext(this.context);
		// 系统消息
		SystemMessage.getInstance().init(this, context);
		// 字体初始化
		FontCache.getInstance().init(this, context);
		// AdManager receives the context only after PriceAnimation, WinnerAnimation, SystemMessage
		// and FontCache have been set up. SystemMessage and FontCache were also given this map
		// itself.
		AdManager.getInstance().setContext(context);
		// The returned PrizeList is not stored; only the call itself takes effect here.
		PrizeList.getInstance();				
		// 如果屏幕分辨率发生变化则对相关控件坐标进行调整
		if(1 == ScreenScale.scaleMode )
		{
			// This block runs only when ScreenScale.scaleMode equals 1, and only after
			// SystemMessage.init and FontCache.init have received this map, so any field they read
			// during init still holds unscaled pixels. Each product is truncated when cast to
			// short: with scaleX at 1.5, a Left of 301 gives 451.5 and then 451.
			this.player0MjInhandLeft = (short) (this.player0MjInhandLeft * ScreenScale.scaleX);
			this.player0MjInhandTop = (short) (this.player0MjInhandTop * ScreenScale.scaleY);
			// 缩放时手牌宽度取固定值
			this.player0MjInhandWidth = 56;
			this.player0MjGangLeft = (short) (this.player0MjGangLeft * ScreenScale.scaleX);
			this.player0MjGangTop = (short) (this.player0MjGangTop * ScreenScale.scaleY);
			this.player0MjGangWidth = (short) (this.player0MjGangWidth * ScreenScale.scaleX);
			this.player0MjGangYheight = (short) (this.player0MjGangYheight * ScreenScale.scaleY);
			this.player0MjOuthandLeft = (short) (this.player0MjOuthandLeft * ScreenScale.scaleX);
			this.player0MjOuthandTop = (short) (this.player0MjOuthandTop * ScreenScale.scaleY);
			// These use fixed factors instead of scaleX or scaleY. 0.625 is exact in float, so 56
			// gives 35. 0.6666667 is slightly above two thirds, so 90 gives 60 while 100 gives
			// 66.66667, which truncates to 66.
			this.player0MjOuthandWidth = (short) (this.player0MjOuthandWidth * 0.625F);
			this.player0MjOuthandHeight = (short) (this.player0MjOuthandHeight * 0.6666667F);
			
			// For the left player, positions and gang extents use the screen scale, while in-hand
			// and discard extents use the fixed factors.
			this.player1MjInhandLeft = (short) (this.player1MjInhandLeft * ScreenScale.scaleX);
			this.player1MjInhandTop = (short) (this.player1MjInhandTop * ScreenScale.scaleY);
			this.player1MjInhandXwidth = (short) (this.player1MjInhandXwidth * 0.625F);
			this.player1MjInhandYheight = (short) (this.player1MjInhandYheight * 0.6666667F);
			this.player1MjGangLeft = (short) (this.player1MjGangLeft * ScreenScale.scaleX);
			this.player1MjGangTop = (short) (this.player1MjGangTop * ScreenScale.scaleY);
			this.player1MjGangXwidth = (short) (this.player1MjGangXwidth * ScreenScale.scaleX);
			this.player1MjGangYheight = (short) (this.player1MjGangYheight * ScreenScale.scaleY);
			// Height is multiplied by scaleY just like Yheight, so the two change together.
			this.player1MjGangHeight = (short) (this.player1MjGangHeight * ScreenScale.scaleY);
			this.player1MjOuthandLeft = (short) (this.player1MjOuthandLeft * ScreenScale.scaleX);
			this.player1MjOuthandTop = (short) (this.player1MjOuthandTop * ScreenScale.scaleY);
			this.player1MjOuthandXwidth = (short) (this.player1MjOuthandXwidth * 0.625F);
			this.player1MjOuthandYheight = (short) (this.player1MjOuthandYheight * 0.6666667F);
			// Width gets the same 0.625 as Xwidth, not scaleX.
			this.player1MjOuthandWidth = (short) (this.player1MjOuthandWidth * 0.625F);
			
			// For the opposite player, the in-hand width is multiplied by 0.625 instead of being
			// replaced by a constant as player 0's is.
			this.player2MjInhandLeft = (short) (this.player2MjInhandLeft * ScreenScale.scaleX);
			this.player2MjInhandTop = (short) (this.player2MjInhandTop * ScreenScale.scaleY);
			this.player2MjInhandWidth = (short) (this.player2MjInhandWidth * 0.625F);
			this.player2MjGangLeft = (short) (this.player2MjGangLeft * ScreenScale.scaleX);
			this.player2MjGangTop = (short) (this.player2MjGangTop * ScreenScale.scaleY);
			this.player2MjGangWidth = (short) (this.player2MjGangWidth * ScreenScale.scaleX);
			this.player2MjGangHeight = (short) (this.player2MjGangHeight * ScreenScale.scaleY);
			this.player2MjOuthandLeft = (short) (this.player2MjOuthandLeft * ScreenScale.scaleX);
			this.player2MjOuthandTop = (short) (this.player2MjOuthandTop * ScreenScale.scaleY);
			this.player2MjOuthandWidth = (short) (this.player2MjOuthandWidth * 0.625F);
			this.player2MjOuthandHeight = (short) (this.player2MjOuthandHeight * 0.6666667F);
			
			// The right player's block uses the same factor on each field as the left player's
			// block.
			this.player3MjInhandLeft = (short) (this.player3MjInhandLeft * ScreenScale.scaleX);
			this.player3MjInhandTop = (short) (this.player3MjInhandTop * ScreenScale.scaleY);
			this.player3MjInhandXwidth = (short) (this.player3MjInhandXwidth * 0.625F);
			this.player3MjInhandYheight = (short) (this.player3MjInhandYheight * 0.6666667F);
			this.player3MjGangLeft = (short) (this.player3MjGangLeft * ScreenScale.scaleX);
			this.player3MjGangTop = (short) (this.player3MjGangTop * ScreenScale.scaleY);
			this.player3MjGangXwidth = (short) (this.player3MjGangXwidth * ScreenScale.scaleX);
			this.player3MjGangYheight = (short) (this.player3MjGangYheight * ScreenScale.scaleY);
			this.player3MjGangHeight = (short) (this.player3MjGangHeight * ScreenScale.scaleY);
			this.player3MjOuthandLeft = (short) (this.player3MjOuthandLeft * ScreenScale.scaleX);
			this.player3MjOuthandTop = (short) (this.player3MjOuthandTop * ScreenScale.scaleY);
			this.player3MjOuthandXwidth = (short) (this.player3MjOuthandXwidth * 0.625F);
			this.player3MjOuthandYheight = (short) (this.player3MjOuthandYheight * 0.6666667F);
			this.player3MjOuthandWidth = (short) (this.player3MjOuthandWidth * 0.625F);
			
			// Only the compass position is scaled here; the chi button fields read next to it are
			// not.
			this.compassLeft = (short) (this.compassLeft * ScreenScale.scaleX);
			this.compassTop = (short) (this.compassTop * ScreenScale.scaleY);
			
			// Both the frame and the tile follow scaleX and scaleY for position and size.
			this.cyberixFrameLeft = (short) (this.cyberixFrameLeft * ScreenScale.scaleX);
			this.cyberixFrameTop = (short) (this.cyberixFrameTop * ScreenScale.scaleY);
			this.cyberixFrameWidth = (short) (this.cyberixFrameWidth * ScreenScale.scaleX);
			this.cyberixFrameHeight = (short) (this.cyberixFrameHeight * ScreenScale.scaleY);
			
			this.cyberixLeft = (short) (this.cyberixLeft * ScreenScale.scaleX);
			this.cyberixTop = (short) (this.cyberixTop * ScreenScale.scaleY);
			this.cyberixWidth = (short) (this.cyberixWidth * ScreenScale.scaleX);
			this.cyberixHeight = (short) (this.cyberixHeight * ScreenScale.scaleY);
			// Only the gap between cyberix tiles uses the fixed factor. For example, 40 becomes 25.
			this.cyberixDistance = (short) (this.cyberixDistance * 0.625F);
			
			// For the chi frames, distance, width and left values use scaleX, and height and top
			// values use scaleY.
			this.showChiFrameDistance = (short) (this.showChiFrameDistance * ScreenScale.scaleX);
			this.showChiFrameWidth = (short) (this.showChiFrameWidth * ScreenScale.scaleX);
			this.showChiFrameHeight = (short) (this.showChiFrameHeight * ScreenScale.scaleY);
			this.showChi1FrameLeft = (short) (this.showChi1FrameLeft * ScreenScale.scaleX);
			this.showChi1FrameTop = (short) (this.showChi1FrameTop * ScreenScale.scaleY);
			this.showChi2FrameLeft = (short) (this.showChi2FrameLeft * ScreenScale.scaleX);
			this.showChi2FrameTop = (short) (this.showChi2FrameTop * ScreenScale.scaleY);
			this.showChi3FrameLeft = (short) (this.showChi3FrameLeft * ScreenScale.scaleX);
			this.showChi3FrameTop = (short) (this.showChi3FrameTop * ScreenScale.scaleY);
			
			// Here the chi tile gap and width switch to the fixed 0.625 while the tile height
			// stays on scaleY. With scaleX and scaleY both at 1.0, a 96 px tile width still
			// becomes 60 while the frames keep their size.
			this.showChiDistance = (short) (this.showChiDistance * 0.625F);
			this.showChiWidth = (short) (this.showChiWidth * 0.625F);
			this.showChiHeight = (short) (this.showChiHeight * ScreenScale.scaleY);
			this.showChi1Left = (short) (this.showChi1Left * ScreenScale.scaleX);
			this.showChi1Top = (short) (this.showChi1Top * ScreenScale.scaleY);
			this.showChi2Left = (short) (this.showChi2Left * ScreenScale.scaleX);
			this.showChi2Top = (short) (this.showChi2Top * ScreenScale.scaleY);
			this.showChi3Left = (short) (this.showChi3Left * ScreenScale.scaleX);
			this.showChi3Top = (short) (this.showChi3Top * ScreenScale.scaleY);
			// Every gang display value here uses scaleX or scaleY, including the distance and the
			// width.
			this.showGangFrameWidth = (short) (this.showGangFrameWidth * ScreenScale.scaleX);
			this.showGangFrameHeight = (short) (this.showGangFrameHeight * ScreenScale.scaleY);
			this.showGangFrameLeft = (short) (this.showGangFrameLeft * ScreenScale.scaleX);
			this.showGangFrameTop = (short) (this.showGangFrameTop * ScreenScale.scaleY);
			this.showGangDistance = (short) (this.showGangDistance * ScreenScale.scaleX);
			this.showGangWidth = (short) (this.showGangWidth * ScreenScale.scaleX);
			this.showGangHeight = (short) (this.showGangHeight * ScreenScale.scaleY);
			this.showGangLeft = (short) (this.showGangLeft * ScreenScale.scaleX);
			this.showGangTop = (short) (this.showGangTop * ScreenScale.scaleY);
			
			// The discard positions for all four players are rescaled here.
			this.player0OutcardLeft = (short) (this.player0OutcardLeft * ScreenScale.scaleX);
			this.player0OutcardTop = (short) (this.player0OutcardTop * ScreenScale.scaleY);
			this.player1OutcardLeft = (short) (this.player1OutcardLeft * ScreenScale.scaleX);
			this.player1OutcardTop = (short) (this.player1OutcardTop * ScreenScale.scaleY);
			this.player2OutcardLeft = (short) (this.player2OutcardLeft * ScreenScale.scaleX);
			this.player2OutcardTop = (short) (this.player2OutcardTop * ScreenScale.scaleY);
			this.player3OutcardLeft = (short) (this.player3OutcardLeft * ScreenScale.scaleX);
			this.player3OutcardTop = (short) (this.player3OutcardTop * ScreenScale.scaleY);
			
			// For the opt values, Left, Width and Xwidth use scaleX, and Top, Height and Yheight
			// use scaleY.
			this.player0OptWidth = (short) (this.player0OptWidth * ScreenScale.scaleX);
			this.player0OptTop = (short) (this.player0OptTop * ScreenScale.scaleY);
			this.player0Opt1Left = (short) (this.player0Opt1Left * ScreenScale.scaleX);
			this.player1OptWidth = (short) (this.player1OptWidth * ScreenScale.scaleX);
			this.player1OptHeight = (short) (this.player1OptHeight * ScreenScale.scaleY);
			this.player1OptXwidth = (short) (this.player1OptXwidth * ScreenScale.scaleX);
			this.player1OptYheight = (short) (this.player1OptYheight * ScreenScale.scaleY);
			this.player1Opt1Left = (short) (this.player1Opt1Left * ScreenScale.scaleX);
			this.player1Opt1Top = (short) (this.player1Opt1Top * ScreenScale.scaleY);
			this.player2OptWidth = (short) (this.player2OptWidth * ScreenScale.scaleX);
			this.player2OptHeight = (short) (this.player2OptHeight * ScreenScale.scaleY);
			this.player2OptTop = (short) (this.player2OptTop * ScreenScale.scaleY);
			this.player2Opt1Left = (short) (this.player2Opt1Left * ScreenScale.scaleX);
			this.player3OptWidth = (short) (this.player3OptWidth * ScreenScale.scaleX);
			this.player3OptHeight = (short) (this.player3OptHeight * ScreenScale.scaleY);
			this.player3OptXwidth = (short) (this.player3OptXwidth * ScreenScale.scaleX);
			this.player3OptYheight = (short) (this.player3OptYheight * ScreenScale.scaleY);
			this.player3Opt1Left = (short) (this.player3Opt1Left * ScreenScale.scaleX);
			this.player3Opt1Top = (short) (this.player3Opt1Top * ScreenScale.scaleY);
			
		}	
	}
	
	/**
	 * Clears only this map's context field; every layout value stays valid and usable afterwards.
	 * It does not undo the context handed to WinnerAnimation, SystemMessage, FontCache or
	 * AdManager in the constructor. Calling it again simply stores null again.
	 */
	public final void releaseContext() {
		context  = null ;
	}
	


}
