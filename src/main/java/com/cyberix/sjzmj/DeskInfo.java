/*
 * Builds and holds the mahjong table's screen layout and round state for four seats, mostly as
 * public fields. The constructor reads coordinates from a GameMap and works in a fixed order:
 * initBitmaps picks per-seat images and offsets, initSeats lays out hand, discard, meld and kong
 * slots, and initWalls places 136 wall sprites. After that it creates the action buttons and the
 * kong display. reset(map) returns the table to a start-of-round state by hiding and repositioning
 * the existing sprites, not by allocating new slot objects. Dice bitmaps are loaded and freed as a
 * pair, and the continue button is created only when first requested.
 */
package com.cyberix.sjzmj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.belteria.BitmapFrames;
import com.belteria.ExtSprite;
import com.belteria.GameMap;
import com.belteria.Sprite;
import com.belteria.TileInfo;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.widget.ButtonView;
import com.util.BitmapLoader;
import com.util.DisplayUtil;
import com.util.Logger;
import com.util.ScreenScale;

import java.util.ArrayList;
import java.util.List;

//桌子信息，
public final class DeskInfo {
	/**
	 * Decoded on every initBitmaps call; the showGuide and showGuideAlt flags are not read or
	 * written here.
	 */
	public Bitmap guideBitmap;
	public Bitmap guideBitmapAlt;
	/**
	 * Created in initWalls at the map's compass position, and only when still null; reset hides
	 * it.
	 */
	public Sprite discardMarker;
	public Sprite gameBgTile;// 游戏场景背景
	public Matrix scaleMatrix;
	/**
	 * Wraps the two decoded out bitmaps; initBitmaps creates it only once.
	 */
	public BitmapFrames outBitmapSet;
	/**
	 * After the first initBitmaps call this is null, because the array is handed to outBitmapSet
	 * and the field is then cleared. It keeps freshly decoded bitmaps only when outBitmapSet
	 * already existed.
	 */
	public Bitmap[] outBitmaps;
	public byte dealerSeatBit;
	public byte actionIndex;
	public short[][] tileCounts;
	public byte countdownIndex = -1;
	public int[] scores;
	public byte resultCount;
	public long startTime;
	public long elapsedTime;
	public long tickCount;
	public long delayStart;
	public long delayEnd;
	public long lastTime;
	public ButtonView continueButton;
	public short touchDownY;
	public ItemEntry gangShow;
	public byte autoActionCount;
	public SeatState[] seats;
	public int currentSeat;
	/**
	 * Sixteen counters, all set back to zero by reset.
	 */
	public int[] discardCounts = new int[16];
	/**
	 * reset replaces these five lists with new empty ones instead of clearing them, so a reference
	 * taken to an old list keeps the old contents.
	 */
	public ArrayList meldList = new ArrayList<>(16);
	public ArrayList pengList = new ArrayList<>(16);
	public ArrayList gangList = new ArrayList<>(16);
	public ArrayList<Short> huList = new ArrayList<>(16);
	public ArrayList chiList = new ArrayList<>(16);
	public byte turnOrder = 1;
	/**
	 * Drawable id for each seat's hand tiles, indexed by seat. Both initBitmaps and reset fill it
	 * from the same ScreenScale.scaleMode choice.
	 */
	public int[] handBitmapIds = new int[4];
	/**
	 * Per-seat pixel offsets copied into every hand tile. The Points are allocated in initBitmaps,
	 * and initSeats and reset read them, so initBitmaps has to run first.
	 */
	public Point[] handOffsets = new Point[4];
	/**
	 * Six face images and ten animation frames, filled by loadDiceBitmaps; releaseDiceBitmaps
	 * recycles them and leaves null slots.
	 */
	public Bitmap[] diceFaces = new Bitmap[6];
	public Bitmap[] diceAnimFrames = new Bitmap[10];
	/**
	 * Set to true when loadDiceBitmaps finishes, even if loading threw, so it means the load
	 * attempt ended rather than that every bitmap is present.
	 */
	public boolean diceReady = false;
	/**
	 * Drawable id for each seat's tile backs, chosen by scale mode like handBitmapIds.
	 */
	public int[] backBitmapIds = new int[4];
	public short tileCursor = 0;
	public short meldCount = 0;
	public short kongCount = 0;
	public short bonusCount = 0;
	/**
	 * With wallHead at -1 and pendingTiles at 0, reset's restore loop runs zero times.
	 */
	public short wallHead = -1;
	public short lastDrawnTile = -1;
	public short pendingTiles = 0;
	/**
	 * Values 0 to 3 choose which wall stack reset shifts back; -1 or any other value takes the
	 * switch's default branch, so nothing moves.
	 */
	public byte pendingDirection = -1;
	/**
	 * Four stacks of 34 sprites: 0-33, 34-67, 68-101 and 102-135. Even indexes sit in the lower
	 * layer and odd indexes in the upper layer of each stack.
	 */
	public Sprite[] wallTiles = new Sprite[136];
	public boolean canHu = false;
	public boolean canPeng = false;
	public boolean canGang = false;
	public boolean actionActive = false;
	public boolean canChi = false;
	public boolean isDrawing = false;
	public boolean isRobbing = false;
	public boolean isFinished = false;
	public boolean isMyTurn = false;
	public boolean oneTrust = false;
	public boolean twoTrust = false;
	public boolean threeTrust = false;
	public boolean fourTrust = false;
	public byte lastDiscardSeat = -1;
	public boolean showGuide = false;
	public boolean showGuideAlt = false;
	public char[] windNames = {'o', 'l', 's', 'r'};
	public short[] seatScores = {900, 300, 500, 700};
	/**
	 * Holds the buttons in creation order: peng, gang, hu, guo, begin and back, then continue once
	 * addContinueButton has run.
	 */
	public List<ButtonView> actionButtons = new ArrayList<>();// 行动按钮（碰、杠、胡等）
	public byte pengSeat = -1;
	public byte gangSeat = -1;
	public byte outSeat = -1;
	public byte chiSeat = -1;
	public short pressedButtonId = -1;
	public byte gangOption = -1;
	public byte myZhuangTimes = 0;
	public byte leftZhuangTimes = 0;
	public short bonusFlag = 0;
	public short bonusCounter = 0;
	public String lastMessage = null;
	/** 是否掉线正托管 */
	public boolean isTrust = false;
	/**
	 * One ready sprite per seat, recreated by each initWalls call and placed at that seat's ready
	 * position from the map.
	 */
	public Sprite[] readyTiles = new Sprite[4];
	public int multiplier = 1;
	public byte playerState = 0;
	public boolean isExtraTurn = false;
	public byte lastNum = 0;
	public boolean isOpen = true;
	public boolean isFirst = false;
	public boolean flyFlag = false;
	public boolean isGameOver = false;
	public boolean showAll = false;
	public byte lastHa = -1;
	public boolean isAutoDiscard = false;
	public boolean showLastNum = true;
	public boolean canOutTile = false;
	public boolean timerActive = false;
	public boolean isLocked = false;
	public boolean shuffling = false;
	public boolean diceRolling = false;
	public boolean dealing = false;
	public boolean continueVisible = false;
	public boolean beginVisible = true;
	public boolean waitingEnter = false;
	public boolean waitingRestart = false;
	public boolean gangSelecting = false;
	public boolean showRule = false;
	public boolean isLastTile = false;
	public boolean isDoubled = false;
	public boolean refreshFlag = false;
	public boolean showTips = false;
	public byte kongSeat = 0;
	public byte recordIndex = 0;
	public byte claimType = 0;
	public byte lastTouchIndex = -1;
	public long frameTime;

	/**
	 * Supplies the Resources used for every bitmap decode in this class.
	 */
	private Context context;// 设备

	private Resources resources;

	/**
	 * Top-left corner of the first action button and the extra gap between buttons. These are
	 * copied from the map's chi fields.
	 */
	public short baseX;
	public short baseY;
	public short tileSpacing;

	/**
	 * Created once with coordinates 640,300. reset hides it and sets its value and image to zero.
	 */
	public Tile outTile;
	Sprite ruleSprite;
	/**
	 * Created only when null, but its image, position and size are set again on every
	 * construction. Width and height take the map's showNum values.
	 */
	public TileInfo showTimeLayer;

	public ButtonView pengButton;
	public ButtonView gangButton;
	public ButtonView huButton;
	public ButtonView guoButton;
	public ButtonView beginButton;// 开始按钮
	public ButtonView backButton;// 可以返回按钮

	/**
	 * Builds every table sprite and button from the map's coordinates. The helper calls are
	 * ordered because each one fills fields that the next one reads.
	 */
	public DeskInfo(final Context context, GameMap map) {
		this.context = context;
		resources = this.context.getResources();
		DisplayUtil.getInstance();
		DisplayUtil.getPhoneInfor(resources);
		// Only scale mode 1 derives the text size, as 40 times scaleY: a scaleY of 1.5 gives 60.
		// The result is narrowed to a byte, so it holds its value only while 40*scaleY stays at or
		// below 127.
		if (1 == ScreenScale.scaleMode) {
			ScreenScale.textSize = (byte) (int) (40.0F * ScreenScale.scaleY);
		}

		baseX = map.chiLeft;
		baseY = map.chiTop;
		tileSpacing = map.chiDistance;

		// The desk-size tile and the rule sprite are created only when absent. The rule sprite's
		// size and image are applied on every construction.
		if (null == this.outTile) {
			this.outTile = new Tile((short) 640, (short) 300);
		}

		// 规则图片
		if (null == ruleSprite) {
			ruleSprite = new Sprite(map.ruleLeft, map.ruleTop, 0);
		}
		// The rule image is drawn at the board's width and height from the map.
		ruleSprite.baseWidth = map.ruleBoardWidth;
		ruleSprite.baseHeight = map.ruleBoardHeight;
		ruleSprite.imageId = R.drawable.sjz_rule;

		// initBitmaps must come before initSeats, because initSeats dereferences handOffsets and
		// reads handBitmapIds, which initBitmaps allocates and sets.
		initBitmaps();
		initSeats(map);

		if (showTimeLayer == null) {
			showTimeLayer = new TileInfo();
		}
		showTimeLayer.image = BitmapLoader.decodeBitmap(resources,
				R.drawable.showtime_bg);
		showTimeLayer.posX = map.showTimeLeft;
		showTimeLayer.posY = map.showTimeTop;
		showTimeLayer.width = map.showNumLeft;
		showTimeLayer.height = map.showNumTop;

		// initWalls creates the wall sprites, discardMarker and the ready sprites that reset later
		// hides, so reset depends on this call having run.
		initWalls(map);

		Bitmap peng_Dis = BitmapLoader.decodeBitmap(resources,
				R.drawable.peng_disable);
		Bitmap penNnor = BitmapLoader.decodeBitmap(resources, R.drawable.peng_normal);

		// Each action button gets its own id (1 to 4 here). The normal bitmap is passed for both
		// the normal and pressed images, and the disabled bitmap third.
		this.pengButton = new ButtonView(baseX, baseY, (short) 1, penNnor,
				penNnor, peng_Dis);
		this.actionButtons.add(pengButton);

		// The peng image's width sets the step between the four action buttons: each one is placed
		// tileSpacing plus this width to the right of the previous one.
		short temp = (short) penNnor.getWidth();// 取得按钮的宽
		Bitmap gang_Dis = BitmapLoader.decodeBitmap(resources,
				R.drawable.gang_disable);
		Bitmap gangNor = BitmapLoader.decodeBitmap(resources, R.drawable.gang_normal);
		// Example: with baseX 100, tileSpacing 10 and a 60-pixel button, the four buttons start at
		// x 100, 170, 240 and 310, all on baseY.
		this.gangButton = new ButtonView((short) (baseX
				+ (tileSpacing + temp) * 1), baseY, (short) 2, gangNor,
				gangNor, gang_Dis);
		this.actionButtons.add(gangButton);

		Bitmap hu_Dis = BitmapLoader
				.decodeBitmap(resources, R.drawable.hu_disable);
		Bitmap huNor = BitmapLoader.decodeBitmap(resources, R.drawable.hu_normal);
		this.huButton = new ButtonView((short) (baseX
				+ (tileSpacing + temp) * 2), baseY, (short) 3, huNor, huNor,
				hu_Dis);
		this.actionButtons.add(huButton);

		Bitmap guo_Dis = BitmapLoader.decodeBitmap(resources,
				R.drawable.guo_disable);
		Bitmap guoNor = BitmapLoader.decodeBitmap(resources, R.drawable.guo_normal);
		this.guoButton = new ButtonView((short) (baseX
				+ (tileSpacing + temp) * 3), baseY, (short) 4, guoNor, guoNor,
				guo_Dis);
		this.actionButtons.add(guoButton);

		// The begin and back images are scaled to 189 by 95. These buttons use fixed coordinates
		// (420,300 and 740,300) instead of map values.
		Bitmap begin_Nor = BitmapLoader.loadScaled(resources, R.drawable.begin_normal, 189, 95);
		Bitmap begin_Press = BitmapLoader.loadScaled(resources, R.drawable.begin_press, 189, 95);
		this.beginButton = new ButtonView(420.0F, 300.0F, (short) 5,
				begin_Nor, begin_Press, begin_Nor);
		this.actionButtons.add(beginButton);

		Bitmap back_Nor = BitmapLoader.loadScaled(resources,
				R.drawable.back_normal, 189, 95);
		Bitmap back_Press = BitmapLoader.loadScaled(resources,
				R.drawable.back_press, 189, 95);
		// The back button has id 23, so it does not follow the 1 to 6 sequence of the other
		// buttons.
		this.backButton = new ButtonView(740.0F, 300.0F, (short) 23,
				back_Nor, back_Press, back_Nor);
		this.actionButtons.add(backButton);

		// isMyTurn is set to true here, so both the begin and back buttons start out enabled.
		this.isMyTurn = true;
		this.beginButton.setEnabled(this.isMyTurn);
		this.backButton.setEnabled(this.isMyTurn);

		// initGangShow runs last and only builds the kong display frame and its seven hidden tile
		// sprites.
		initGangShow(map);
	}

	/**
	 * Creates the four SeatState objects only when seats is null, but appends new slot tiles on
	 * every call. reset later addresses slots by index: the first 14 hand tiles, first 34 discards
	 * and first 4 of each meld kind.
	 */
	private void initSeats(GameMap map) {
		byte i = 0;

		if (this.seats == null)// 初始化玩家信息
		{
			this.seats = new SeatState[4];
			for (i = 0; i < 4; i++) {
				this.seats[i] = new SeatState();
			}
		}
		this.seats[0].avatarX = map.player0InfoLeft;
		this.seats[0].avatarY = map.player0InfoTop;
		this.seats[1].avatarX = map.player1InfoLeft;
		this.seats[1].avatarY = map.player1InfoTop;
		this.seats[2].avatarX = map.player2InfoLeft;
		this.seats[2].avatarY = map.player2InfoTop;
		this.seats[3].avatarX = map.player3InfoLeft;
		this.seats[3].avatarY = map.player3InfoTop;

		// 玩家手上的牌
		byte j = 0;
		// Lays out 14 hidden hand tiles per seat. Seat 0 runs to the right, seat 1 to the left and
		// down, seat 2 to the left, and seat 3 to the left and up. Example: with
		// player0MjInhandLeft 200 and width 50, tile 3 of seat 0 sits at x 350.
		for (j = 0; j < 14; j++) {
			Tile t = new Tile((short) (map.player0MjInhandLeft + map.player0MjInhandWidth * j), map.player0MjInhandTop);
			t.visible = false;
			t.offsetX = (short) handOffsets[0].x;
			t.offsetY = (short) handOffsets[0].y;
			t.imageId = this.handBitmapIds[0];
			this.seats[0].handTiles.add(t);

			t = new Tile((short) (map.player1MjInhandLeft - map.player1MjInhandXwidth * j), (short) (map.player1MjInhandTop + map.player1MjInhandYheight
					* j));
			t.visible = false;
			t.offsetX = (short) handOffsets[1].x;
			t.offsetY = (short) handOffsets[1].y;
			t.imageId = this.handBitmapIds[1];
			this.seats[1].handTiles.add(t);

			t = new Tile((short) (map.player2MjInhandLeft - map.player2MjInhandWidth * j), map.player2MjInhandTop);
			t.visible = false;
			t.offsetX = (short) handOffsets[2].x;
			t.offsetY = (short) handOffsets[2].y;
			t.imageId = this.handBitmapIds[2];
			this.seats[2].handTiles.add(t);

			t = new Tile((short) (map.player3MjInhandLeft - map.player3MjInhandXwidth * j),
					(short) (map.player3MjInhandTop - map.player3MjInhandYheight * j));
			t.visible = false;
			t.offsetX = (short) handOffsets[3].x;
			t.offsetY = (short) handOffsets[3].y;
			t.imageId = this.handBitmapIds[3];
			this.seats[3].handTiles.add(t);
		}

		// 玩家弃牌信息，每行9张
		for (j = 0; j < 34; j++) {
			// Discards form rows of 9: j%9 is the position in the row and j/9 is the row. Example:
			// j=20 gives position 2 in row 2, so seat 0's tile is two widths right of the left
			// edge and two heights above the top, which makes rows stack upward.
			Tile t = new Tile((short) (map.player0MjOuthandLeft + map.player0MjOuthandWidth * (j % 9)),
					(short) (map.player0MjOuthandTop - map.player0MjOuthandHeight * (j / 9)));
			t.visible = false;
			this.seats[0].tileList.add(t);

			// Seat 1's rows run down the screen: position in the row moves x left by Xwidth and y
			// down by Yheight, while each new row shifts x right by Width.
			t = new Tile((short) (map.player1MjOuthandLeft - map.player1MjOuthandXwidth * (j % 9) + map.player1MjOuthandWidth * (j / 9)),
					(short) (map.player1MjOuthandTop + map.player1MjOuthandYheight * (j % 9)));
			t.visible = false;
			this.seats[1].tileList.add(t);

			t = new Tile((short) (map.player2MjOuthandLeft - map.player2MjOuthandWidth * (j % 9)),
					(short) (map.player2MjOuthandTop + map.player2MjOuthandHeight * (j / 9)));
			t.visible = false;
			this.seats[2].tileList.add(t);

			// For seat 3, both the position in the row and the row number move x left, and the
			// position in the row also moves y up.
			t = new Tile((short) (map.player3MjOuthandLeft - map.player3MjOuthandXwidth * (j % 9) - map.player3MjOuthandWidth
					* (j / 9)), (short) (map.player3MjOuthandTop - map.player3MjOuthandYheight * (j % 9)));
			t.visible = false;
			this.seats[3].tileList.add(t);

		}
		// *************玩家碰牌信息**************
		ImageResource meldPanel;
		// Four meld panels per seat. A seat-0 panel spans three tile widths plus a gap of 5, which
		// is rounded 5*scaleX in scale mode 1. Example in mode 0: left 100, width 30, j=2 gives
		// 100+180+10=290.
		for (j = 0; j < 4; j++) {
			if (1 == ScreenScale.scaleMode) {
				meldPanel = new ImageResource((short) (map.player0MjGangLeft + map.player0MjGangWidth * 3
						* j + Math.round(5 * ScreenScale.scaleX) * j), map.player0MjGangTop);
			} else {
				meldPanel = new ImageResource((short) (map.player0MjGangLeft + map.player0MjGangWidth * 3
						* j + 5 * j), map.player0MjGangTop);
			}
			this.seats[0].pongs.add(meldPanel);

			if (1 == ScreenScale.scaleMode) {
				// Seat 1 panels step by one Xwidth minus a small gap in x, and by two Yheights
				// minus one pixel per panel in y.
				meldPanel = new ImageResource((short) (map.player1MjGangLeft + map.player1MjGangXwidth * j
						- Math.round(4 * ScreenScale.scaleX) * j), (short) (map.player1MjGangTop + map.player1MjGangYheight
						* 2 * j - 1 * j));
			} else {
				meldPanel = new ImageResource((short) (map.player1MjGangLeft + map.player1MjGangXwidth * j
						- 3 * j), (short) (map.player1MjGangTop + map.player1MjGangYheight * 2 * j - 1 * j));
			}
			this.seats[1].pongs.add(meldPanel);

			if (1 == ScreenScale.scaleMode) {
				meldPanel = new ImageResource((short) (map.player2MjGangLeft - map.player2MjGangWidth * 3
						* j + Math.round(10 * ScreenScale.scaleX) * j), map.player2MjGangTop);
			} else {
				meldPanel = new ImageResource((short) (map.player2MjGangLeft - map.player2MjGangWidth * 3
						* j + 10 * j), map.player2MjGangTop);
			}
			this.seats[2].pongs.add(meldPanel);

			if (1 == ScreenScale.scaleMode) {
				meldPanel = new ImageResource(
						(short) (map.player3MjGangLeft - map.player3MjGangXwidth * j - Math.round(2
								* ScreenScale.scaleX)
								* j),
						(short) (map.player3MjGangTop - map.player3MjGangYheight * 2 * j - Math.round(10
								* ScreenScale.scaleY)
								* j));
			} else {
				meldPanel = new ImageResource((short) (map.player3MjGangLeft - map.player3MjGangXwidth * j
						- 2 * j), (short) (map.player3MjGangTop - map.player3MjGangYheight * 2 * j - 10 * j));
			}
			this.seats[3].pongs.add(meldPanel);
		}

		// 各个游戏区域初期化
		for (j = 0; j < 4; j++) {
			Tile t;
			// Each seat gets four rows (j). Within a row, columns 0 to 3 hold the exposed kong,
			// concealed kong, chow and win tiles, each step one ColStep away from the base point.
			t = new Tile(map.kong0X, (short) (map.kong0Y + map.kong0RowStep * j));
			t.visible = false;
			this.seats[0].exposedKongs.add(t);

			t = new Tile((short) (map.kong0X + map.kong0ColStep),
					(short) (map.kong0Y + map.kong0RowStep * j));
			t.visible = false;
			this.seats[0].concealedKongs.add(t);

			t = new Tile((short) (map.kong0X + map.kong0ColStep * 2),
					(short) (map.kong0Y + map.kong0RowStep * j));
			t.visible = false;
			this.seats[0].chows.add(t);

			t = new Tile((short) (map.kong0X + map.kong0ColStep * 3),
					(short) (map.kong0Y + map.kong0RowStep * j));
			t.visible = false;
			this.seats[0].wins.add(t);

			t = new Tile(map.kong1X, (short) (map.kong1Y - map.kong1RowStep * j));
			t.visible = false;
			this.seats[1].exposedKongs.add(t);

			// Seats 1 and 3 step their columns diagonally, using separate X and Y column steps;
			// seats 0 and 2 step only along x.
			t = new Tile((short) (map.kong1X - map.kong1ColStepX), (short) (map.kong1Y
					- map.kong1RowStep * j + map.kong1ColStepY));
			t.visible = false;
			this.seats[1].concealedKongs.add(t);

			t = new Tile((short) (map.kong1X - map.kong1ColStepX * 2), (short) (map.kong1Y
					- map.kong1RowStep * j + map.kong1ColStepY * 2));
			t.visible = false;
			this.seats[1].chows.add(t);

			t = new Tile((short) (map.kong1X - map.kong1ColStepX * 3), (short) (map.kong1Y
					- map.kong1RowStep * j + map.kong1ColStepY * 3));
			t.visible = false;
			this.seats[1].wins.add(t);

			t = new Tile(map.kong2X, (short) (map.kong2Y - map.kong2RowStep * j));
			t.visible = false;
			this.seats[2].exposedKongs.add(t);

			t = new Tile((short) (map.kong2X - map.kong2ColStep * 1),
					(short) (map.kong2Y - map.kong2RowStep * j));
			t.visible = false;
			this.seats[2].concealedKongs.add(t);

			t = new Tile((short) (map.kong2X - map.kong2ColStep * 2),
					(short) (map.kong2Y - map.kong2RowStep * j));
			t.visible = false;
			this.seats[2].chows.add(t);

			t = new Tile((short) (map.kong2X - map.kong2ColStep * 3),
					(short) (map.kong2Y - map.kong2RowStep * j));
			t.visible = false;
			this.seats[2].wins.add(t);

			t = new Tile(map.kong3X, (short) (map.kong3Y - map.kong3RowStep
					* j));
			t.visible = false;
			this.seats[3].exposedKongs.add(t);

			t = new Tile((short) (map.kong3X - map.kong3ColStepX),
					(short) (map.kong3Y - map.kong3RowStep * j - map.kong3ColStepY));
			t.visible = false;
			this.seats[3].concealedKongs.add(t);

			t = new Tile((short) (map.kong3X - map.kong3ColStepX * 2),
					(short) (map.kong3Y - map.kong3RowStep * j - map.kong3ColStepY * 2));
			t.visible = false;
			this.seats[3].chows.add(t);

			t = new Tile((short) (map.kong3X - map.kong3ColStepX * 3),
					(short) (map.kong3Y - map.kong3RowStep * j - map.kong3ColStepY * 3));
			t.visible = false;
			this.seats[3].wins.add(t);

		}
	}

	/**
	 * The discard marker is created only once. The ready sprites and all 136 wall sprites are
	 * replaced on every call.
	 */
	private void initWalls(GameMap map) {
		if (null == this.discardMarker) {
			discardMarker = new Sprite(map.compassLeft, map.compassTop, 0);
		}
		for (int i = 0; i < 4; i++) {
			this.readyTiles[i] = new Sprite((short) 0, (short) 0, R.drawable.ready);
		}
		readyTiles[0].x = map.player0ReadyLeft;
		readyTiles[0].y = map.player0ReadyTop;
		readyTiles[1].x = map.player1ReadyLeft;
		readyTiles[1].y = map.player1ReadyTop;
		readyTiles[2].x = map.player2ReadyLeft;
		readyTiles[2].y = map.player2ReadyTop;
		readyTiles[3].x = map.player3ReadyLeft;
		readyTiles[3].y = map.player3ReadyTop;

		// All 136 sprites are created before any are positioned, because each stack's loop reads
		// the x and y of its two base tiles.
		for (int i = 0; i < 136; i++) {
			Sprite t;
			t = new Sprite();
			this.wallTiles[i] = t;
		}

		// Each stack is anchored by a pair of tiles: the even index is the lower layer and the odd
		// one the upper. The four pairs are 0/1, 34/35, 68/69 and 102/103.
		this.wallTiles[1].x = map.player0MjWallUpLeft;
		this.wallTiles[1].y = map.player0MjWallUpTop;

		this.wallTiles[0].x = map.player0MjWallDownLeft;
		this.wallTiles[0].y = map.player0MjWallDownTop;
		this.wallTiles[0].visible = false;
		this.wallTiles[0].imageId = R.drawable.player0_wall;
		this.wallTiles[1].visible = false;
		this.wallTiles[1].imageId = R.drawable.player0_wall;
		Logger.log("x0 =" + map.player0MjWallUpLeft + " y0 = " + map.player0MjWallUpTop);
		this.wallTiles[35].x = map.player1MjWallUpLeft;
		this.wallTiles[35].y = map.player1MjWallUpTop;

		this.wallTiles[34].x = map.player1MjWallDownLeft;
		this.wallTiles[34].y = map.player1MjWallDownTop;
		this.wallTiles[34].visible = false;
		this.wallTiles[34].imageId = R.drawable.player1_wall;
		this.wallTiles[35].visible = false;
		this.wallTiles[35].imageId = R.drawable.player1_wall;

		this.wallTiles[69].x = map.player2MjWallUpLeft;
		this.wallTiles[69].y = map.player2MjWallUpTop;

		this.wallTiles[68].x = map.player2MjWallDownLeft;
		this.wallTiles[68].y = map.player2MjWallDownTop;
		this.wallTiles[68].visible = false;
		this.wallTiles[68].imageId = R.drawable.player2_wall;
		this.wallTiles[69].visible = false;
		this.wallTiles[69].imageId = R.drawable.player2_wall;

		this.wallTiles[103].x = map.player3MjWallUpLeft;
		this.wallTiles[103].y = map.player3MjWallUpTop;

		this.wallTiles[102].x = map.player3MjWallDownLeft;
		this.wallTiles[102].y = map.player3MjWallDownTop;
		this.wallTiles[102].visible = false;
		this.wallTiles[102].imageId = R.drawable.player3_wall;
		this.wallTiles[103].visible = false;
		this.wallTiles[103].imageId = R.drawable.player3_wall;

		// Stack loops start two past the base pair, so the bases are not overwritten. Column is
		// (i%34)/2. Example: i=7 is odd, column 3, so it sits three wall widths left of
		// wallTiles[1]; seat 0's stack grows leftward.
		for (int i = 2; i < 34; i++) {
			if (i % 2 != 0) {
				this.wallTiles[i].x = (short) (this.wallTiles[1].x - map.player0MjWallWidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = this.wallTiles[1].y;
			} else {
				this.wallTiles[i].x = (short) (this.wallTiles[0].x - map.player0MjWallWidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = this.wallTiles[0].y;
			}

			this.wallTiles[i].visible = false;
			this.wallTiles[i].imageId = R.drawable.player0_wall;
		}
		// Example: i=41 gives 41%34=7, column 3, in the upper layer. Seat 1's stack moves right by
		// Xwidth and up by Yheight per column from tile 35.
		for (int i = 36; i < 68; i++) {
			if (i % 2 != 0) {
				this.wallTiles[i].x = (short) (this.wallTiles[35].x + map.player1MjWallXwidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = (short) (this.wallTiles[35].y - map.player1MjWallYheight
						* ((i % 34) / 2));
			} else {
				this.wallTiles[i].x = (short) (this.wallTiles[34].x + map.player1MjWallXwidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = (short) (this.wallTiles[34].y - map.player1MjWallYheight
						* ((i % 34) / 2));
			}

			this.wallTiles[i].visible = false;
			this.wallTiles[i].imageId = R.drawable.player1_wall;
		}
		// Seat 2's stack grows rightward from tiles 68 and 69 and keeps their y.
		for (int i = 70; i < 102; i++)// 对家墙
		{
			if (i % 2 != 0) {
				this.wallTiles[i].x = (short) (this.wallTiles[69].x + map.player2MjWallWidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = this.wallTiles[69].y;
			} else {
				this.wallTiles[i].x = (short) (this.wallTiles[68].x + map.player2MjWallWidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = this.wallTiles[68].y;
			}

			this.wallTiles[i].visible = false;
			this.wallTiles[i].imageId = R.drawable.player2_wall;
		}
		// Seat 3's stack moves right and down per column from tiles 102 and 103.
		for (int i = 104; i < 136; i++) {
			if (i % 2 != 0) {
				this.wallTiles[i].x = (short) (this.wallTiles[103].x + map.player3MjWallXwidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = (short) (this.wallTiles[103].y + map.player3MjWallYheight
						* ((i % 34) / 2));
			} else {
				this.wallTiles[i].x = (short) (this.wallTiles[102].x + map.player3MjWallXwidth
						* ((i % 34) / 2));
				this.wallTiles[i].y = (short) (this.wallTiles[102].y + map.player3MjWallYheight
						* ((i % 34) / 2));
			}
			this.wallTiles[i].visible = false;
			this.wallTiles[i].imageId = R.drawable.player3_wall;
		}
	}

	/**
	 * 游戏背景资源的初始化（图层）
	 */
	private void initBitmaps() {
		// Picks the per-seat hand and back images and offsets, and decodes the guide and out
		// bitmaps. The background sprite and scale matrix are created only once.
		Logger.log("DeskInfo InitBitmap0");
		// --游戏背景图片
		if (null == gameBgTile) {
			gameBgTile = new Sprite((short) 0, (short) 0, R.drawable.gamebg);
		}
		// The matrix takes ScreenScale's scale factors at first creation, so later changes to
		// those factors do not reach it.
		if (null == scaleMatrix) {
			scaleMatrix = new Matrix();
			scaleMatrix.setScale(ScreenScale.scaleX, ScreenScale.scaleY);
		}
		this.guideBitmap = BitmapLoader.decodeBitmap(resources, R.drawable.guide);
		this.guideBitmapAlt = BitmapLoader.decodeBitmap(resources, R.drawable.guide0);
		// New Points start at 0,0. Outside scale mode 1 every seat keeps a zero offset, and in
		// mode 1 seat 0 still does.
		for (int i = 0; i < 4; i++) {
			this.handOffsets[i] = new Point();
		}
		Logger.log("DeskInfo InitBitmap1");
		// Scale mode 1 uses the smaller seat-0 hand and back images and gives seats 1 to 3 fixed
		// offsets. The same table is repeated in reset, so a change here must be mirrored there.
		if (1 == ScreenScale.scaleMode) {
			this.handBitmapIds[0] = R.drawable.player0_shandin;
			this.handOffsets[1].x = 22;
			this.handOffsets[1].y = 39;
			this.handBitmapIds[1] = R.drawable.player1_handin;

			this.handOffsets[2].x = 24;
			this.handOffsets[2].y = 36;
			this.handBitmapIds[2] = R.drawable.player2_handin;

			this.handOffsets[3].x = 22;
			this.handOffsets[3].y = 39;
			this.handBitmapIds[3] = R.drawable.player3_handin;

			this.backBitmapIds[0] = R.drawable.player0_sback;
			this.backBitmapIds[1] = R.drawable.player1_sback;
			this.backBitmapIds[2] = R.drawable.player2_sback;
			this.backBitmapIds[3] = R.drawable.player3_sback;
		} else {
			this.handBitmapIds[0] = R.drawable.player0_handin;
			this.handBitmapIds[1] = R.drawable.player1_handin;
			this.handBitmapIds[2] = R.drawable.player2_handin;
			this.handBitmapIds[3] = R.drawable.player3_handin;

			this.backBitmapIds[0] = R.drawable.player0_back;
			this.backBitmapIds[1] = R.drawable.player1_back;
			this.backBitmapIds[2] = R.drawable.player2_back;
			this.backBitmapIds[3] = R.drawable.player3_back;
		}
		Logger.log("DeskInfo InitBitmap2");
		// The array is recreated when null, which is the case after the first call has handed it
		// to outBitmapSet.
		if (null == this.outBitmaps) {
			this.outBitmaps = new Bitmap[2];
		}
		this.outBitmaps[0] = BitmapLoader.decodeBitmap(resources,
				R.drawable.out1);
		this.outBitmaps[1] = BitmapLoader.decodeBitmap(resources,
				R.drawable.out2);

		if (null == this.outBitmapSet) {
			this.outBitmapSet = new BitmapFrames(this.outBitmaps);
			this.outBitmaps = null;
		}
		Logger.log("DeskInfo InitBitmap3");
	}

	/** 杠牌显示初始化 */
	private void initGangShow(GameMap map) {
		// The frame image is scaled to the map's frame size in scale mode 1, or decoded at natural
		// size otherwise.
		if (this.gangShow == null) {

			this.gangShow = new ItemEntry();
		}

		if (1 == ScreenScale.scaleMode) {
			this.gangShow.icon = BitmapLoader.loadScaled(resources,
					R.drawable.showgang_bg, map.showGangFrameWidth, map.showGangFrameHeight);
		} else {
			this.gangShow.icon = BitmapLoader.decodeBitmap(resources,
					R.drawable.showgang_bg);
		}
		// The frame's left, top, width and height from the map are stored in typeId, count, price
		// and level.
		this.gangShow.typeId = map.showGangFrameLeft;
		this.gangShow.count = map.showGangFrameTop;
		this.gangShow.price = map.showGangFrameWidth;
		this.gangShow.level = map.showGangFrameHeight;
		this.gangShow.visible = false;

		byte j = 0;
		// Seven hidden sprites in a row. Every sprite after the first is shifted half a width
		// further. Example: left 100, width 40, distance 4 gives x 100, 164, 208, so the first gap
		// is 64 and later gaps are 44.
		for (j = 0; j < 7; j++) {
			ExtSprite t;
			// 第一张之后多留出半张的间隔
			if (j > 0) {
				t = new ExtSprite((short) (map.showGangLeft
						+ (map.showGangWidth + map.showGangDistance) * j + map.showGangWidth / 2),
						map.showGangTop);
			} else {
				t = new ExtSprite((short) (map.showGangLeft
						+ (map.showGangWidth + map.showGangDistance) * j),
						map.showGangTop);
			}
			t.visible = false;
			this.gangShow.items.add(t);// 0-6
		}
	}

	/** 加载骰子图片 */
	public final void loadDiceBitmaps() {
		// diceReady is false while decoding. The id arrays match the lengths of diceFaces (6) and
		// diceAnimFrames (10), so each slot gets one resource.
		try {
			this.diceReady = false;
			int[] faceIds = {R.drawable.dice_1, R.drawable.dice_2,
					R.drawable.dice_3, R.drawable.dice_4,
					R.drawable.dice_5, R.drawable.dice_6};
			int[] animIds = {R.drawable.dice_anim1, R.drawable.dice_anim2,
					R.drawable.dice_anim3, R.drawable.dice_anim4,
					R.drawable.dice_anim5, R.drawable.dice_anim6,
					R.drawable.dice_anim7, R.drawable.dice_anim8,
					R.drawable.dice_anim9, R.drawable.dice_anim10};
			for (int i = 0; i < this.diceFaces.length; i++) {
				this.diceFaces[i] = BitmapLoader.decodeBitmap(resources, faceIds[i]);
			}
			for (int i = 0; i < this.diceAnimFrames.length; i++) {
				this.diceAnimFrames[i] = BitmapLoader.decodeBitmap(resources, animIds[i]);
			}
			this.diceReady = true;
		} catch (Exception e) {
			// A failed decode still marks the dice as ready. Slots not yet reached keep their
			// previous contents, which may be null.
			this.diceReady = true;
		}
	}

	/** 重新初始化 */
	public final void reset(GameMap map) {
		// Clears counters, flags and seat slots back to a start-of-round state, while keeping the
		// sprites created by the constructor. The seats and handOffsets must already exist.
		Logger.log("reInit");
		this.actionIndex = 0;
		this.autoActionCount = 0;
		for (int i = 0; i < 16; i++) {
			this.discardCounts[i] = 0;
		}
		this.pengList = new ArrayList<>(16);
		this.meldList = new ArrayList<>(16);
		this.gangList = new ArrayList<>(16);
		this.huList = new ArrayList<>(16);
		this.chiList = new ArrayList<>(16);

		this.isOpen = true;
		this.turnOrder = 1;
		this.currentSeat = 0;

		this.tileCursor = 0;
		this.meldCount = 0;
		this.kongCount = 0;
		this.bonusCount = 0;

		// 把移动过的墙牌挪回原位
		switch (this.pendingDirection) {
		// Shifts each of the pendingTiles wall tiles, counting down from wallHead, by 0.7 of a
		// base tile's size. Example: wallHead 20 and pendingTiles 3 move tiles 20, 19 and 18.
		// Direction 0 moves them right in x.
		case 0: {
			Logger.log("yiPai--------1");
			for (short i = this.wallHead; i > this.wallHead - this.pendingTiles; i--) {
				Logger.log("yiPai--------2");
				this.wallTiles[i].x = (short) (this.wallTiles[i].x + this.wallTiles[0]
						.getWidth() * 0.7);
				this.wallTiles[i].y = this.wallTiles[i].y;

				this.wallTiles[0].getWidth();
				this.wallTiles[0].getHeight();
			}
		}
			break;
		// Direction 1 moves the tiles down, by 0.7 of tile 34's height.
		case 1: {
			for (short i = this.wallHead; i > this.wallHead - this.pendingTiles; i--) {
				Logger.log("yiPai--------4");
				this.wallTiles[i].x = this.wallTiles[i].x;
				this.wallTiles[i].y = (short) (this.wallTiles[i].y + this.wallTiles[34]
						.getHeight() * 0.7);

				this.wallTiles[34].getWidth();
				this.wallTiles[34].getHeight();
			}
		}
			break;
		// Direction 2 moves the tiles left, by 0.7 of tile 68's width.
		case 2: {
			for (short i = this.wallHead; i > this.wallHead - this.pendingTiles; i--) {
				Logger.log("yiPai--------6");
				this.wallTiles[i].x = (short) (this.wallTiles[i].x - this.wallTiles[68]
						.getWidth() * 0.7);
				this.wallTiles[i].y = this.wallTiles[i].y;

				this.wallTiles[68].getWidth();
				this.wallTiles[68].getHeight();
			}
		}
			break;
		// Direction 3 moves the tiles up, by 0.7 of tile 102's height.
		case 3: {
			for (short i = this.wallHead; i > this.wallHead - this.pendingTiles; i--) {
				Logger.log("yiPai--------8");
				this.wallTiles[i].x = this.wallTiles[i].x;
				this.wallTiles[i].y = (short) (this.wallTiles[i].y - this.wallTiles[102]
						.getHeight() * 0.7);

				this.wallTiles[102].getWidth();
				this.wallTiles[102].getHeight();
			}
		}
			break;
		default:
			break;
		}
		// Clearing these right after the shift means a second reset call will not move the same
		// tiles again.
		this.pendingTiles = 0;
		this.pendingDirection = -1;

		this.wallHead = -1;
		this.lastDrawnTile = -1;
		Logger.log("reInit----------1");
		this.canHu = false;
		this.canPeng = false;
		this.canGang = false;

		this.canChi = false;

		this.isDrawing = false;
		this.isRobbing = false;
		this.isFinished = false;
		this.dealerSeatBit = 0;
		this.isTrust = false;

		this.lastDiscardSeat = -1;

		this.actionActive = false;
		Logger.log("reInit-------------2");
		this.flyFlag = false;
		this.pengSeat = -1;
		this.gangSeat = -1;
		this.outSeat = -1;
		this.chiSeat = -1;

		this.touchDownY = 0;
		this.pressedButtonId = -1;
		this.gangOption = -1;
		this.bonusFlag = 0;
		this.bonusCounter = 0;
		this.playerState = 0;
		Logger.log("reInit-------------3");
		Logger.log("reInit-------------4");

		for (byte i = 0; i < 4; i++) {
			// kongRecords is static state on ScreenScale, so this clears 4 rows of 27 entries for
			// every user of that class, not just this table.
			for (int j = 0; j < 27; j++) {
				ScreenScale.kongRecords[i][j] = 0;
			}
		}
		this.outTile.visible = false;
		this.outTile.setValue((short) 0);
		this.outTile.imageId = 0;

		Logger.log("reInit-------------5");
		this.discardMarker.visible = false;
		// Every wall sprite is hidden; reset does not move them back to the positions set in
		// initWalls.
		if (this.wallTiles != null) {
			short count = (short) this.wallTiles.length;
			for (int i = 0; i < count; i++) {
				this.wallTiles[i].visible = false;
			}
		}

		Logger.log("reInit-------------6");
		// Hand images are zeroed and the id and offset tables cleared before being rebuilt. This
		// way a change in scale mode since construction is picked up.
		for (byte i = 0; i < 14; i++) {
			this.seats[0].handTiles.get(i).imageId = 0;
			this.seats[1].handTiles.get(i).imageId = 0;
			this.seats[2].handTiles.get(i).imageId = 0;
			this.seats[3].handTiles.get(i).imageId = 0;
		}
		for (int i = 0; i < 4; i++) {
			this.handBitmapIds[i] = 0;
		}
		Logger.log("reInit-------------6");
		for (int i = 0; i < 4; i++) {
			this.backBitmapIds[i] = 0;
		}

		for (int i = 0; i < 4; i++) {
			this.handOffsets[i].x = 0;
			this.handOffsets[i].y = 0;
		}
		Logger.log("reInit-------------8");
		if (1 == ScreenScale.scaleMode) {
			this.handBitmapIds[0] = R.drawable.player0_shandin;
			this.handOffsets[1].x = 22;
			this.handOffsets[1].y = 39;
			this.handBitmapIds[1] = R.drawable.player1_handin;

			this.handOffsets[2].x = 24;
			this.handOffsets[2].y = 36;
			this.handBitmapIds[2] = R.drawable.player2_handin;

			this.handOffsets[3].x = 22;
			this.handOffsets[3].y = 39;
			this.handBitmapIds[3] = R.drawable.player3_handin;

			this.backBitmapIds[0] = R.drawable.player0_sback;
			this.backBitmapIds[1] = R.drawable.player1_sback;
			this.backBitmapIds[2] = R.drawable.player2_sback;
			this.backBitmapIds[3] = R.drawable.player3_sback;
		} else {
			this.handBitmapIds[0] = R.drawable.player0_handin;
			this.handBitmapIds[1] = R.drawable.player1_handin;
			this.handBitmapIds[2] = R.drawable.player2_handin;
			this.handBitmapIds[3] = R.drawable.player3_handin;

			this.backBitmapIds[0] = R.drawable.player0_back;
			this.backBitmapIds[1] = R.drawable.player1_back;
			this.backBitmapIds[2] = R.drawable.player2_back;
			this.backBitmapIds[3] = R.drawable.player3_back;
		}

		Logger.log("reInit-------------9");
		// Recomputes each hand tile's position with the same formulas as initSeats. It also copies
		// the rebuilt offsets and images, so the hand matches the current map and scale mode.
		for (byte index = 0; index < 14; index++) {
			this.seats[0].handTiles.get(index).visible = false;
			this.seats[0].handTiles.get(index).x = (short) (map.player0MjInhandLeft + map.player0MjInhandWidth
					* index);
			this.seats[0].handTiles.get(index).y = map.player0MjInhandTop;
			this.seats[0].handTiles.get(index).offsetX = (short) this.handOffsets[0].x;
			this.seats[0].handTiles.get(index).offsetY = (short) this.handOffsets[0].y;
			this.seats[0].handTiles.get(index).imageId = this.handBitmapIds[0];

			this.seats[1].handTiles.get(index).visible = false;
			this.seats[1].handTiles.get(index).x = (short) (map.player1MjInhandLeft - map.player1MjInhandXwidth
					* index);
			this.seats[1].handTiles.get(index).y = (short) (map.player1MjInhandTop + map.player1MjInhandYheight
					* index);
			this.seats[1].handTiles.get(index).offsetX = (short) this.handOffsets[1].x;
			this.seats[1].handTiles.get(index).offsetY = (short) this.handOffsets[1].y;
			this.seats[1].handTiles.get(index).imageId = this.handBitmapIds[1];

			this.seats[2].handTiles.get(index).visible = false;
			this.seats[2].handTiles.get(index).x = (short) (map.player2MjInhandLeft - map.player2MjInhandWidth
					* index);
			this.seats[2].handTiles.get(index).y = map.player2MjInhandTop;
			this.seats[2].handTiles.get(index).offsetX = (short) this.handOffsets[2].x;
			this.seats[2].handTiles.get(index).offsetY = (short) this.handOffsets[2].y;
			this.seats[2].handTiles.get(index).imageId = this.handBitmapIds[2];

			this.seats[3].handTiles.get(index).visible = false;
			this.seats[3].handTiles.get(index).x = (short) (map.player3MjInhandLeft - map.player3MjInhandXwidth
					* index);
			this.seats[3].handTiles.get(index).y = (short) (map.player3MjInhandTop - map.player3MjInhandYheight
					* index);
			this.seats[3].handTiles.get(index).offsetX = (short) this.handOffsets[3].x;
			this.seats[3].handTiles.get(index).offsetY = (short) this.handOffsets[3].y;
			this.seats[3].handTiles.get(index).imageId = this.handBitmapIds[3];
		}
		// The hand, discard, pong and kong counts are zeroed alongside their sprites, so counts
		// and visible slots start the next round in agreement.
		this.seats[0].handCount = 0;
		this.seats[1].handCount = 0;
		this.seats[2].handCount = 0;
		this.seats[3].handCount = 0;

		Logger.log("reInit-------------10");

		// Only the first 34 discard slots of each seat are hidden and given image id 0.
		for (byte i = 0; i < 34; i++) {
			((Sprite) this.seats[0].tileList.get(i)).visible = false;
			((Sprite) this.seats[0].tileList.get(i)).imageId = 0;
			((Sprite) this.seats[1].tileList.get(i)).visible = false;
			((Sprite) this.seats[1].tileList.get(i)).imageId = 0;
			((Sprite) this.seats[2].tileList.get(i)).visible = false;
			((Sprite) this.seats[2].tileList.get(i)).imageId = 0;
			((Sprite) this.seats[3].tileList.get(i)).visible = false;
			((Sprite) this.seats[3].tileList.get(i)).imageId = 0;
		}
		this.seats[0].tileListCount = 0;
		this.seats[1].tileListCount = 0;
		this.seats[2].tileListCount = 0;
		this.seats[3].tileListCount = 0;

		Logger.log("reInit-------------11");

		// The first four meld panels of each seat are cleared through their own reset method.
		for (byte i = 0; i < 4; i++) {
			this.seats[0].pongs.get(i).reset();
			this.seats[1].pongs.get(i).reset();
			this.seats[2].pongs.get(i).reset();
			this.seats[3].pongs.get(i).reset();
		}
		this.seats[0].pongCount = 0;
		this.seats[1].pongCount = 0;
		this.seats[2].pongCount = 0;
		this.seats[3].pongCount = 0;

		Logger.log("reInit-------------12");

		// The first four slots of each of the four meld kinds are hidden and their images cleared
		// for every seat.
		for (byte i = 0; i < 4; i++) {
			((Sprite) this.seats[0].exposedKongs.get(i)).visible = false;
			((Sprite) this.seats[0].exposedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[0].concealedKongs.get(i)).visible = false;
			((Sprite) this.seats[0].concealedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[0].chows.get(i)).visible = false;
			((Sprite) this.seats[0].chows.get(i)).imageId = 0;
			((Sprite) this.seats[0].wins.get(i)).visible = false;
			((Sprite) this.seats[0].wins.get(i)).imageId = 0;

			((Sprite) this.seats[1].exposedKongs.get(i)).visible = false;
			((Sprite) this.seats[1].exposedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[1].concealedKongs.get(i)).visible = false;
			((Sprite) this.seats[1].concealedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[1].chows.get(i)).visible = false;
			((Sprite) this.seats[1].chows.get(i)).imageId = 0;
			((Sprite) this.seats[1].wins.get(i)).visible = false;
			((Sprite) this.seats[1].wins.get(i)).imageId = 0;

			((Sprite) this.seats[2].exposedKongs.get(i)).visible = false;
			((Sprite) this.seats[2].exposedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[2].concealedKongs.get(i)).visible = false;
			((Sprite) this.seats[2].concealedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[2].chows.get(i)).visible = false;
			((Sprite) this.seats[2].chows.get(i)).imageId = 0;
			((Sprite) this.seats[2].wins.get(i)).visible = false;
			((Sprite) this.seats[2].wins.get(i)).imageId = 0;

			((Sprite) this.seats[3].exposedKongs.get(i)).visible = false;
			((Sprite) this.seats[3].exposedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[3].concealedKongs.get(i)).visible = false;
			((Sprite) this.seats[3].concealedKongs.get(i)).imageId = 0;
			((Sprite) this.seats[3].chows.get(i)).visible = false;
			((Sprite) this.seats[3].chows.get(i)).imageId = 0;
			((Sprite) this.seats[3].wins.get(i)).visible = false;
			((Sprite) this.seats[3].wins.get(i)).imageId = 0;
		}

		Logger.log("reInit-------------13");

		for (int i = 0; i < 4; i++) {
			this.seats[i].exposedKongCount = 0;
			this.seats[i].concealedKongCount = 0;
			this.seats[i].chowCount = 0;
			this.seats[i].winCount = 0;
		}
		Logger.log("reinit------14");
		// The DisplayUtil singleton is reset last, after all table state has been cleared.
		DisplayUtil.getInstance().reset();
	}

	/** 释放骰子图片 */
	public final void releaseDiceBitmaps() {
		// Recycles each bitmap that is present and not yet recycled, then nulls its slot, so
		// calling this twice is harmless. loadDiceBitmaps has to run again before the slots hold
		// images.
		try {
			Logger.log("releaseSezi!");
			for (int i = 0; i < this.diceFaces.length; i++) {
				if (this.diceFaces[i] != null && !this.diceFaces[i].isRecycled()) {
					this.diceFaces[i].recycle();
					this.diceFaces[i] = null;
				}
			}
			for (int i = 0; i < this.diceAnimFrames.length; i++) {
				if (this.diceAnimFrames[i] != null && !this.diceAnimFrames[i].isRecycled()) {
					this.diceAnimFrames[i].recycle();
					this.diceAnimFrames[i] = null;
				}
			}
		} catch (Exception e) {
			// An exception stops the release part way. It is only logged, so bitmaps after the
			// failing slot stay in place.
			Logger.log("Exception in releaseSezi err:" + e.toString());
		}
	}

	/** 继续按钮，只创建一次 */
	public final void addContinueButton() {
		// Created at most once, at the same fixed spot as the begin button (420,300) with id 6.
		// Repeat calls neither add a duplicate to actionButtons nor decode the images again.
		if (this.continueButton == null) {
			Bitmap continue_Nor = BitmapLoader.loadScaled(resources, R.drawable.continue_normal, 189, 95);
			Bitmap continue_Press = BitmapLoader.loadScaled(resources, R.drawable.continue_press, 189, 95);
			this.continueButton = new ButtonView(420.0F, 300.0F, (short) 6,
					continue_Nor, continue_Press, continue_Nor);
			this.actionButtons.add(continueButton);
		}
	}
}
