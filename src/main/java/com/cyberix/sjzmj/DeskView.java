/*
 * Drives the local player's view of a four-seat mahjong table, turning server commands into table
 * state, touches into packets, and that state into one painted frame per draw() call. dealMessage
 * dispatches each GameMessage by command number and updates deskInfo directly or through
 * MessageHandler and MahjongTableLogic. onTouchEvent maps touches to tile lifts, discards, gang
 * choices and button presses, whose packets packetBuilder builds and netSender sends. A MsgSender
 * countdown calls back onTimerTick and onTimeout, with timer.mode choosing what expiry does and
 * deskInfo.timerActive gating both. setNetSender must run before any path that sends, and
 * release() nulls the collaborators and deskInfo, which ends the instance's use.
 */
package com.cyberix.sjzmj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;

import com.cyberix.stats.AdManager;
import com.cyberix.stats.BigPrizePopup;
import com.cyberix.stats.ContestPopup;
import com.extras.ExtraCache;
import com.cyberix.stats.GameSession;
import com.cyberix.stats.MatchPricePool;
import com.cyberix.stats.MessageFilter;
import com.cyberix.stats.PrizeList;
import com.cyberix.stats.SystemRequests;
import com.cyberix.stats.ShopManager;
import com.cyberix.stats.SystemMessage;
import com.cyberix.stats.SystemMessages;
import com.hall.PacketBuilder;
import com.cyberix.stats.TileRules;
import com.cyberix.stats.WinnerAnimation;
import com.belteria.BitmapFrames;
import com.belteria.ControlListener;
import com.belteria.ControlPanel;
import com.belteria.ExtSprite;
import com.belteria.GameMap;
import com.belteria.GameMessage;
import com.belteria.PlayerState;
import com.belteria.ScoreSheet;
import com.belteria.Sprite;
import com.belteria.TileInfo;
import com.belteria.VipTipRenderer;
import com.fendatia.state.SeatState;
import com.fendatia.state.Tile;
import com.cyberix.crypto.GameListener;
import com.cyberix.crypto.MessageBuilder;
import com.cyberix.crypto.MessageHandler;
import com.util.ActionListener;
import com.util.BitmapLoader;
import com.util.Logger;
import com.util.MsgSender;
import com.util.ResourceManager;
import com.util.ScreenScale;
import com.widget.ButtonView;
import com.widget.FontCache;
import com.widget.TipView;

import java.util.Calendar;

/**
 * The objects built in the constructor call back into this instance. MessageHandler,
 * EffectRenderer, MsgSender and MessageFilter receive it through setListener, and ControlPanel
 * through its listener field. Several of the overriding callbacks below block the calling thread
 * in sleeps or polling loops, so the thread each one runs on matters.
 */
public final class DeskView implements TileRules, ControlListener, GameListener, ActionListener, DeskListener {
    /**
     * Its instance methods handle entering the desk, desk state, deal info and out permission.
     * Every other command it touches goes through MessageHandler's static methods, which take the
     * desk state as an argument.
     */
    private MessageHandler cmdHandler;
    /**
     * Builds the pass, discard and operation packets. Each command 6 overwrites its token, and the
     * hand-built hu claim copies the token from it, so packets carry the token of the latest
     * prompt.
     */
    private MessageBuilder packetBuilder;
    /**
     * Table state shared with MahjongTableLogic, ControlPanel, MessageFilter and the shop and
     * system-message singletons, which all receive it in the constructor. release() sets it to
     * null at the end of teardown.
     */
    public DeskInfo deskInfo;
    private TableDrawer tableDrawer;
    private EffectRenderer effectRenderer;
    /**
     * The same rules object is also handed to ControlPanel and MessageFilter in the constructor.
     */
    private MahjongTableLogic deskRules;
    /**
     * Countdown whose seconds and mode are set before each start(). onTimerTick reads mode to
     * choose how the remaining time is displayed, and release() sets it to -1 before stopping it.
     */
    private MsgSender timer;
    /**
     * Null until the first command 9 of a round builds it. The first command 9 of the next round
     * recycles it and builds a fresh one. Command 17 and the record panel button read it without a
     * null check, so each of them needs a command 9 to have come first.
     */
    private ScoreSheet scoreDrawer;
    /**
     * Only its visible flag is set here. While the flag is set, draw() passes deskInfo.lastMessage
     * to it with a white 32-point paint.
     */
    private TipView tipView;
    private ControlPanel windowPanel;
    private VipTipRenderer vipAnimator;
    /**
     * Null until setNetSender is called. Every packet, sound, notice, chat line and popup request
     * in this class goes through it.
     */
    private GameCallback netSender;
    /**
     * Frame counter for the dotted wait texts and the change-desk text, cycling 0 to 79. waitTick
     * / 20 picks 0 to 3 dots, so each dot count lasts 20 frames. The three texts share it, so when
     * two of them are on at once it advances twice per frame. It is reset to 0 whenever a ready
     * packet is sent.
     */
    byte waitTick = 0;
    private GameMap layout;
    /**
     * Adds flag 3, which is Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, and clears no flags,
     * so bitmaps are filtered when the scale matrix resizes them. draw() sets it on the canvas at
     * the start of every frame.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    private Context context;

    /**
     * Builds the collaborators in dependency order. layout comes before DeskInfo and ControlPanel,
     * which take it, and deskRules and deskInfo come before ControlPanel, which takes both. It
     * then resets the match price pool, message filter and game session singletons and points the
     * shop and system-message singletons at the new deskInfo.
     */
    public DeskView(Context context) {
        this.context = context;
        cmdHandler = new MessageHandler(this.context);
        cmdHandler.setListener(this);
        packetBuilder = new MessageBuilder();
        layout = new GameMap(this.context);
        deskInfo = new DeskInfo(this.context, layout);
        tableDrawer = new TableDrawer();
        effectRenderer = new EffectRenderer(this.context);
        effectRenderer.setListener(this);
        deskRules = new MahjongTableLogic(this.context);
        timer = new MsgSender();
        timer.setListener(this);
        tipView = new TipView();
        windowPanel = new ControlPanel(this.context, layout, deskRules, deskInfo);
        windowPanel.listener = this;
        vipAnimator = new VipTipRenderer(this.context);

        MatchPricePool.getInstance((Context) null).init();
        // These two calls are the only ones in this class that pass real objects to
        // MessageFilter.getInstance. Every later call passes four nulls.
        MessageFilter.getInstance(this.context, layout, deskRules, deskInfo).reset();
        MessageFilter.getInstance(this.context, layout, deskRules, deskInfo).setListener(this);
        ShopManager.getInstance().setDeskInfo(deskInfo);
        SystemMessages.getInstance().setDeskInfo(deskInfo);// 系统消息
        GameSession.getInstance().reset();
    }

    /**
     * Finishes a touch on a hand tile on ACTION_UP. touchDownY holds the touch-down y and
     * lastTouchIndex the lifted tile, both set by touchDownOnTiles. Nothing happens once more than
     * 4000 ms have passed since the tile was touched or last re-lifted by a drag, so a long hold
     * never discards.
     */
    private void handleTileSlide(float x, float y)
    {
        if (System.currentTimeMillis() - deskInfo.startTime <= 4000L)
        {
            // The release is still over the lifted tile. A tap, or a short move that stays inside
            // the tile, ends up on this branch.
            if (MahjongTableLogic.isPointInTile(deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex), x, y))
            {
                // Acts only while the tile is at the lifted height that touchDownOnTiles gave it.
                // With rest height R = player0MjInhandTop + 6, the lifted y is R -
                // ScreenScale.tileLift. A tile already lowered matches neither branch below, so
                // nothing happens.
                if (deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).y == layout.player0MjInhandTop + 6 - ScreenScale.tileLift)
                {
                    // A release more than 20 px below the touch-down y cancels the lift instead of
                    // discarding. For example, down at y=600 and up at y=625 lowers the tile,
                    // while up at y=615 goes on to the discard check.
                    if (y > deskInfo.touchDownY + 20)
                    {
                        deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).y = (short)(layout.player0MjInhandTop + 6);
                    }
                    else if ((deskInfo.canOutTile) && ((deskInfo.seats[0].handCount - 2) % 3 == 0))
                    {
                        // Only hand sizes that leave remainder 0 after subtracting 2 pass the
                        // check: 2, 5, 8, 11 or 14. For example, 14 gives 12 % 3 = 0 and may
                        // discard, while 13 gives 11 % 3 = 2 and sends nothing.
                        Logger.log("touchevent can outmj");
                        // pengSeat is set to the hand index of the tile being sent. onTimeout mode
                        // 0 sets it the same way, to the last index.
                        deskInfo.pengSeat = deskInfo.lastTouchIndex;
                        // The pass and the discard go out as a pair, pass first. onTimeout modes 0
                        // and 30 send the same pair.
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                        netSender.send(packetBuilder.buildOutTile(deskInfo.seats[0].seatBit, deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).getValue()));
                        // Clearing actionActive hides the action buttons in draw(). Clearing
                        // timerActive makes a late onTimeout or onTimerTick do nothing, so the
                        // turn cannot be answered a second time by the countdown.
                        deskInfo.actionActive = false;
                        timer.stop();
                        deskInfo.timerActive = false;
                        deskInfo.canOutTile = false;
                    }
                }
            }
            else if ((y < deskInfo.touchDownY - 40) && (deskInfo.touchDownY != 0))
            {
                // This is a swipe upward off the tile by more than 40 px, for example down at
                // y=600 and up below y=560. A touchDownY of 0 means the touch began outside the
                // hand, because ACTION_DOWN clears it there, so no swipe discard can start from
                // elsewhere. When discarding is not allowed, the tile just drops back.
                Logger.log("滑动出牌  ： touchevent can outmj");
                if ((deskInfo.canOutTile) && ((deskInfo.seats[0].handCount - 2) % 3 == 0))
                {
                    deskInfo.pengSeat = deskInfo.lastTouchIndex;
                    netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    netSender.send(packetBuilder.buildOutTile(deskInfo.seats[0].seatBit, deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).getValue()));
                    deskInfo.actionActive = false;
                    timer.stop();
                    deskInfo.timerActive = false;
                    deskInfo.canOutTile = false;
                }
                else
                {
                    deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).y = (short)(layout.player0MjInhandTop + 6);
                }
            }
            else if (y > deskInfo.touchDownY + 20)
            {
                Logger.log("else");
                deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).y = (short)(layout.player0MjInhandTop + 6);
            }
        }
    }

    /**
     * Counts consecutive automatic actions in autoActionCount. draw() shows the cancel-trustee sprite
     * once autoActionCount > 1. The first timeout from 0 gives 1 and shows nothing; the second in a row
     * gives 2 and shows it. The trustee button sets 2 directly. A touch or command 9 sets it back
     * to 0.
     */
    private void updateTrusteeCounter(boolean automatic)
    {
        // At 127 the count restarts from 1, so the increment below gives 2. The cancel sprite
        // stays shown, and the count never climbs past 127.
        if (127 == deskInfo.autoActionCount)
        {
            deskInfo.autoActionCount = 1;
        }
        if (automatic)
        {
            deskInfo.autoActionCount++;
        }
        else
        {
            deskInfo.autoActionCount = 0;
        }
    }

    /**
     * Lifts the hand tile under the finger and lowers all others. It records the down y in
     * touchDownY, the index in lastTouchIndex and the time in startTime for handleTileSlide. If
     * no tile is hit, every tile is lowered and lastTouchIndex keeps its previous value.
     */
    private void touchDownOnTiles(float x, float y)
    {
        // Every tile in the hand is visited, so lowering continues after a hit. lastTouchIndex,
        // touchDownY and startTime end up describing the last hit tile in index order.
        for (byte b = 0; b < deskInfo.seats[0].handCount; b++) {
            if (MahjongTableLogic.isPointInTile(deskInfo.seats[0].handTiles.get(b), x, y))
            {
                deskInfo.touchDownY = (short)(int)y;
                deskInfo.seats[0].handTiles.get(b).y = (short)(layout.player0MjInhandTop + 6 - ScreenScale.tileLift);
                deskInfo.lastTouchIndex = b;
                Logger.log("TouchDownInMj deskInfo.last_touchmj_index = " + deskInfo.lastTouchIndex);
                deskInfo.startTime = System.currentTimeMillis();
            }
            else
            {
                deskInfo.seats[0].handTiles.get(b).y = (short)(layout.player0MjInhandTop + 6);
            }
        }
    }

    /**
     * Chooses which gang option is under the finger while the gang choice is shown. gangOption is
     * used here as an index into gangShow.items, not as a seat. It becomes -1 when no visible
     * option is hit or no choice is in progress.
     */
    private void selectGangTile(float x, float y)
    {
        if (deskInfo.gangSelecting)
        {
            // The list size is taken once as a byte. i == b after the loop means that no visible
            // option contained the point.
            byte b = (byte)deskInfo.gangShow.items.size();
            byte i;
            for (i = 0; i < b; i++) {
                if (deskInfo.gangShow.items.get(i).visible) {
                    if (MahjongTableLogic.isPointInTile((Tile)deskInfo.gangShow.items.get(i), x, y)) {
                        deskInfo.gangOption = i;
                        break;
                    }
                }
            }
            if (i == b) {
                deskInfo.gangOption = -1;
            }
            Logger.log("selectGang = " + deskInfo.gangOption);
        }
        else
        {
            deskInfo.gangOption = -1;
        }
    }

    /**
     * Runs the action for a button pressed on ACTION_DOWN and released on ACTION_UP. pressedButtonId
     * holds the pressed button id and is cleared first, so each press fires once. An id of -1
     * means a disabled button and is ignored.
     */
    private void handleButtonTouch(short id)
    {
        Logger.log("Touch id :" + id);
        if (-1 == id)
        {
            Logger.log("点击的按钮处于不可点击状态");
            return;
        }
        // Cleared before the switch, so even a branch that does nothing leaves no press pending
        // for the next ACTION_UP.
        deskInfo.pressedButtonId = -1;
        switch (id)
        {
            // Button 1, peng. It acts only while the action prompt is up, and it stops the
            // countdown and clears discard permission before answering the prompt.
            case 1:
                if (deskInfo.actionActive) {
                    deskInfo.actionActive = false;
                    deskInfo.canOutTile = false;
                    timer.stop();
                    deskInfo.timerActive = false;

                    // outTile holds the value of the last discarded tile, set by command 2, so
                    // peng is requested on that tile. If the local rules disagree with the
                    // server's prompt, a pass is sent so that the prompt still gets an answer.
                    if (MahjongTableLogic.hasTwoOf(deskInfo.outTile.getValue(), deskInfo.seats[0]))
                    {
                        // Operation code 8 is the value that the switch in command 7 treats as
                        // peng when it picks a sound.
                        netSender.send(packetBuilder.buildOperation(deskInfo.seats[0].seatBit, (byte) 8, deskInfo.outTile.getValue()));
                    }
                    else
                    {
                        Logger.log("出错,后台给用户发送了可碰操作码,客户端不能碰牌,直接发过!");
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    }
                }
                break;
            // Button 2, gang. The hand size decides the kind. A hand that just drew (remainder 0
            // after subtracting 2) looks for kongs inside the hand, and any other size claims the
            // discarded tile.
            case 2:
                Logger.log("case ConstVar.GANG ------1");
                if (deskInfo.actionActive) {
                    Logger.log("case ConstVar.GANG ------2");
                    deskInfo.actionActive = false;
                    deskInfo.canOutTile = false;
                    timer.stop();
                    deskInfo.timerActive = false;
                    Logger.log("case ConstVar.GANG ------3");
                    if ((deskInfo.seats[0].handCount - 2) % 3 == 0) {
                        Logger.log("case ConstVar.GANG ------4");
                        // The options read below are the entries of gangShow.items that have
                        // visible set, and kongWays is the count that findKongs returns for this
                        // hand.
                        byte kongWays = MahjongTableLogic.findKongs(deskInfo);
                        Logger.log("可以杠牌的方式有：" + kongWays);
                        byte option;
                        // More than one way opens the chooser with a 15 s mode-30 countdown.
                        // ACTION_UP in onTouchEvent then sends the chosen option, or onTimeout
                        // mode 30 closes the chooser when time runs out.
                        if (kongWays > 1) {
                            Logger.log("case ConstVar.GANG ------5");
                            deskInfo.gangShow.visible = true;
                            deskInfo.gangSelecting = true;
                            deskInfo.showTimeLayer.isVisible = true;
                            timer.seconds = 15;
                            timer.mode = 30;
                            timer.start();
                            deskInfo.timerActive = true;
                        } else {
                            Logger.log("case ConstVar.GANG ------6");
                            // With one way or none, the first visible option is sent at once with
                            // its own kind and value, and no chooser is shown.
                            for (option = 0; option < deskInfo.gangShow.items.size(); option = (byte)(option + 1)) {
                                if (deskInfo.gangShow.items.get(option).visible) {
                                    netSender.send(packetBuilder.buildOperation(deskInfo.seats[0].seatBit, deskInfo.gangShow.items.get(option).kind, deskInfo.gangShow.items.get(option).getValue()));
                                    break;
                                }
                            }
                            Logger.log("case ConstVar.GANG ------7");
                            // option reaching items.size() means no visible option was found. Instead
                            // of sending anything, the normal 15 s discard timer (mode 0) restarts
                            // and canOutTile is set again, so the player can still discard.
                            if (deskInfo.gangShow.items.size() == option) {
                                Logger.log("出错，没有找到要杠的牌,直接发过");
                                deskInfo.showTimeLayer.isVisible = true;
                                timer.seconds = 15;
                                timer.mode = 0;
                                timer.start();
                                deskInfo.timerActive = true;
                                deskInfo.canOutTile = true;
                            }
                        }
                    } else if (MahjongTableLogic.hasThreeOf(deskInfo.outTile.getValue(), deskInfo.seats[0])) {
                        // Operation code 16 is the value that the switch in command 7 labels as an
                        // exposed kong. Claiming it needs three copies of the discarded tile in
                        // hand.
                        netSender.send(packetBuilder.buildOperation(deskInfo.seats[0].seatBit, (byte) 16, deskInfo.outTile.getValue()));
                    } else {
                        Logger.log("出错,后台给用户发送了可杠操作码,客户端不能杠牌,直接发过!");
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    }
                }
                break;
            // Button 3, hu. playerState chooses the path. State 1 sends a claim, and states 2 and
            // 3 refuse with a message. State 2 also sends a pass when the hand size allows a
            // discard.
            case 3:
                if (deskInfo.actionActive) {
                    if (1 == deskInfo.playerState) {
                        deskInfo.actionActive = false;
                        deskInfo.canOutTile = false;
                        timer.stop();
                        deskInfo.timerActive = false;
                        byte seatBit = deskInfo.seats[0].seatBit;
                        // The claim is built by hand as a command-7 GameMessage with the latest
                        // prompt token and a fixed valueA. BitmapLoader encodes it, so it does not
                        // go through packetBuilder.
                        GameMessage send = new GameMessage();
                        send.command = 7;
                        send.targetId = -1;
                        send.seat = seatBit;
                        send.token = packetBuilder.token;
                        send.valueA = 8388608;
                        // messageIndex is post-incremented and reduced modulo 65535 before the
                        // cast to short. For example, 65536 gives 1.
                        send.index = (short) (ScreenScale.messageIndex++ % 65535);
                        Logger.log("send.index = " + send.index);
                        netSender.send(BitmapLoader.encode(send));
                    } else if (2 == deskInfo.playerState) {
                        if ((deskInfo.seats[0].handCount - 2) % 3 == 0) {
                            deskInfo.actionActive = false;
                            deskInfo.canOutTile = false;
                            timer.stop();
                            deskInfo.timerActive = false;
                            deskInfo.lastMessage = "您的番数不够,不能胡牌";
                            tipView.visible = true;
                            netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                        } else {
                            deskInfo.lastMessage = "您的番数不够,不能胡牌";
                            tipView.visible = true;
                        }
                    } else if (3 == deskInfo.playerState) {
                        deskInfo.lastMessage = "您的番数不够,不能胡牌";
                        tipView.visible = true;
                    }
                    // State 2 disables the hu button, because touchDownInButton stops on a state-2
                    // hit without pressing anything.
                    deskInfo.huButton.setState((byte)2);
                }
                break;
            // Button 4, pass. When canOutTile is still true the countdown keeps running, so
            // passing on a claim during one's own turn still leaves the discard timeout in force.
            case 4:
                if (deskInfo.actionActive) {
                    deskInfo.actionActive = false;
                    Logger.log("click pass");
                    netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    if (!deskInfo.canOutTile) {
                        timer.stop();
                        deskInfo.timerActive = false;
                    }
                }
                break;
            // Button 5, begin. It is ignored while the begin button is hidden. It sends ready,
            // hides begin and back, starts the waiting text and shows the own ready tile. It then
            // removes and releases the begin button, so that button cannot be pressed again.
            case 5:
                if (deskInfo.beginButton != null && !deskInfo.beginButton.isVisible())
                    break;
                deskInfo.actionActive = false;
                timer.stop();
                deskInfo.timerActive = false;
                netSender.send(MessageBuilder.buildReady(deskInfo.seats[0].seatBit));
                deskInfo.beginVisible = false;
                deskInfo.beginButton.setVisible(false);
                deskInfo.backButton.setVisible(false);
                deskInfo.waitingEnter = true;
                waitTick = 0;
                deskInfo.readyTiles[0].visible = true;
                deskInfo.actionButtons.remove(deskInfo.beginButton);
                deskInfo.beginButton.release();
                deskInfo.beginButton = null;
                break;
            case 6:
                if (deskInfo.continueButton != null && !deskInfo.continueButton.isVisible()) {
                    Logger.log("继续按钮响应2！");
                    break;
                }
                Logger.log("继续按钮响应233！");
                deskInfo.actionActive = false;
                timer.stop();
                deskInfo.timerActive = false;

                Logger.log("继续按钮响应244！");
                // Ready is sent only while isTrust is false. onSeatOrder sets isTrust and command
                // 9 clears it. The 30 ms sleep blocks this thread between resetting the desk and
                // sending ready.
                if (!deskInfo.isTrust) {
                    deskInfo.reset(layout);
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                    }
                    netSender.send(MessageBuilder.buildReady(deskInfo.seats[0].seatBit));
                }
                Logger.log("继续按钮响应255！");
                deskInfo.continueButton.setVisible(false);
                deskInfo.backButton.setVisible(false);
                deskInfo.continueVisible = false;
                deskInfo.waitingRestart = true;
                waitTick = 0;
                // Mode 0 is restored here, so the next start() without a mode of its own counts
                // down as a discard timer.
                timer.mode = 0;
                deskInfo.readyTiles[0].visible = true;
                deskInfo.actionButtons.remove(deskInfo.continueButton);
                deskInfo.continueButton.release();
                deskInfo.continueButton = null;
                break;
            case 23:
                deskInfo.actionActive = false;
                deskInfo.backButton.setState((byte) 0);
                netSender.goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the gang option selected on ACTION_DOWN once the finger moves off it. ACTION_UP then
     * sends nothing. Requires gangOption to be a valid index into gangShow.items.
     */
    private void validateGangSelection(float x, float y)
    {
        // gangOption is a valid index here, because onTouchEvent calls this only when gangOption
        // is not -1 and gangShow is visible.
        Tile tile = (Tile)deskInfo.gangShow.items.get(deskInfo.gangOption);
        if (!MahjongTableLogic.isPointInTile(tile, x, y)) {
            deskInfo.gangOption = -1;
        }
    }

    /**
     * Marks the first action button under the finger as pressed while actionActive is set,
     * scanning actionButtons in list order. A hit on a state-2 button ends the scan with nothing
     * pressed. A hit in state 0 records its id in pressedButtonId and sets state 1. A hit already
     * in state 1 lets the scan go on. With no prompt up, pressedButtonId is cleared, and
     * onTouchEvent may then press begin, continue or back.
     */
    private void touchDownInButton(float x, float y) {
        if (deskInfo.actionActive) {
            short len = (short)deskInfo.actionButtons.size();
            short i = 0;
            ButtonView button;
            while (i < len) {
                button = deskInfo.actionButtons.get(i);
                Logger.log("visible = " + button.isVisible() + "state = " + button.getState() + "x = " + button.getX() + "y = " + button.getY() + "width = " + button.getWidth() + "height = " + button.getHeight() + "touchx = " + x + "touchy = " + y + "\n");
                if ((button.isVisible())
                        && (MahjongTableLogic.isPointInRect(button.getX(), button.getY(), button.getWidth(), button.getHeight(), x, y)))
                {
                    if (2 == button.getState()) {
                        break;
                    }
                    if (button.getState() == 0) {
                        deskInfo.pressedButtonId = button.getId();
                        button.setState((byte)1);
                        break;
                    }
                }
                i++;
            }
            Logger.log("touchDownInButton selectButton = " + deskInfo.pressedButtonId);
        } else {
            deskInfo.pressedButtonId = -1;
        }
    }

    /**
     * Moves the lift while a finger slides along the hand below the lifted height. Each tile other
     * than the current one is either lifted because it is under the finger, becoming the new
     * current tile with fresh touchDownY and startTime, or lowered. The 4000 ms discard window
     * therefore restarts on every re-lift. onTouchEvent calls this only when no discard is
     * allowed.
     */
    private void handleTileDrag(float x, float y)
    {
        if (y > layout.player0MjInhandTop + 6 - ScreenScale.tileLift) {
            for (byte b = 0; b < deskInfo.seats[0].handCount; b = (byte)(b + 1)) {
                if (deskInfo.lastTouchIndex != b)
                {
                    if (MahjongTableLogic.isPointInTile(deskInfo.seats[0].handTiles.get(b), x, y)) {
                        deskInfo.seats[0].handTiles.get(b).y = (short)(layout.player0MjInhandTop + 6 - ScreenScale.tileLift);
                        deskInfo.touchDownY = (short)(int)y;
                        deskInfo.lastTouchIndex = b;
                        deskInfo.startTime = System.currentTimeMillis();
                    }
                    else
                    {
                        deskInfo.seats[0].handTiles.get(b).y = (short)(layout.player0MjInhandTop + 6);
                    }
                }
            }
        }
    }

    /**
     * Cancels a press once the finger leaves the pressed button. The button is found by matching
     * pressedButtonId in actionButtons. If none matches, the press stays and ACTION_UP still fires
     * it. Leaving the rect clears the id and puts the button back to state 0.
     */
    private void touchMoveInButton(float x, float y)
    {
        Logger.log("touchMoveInButton selectButton 2= " + deskInfo.pressedButtonId);
        if (-1 != deskInfo.pressedButtonId)
        {
            ButtonView button = null;
            for (byte i = 0;; i++)
            {
                if (i >= deskInfo.actionButtons.size())
                {
                    break;
                }
                if (deskInfo.actionButtons.get(i).getId() != deskInfo.pressedButtonId)
                {
                    continue;
                }
                button = deskInfo.actionButtons.get(i);
                break;
            }
            if ((button != null) && (!MahjongTableLogic.isPointInRect(button.getX(), button.getY(), button.getWidth(), button.getHeight(), x, y)))
            {
                deskInfo.pressedButtonId = -1;
                button.setState((byte)0);
            }
        }
    }

    /**
     * Plays the opening animations on the calling thread while deskInfo.isLocked is set. It spins
     * updateShuffle until onShuffleFinished clears shuffling, frees the dice bitmaps, and spins
     * updateDealing until onDealingFinished clears dealing. It then clears the countdown flags.
     * When isLocked is false, draw() advances the shuffle and dealing once per frame instead. Any
     * exception ends the run without a log.
     */
    public final void run()
    {
        try
        {
            while ((deskInfo.isLocked) && (deskInfo.shuffling))
            {
                effectRenderer.updateShuffle(deskInfo.wallTiles);
            }
            if ((deskInfo.isLocked) && (deskInfo.diceRolling))
            {
                deskInfo.diceRolling = false;
                Thread.sleep(20L);
                deskInfo.releaseDiceBitmaps();
            }
            while ((deskInfo.dealing) && (deskInfo.isLocked)) {
                effectRenderer.updateDealing(deskInfo.bonusCount, deskInfo.dealerSeatBit, deskInfo.wallTiles, deskInfo.seats);
            }
            if ((deskInfo.isLocked) && ((deskInfo.isGameOver) || (deskInfo.isDoubled)))
            {
                deskInfo.countdownIndex = -1;
                deskInfo.isGameOver = false;
                deskInfo.isDoubled = false;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Handles expiry of the countdown in the given mode. Mode 0 discards or passes.
     * Mode 10 auto-continues after the 20 s continue prompt. Mode 20 passes. Mode 30 ends the gang
     * chooser. Nothing happens unless timerActive is set, so a late expiry after stop() is
     * ignored.
     */
    @Override
    public final void onTimeout(byte mode)
    {
        try
        {
            Logger.log("计时器超时! type = " + mode);
            if (deskInfo.timerActive)
            {
                // Clearing these makes the next ACTION_UP skip the slide and gang-send paths, so a
                // touch still held when time runs out sends nothing more.
                deskInfo.lastTouchIndex = -1;
                deskInfo.gangOption = -1;
                switch (mode)
                {
                case 0:
                    deskInfo.actionActive = false;
                    //自动出牌
                    if ((deskInfo.canOutTile) && ((deskInfo.seats[0].handCount - 2) % 3 == 0))
                    {
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                        deskInfo.pengSeat = ((byte)(deskInfo.seats[0].handCount - 1));
                        netSender.send(packetBuilder.buildOutTile(deskInfo.seats[0].seatBit, deskInfo.seats[0].handTiles.get(deskInfo.seats[0].handCount - 1).getValue()));
                        deskInfo.canOutTile = false;
                        updateTrusteeCounter(true);
                    }
                    else
                    {
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                        updateTrusteeCounter(true);
                    }
                    break;
                case 10:
                    // Mode 10 does what the continue button does, except that it resets the desk
                    // and sends ready without checking isTrust. It also removes both the continue
                    // and begin buttons, with null checks, and hides back.
                    deskInfo.reset(layout);
                    Thread.sleep(30L);
                    netSender.send(MessageBuilder.buildReady(deskInfo.seats[0].seatBit));
                    deskInfo.continueVisible = false;
                    deskInfo.waitingRestart = true;
                    waitTick = 0;
                    if (deskInfo.continueButton != null)
                    {
                        deskInfo.actionButtons.remove(deskInfo.continueButton);
                        deskInfo.continueButton.release();
                        deskInfo.continueButton = null;
                    }
                    if (deskInfo.beginButton != null)
                    {
                        deskInfo.actionButtons.remove(deskInfo.beginButton);
                        deskInfo.beginButton.release();
                        deskInfo.beginButton = null;
                    }
                    deskInfo.backButton.setVisible(false);
                    break;
                // Mode 20 only passes. No discard is attempted, even when one is allowed.
                case 20:
                    netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    updateTrusteeCounter(true);
                    break;
                case 30:
                    // Mode 30 means the gang chooser ran out of time. A hand that may discard
                    // sends its last tile, and any other hand passes.
                    if ((deskInfo.seats[0].handCount - 2) % 3 == 0)
                    {
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                        netSender.send(packetBuilder.buildOutTile(deskInfo.seats[0].seatBit, deskInfo.seats[0].handTiles.get(deskInfo.seats[0].handCount - 1).getValue()));
                    }
                    else
                    {
                        netSender.send(packetBuilder.buildPass(deskInfo.seats[0].seatBit));
                    }
                    // The chooser closes whether a tile was discarded or a pass sent, so
                    // gangOption cannot point into a list that is no longer shown.
                    deskInfo.gangSelecting = false;
                    deskInfo.gangOption = -1;
                    updateTrusteeCounter(true);
                    break;
                default:
                    break;
                }
                // Whatever the mode, the timer ends stopped, inactive and back in mode 0, so a
                // later start that needs another mode must set it again.
                timer.mode = 0;
                deskInfo.timerActive = false;
                timer.stop();
            }
        }
        catch (Exception err)
        {
            Logger.log("Exception in desk doEvent_step err:" + err.toString());
        }
    }

    /**
     * Table events with no cmd packet of their own. Type 1 is players quitting. Type 2 is players
     * short of coins. Type 3 is game start. Type 0 shows the continue prompt. In types 1 and 2, 15
     * - seat gives the mask of seat bits affected. For example, 13 gives 2, which is the
     * seat with bit 2.
     */
    @Override
    public final void onAction(byte type, byte seat)
    {
        if (1 == type)
        {
            Logger.log("询问游戏是否开始");
            String str = "";
            // The whole quit mask is passed to toLocalSeat. When that gives 0, no names are
            // collected and the message names nobody.
            byte localSeat = BitmapLoader.toLocalSeat((byte)(15 - seat), deskInfo.seats[0].seatBit);
            Logger.log("userQuit seatindex = " + localSeat + " seat = " + seat);
            if (localSeat != 0)
            {
                // - binds tighter than &, so this is (15 - seat) & 0xF.
                byte quitMask = (byte)(15 - seat & 0xF);
                byte i = 1;
                // Walks the four seat bits 1, 2, 4 and 8, doubling i each pass, and appends the
                // nickname of each seat whose bit is set. For quitMask 6, the seats with bits 2
                // and 4 are named, each followed by a comma.
                for (byte n = 0; n < 4; n++)
                {
                    if ((quitMask & i) > 0)
                    {
                        localSeat = BitmapLoader.toLocalSeat(i, deskInfo.seats[0].seatBit);
                        str = str + deskInfo.seats[localSeat].nickname + ",";
                    }
                    i *= 2;
                }
            }
            deskInfo.lastMessage = ("用户" + str + "退出了游戏");
            // Seats 1 to 3 are hidden whoever quit. The ready tile hidden next is at the last
            // value localSeat took: the seat of the highest set bit, or the first conversion when
            // no names were collected.
            for (byte other = 1; other < 4; other++) {
                deskInfo.seats[other].visible = false;
            }
            deskInfo.readyTiles[localSeat].visible = false;
            tipView.visible = true;
            return;
        }
        if (2 == type)
        {
            String str = " ";
            byte noMoneyMask = (byte)(15 - seat & 0xF);
            Logger.log("noMoneySeat = " + noMoneyMask);
            // Type 2. When the own bit lies inside the mask, the local player is the one short of
            // coins, and the code shows a fixed message and leaves the room.
            if ((deskInfo.seats[0].seatBit & noMoneyMask) == deskInfo.seats[0].seatBit)
            {
                str = str + "  " + deskInfo.seats[0].nickname;
                deskInfo.lastMessage = ("您的金币不够房间下限,退出了房间!");
                tipView.visible = true;
                netSender.leaveRoom();
            }
            else
            {
                // Otherwise the continue prompt opens exactly as it does for type 0, and the
                // message names the other seats short of coins.
                if (deskInfo.continueButton == null)
                {
                    deskInfo.addContinueButton();
                }
                if (deskInfo.continueButton != null)
                {
                    deskInfo.continueButton.setState((byte)0);
                    deskInfo.continueButton.setVisible(true);
                }
                if (deskInfo.backButton != null)
                {
                    deskInfo.backButton.setState((byte)0);
                    deskInfo.backButton.setVisible(true);
                }
                deskInfo.tickCount = System.currentTimeMillis();
                deskInfo.continueVisible = true;
                deskInfo.showTimeLayer.state = 18;
                deskInfo.showTimeLayer.isVisible = true;
                // A 20 s mode 10 countdown. onTimerTick shows left - 2, so the display starts
                // at 18, matching the state set just above. onTimeout mode 10 continues
                // automatically when it ends.
                timer.seconds = 20;
                timer.mode = 10;
                timer.start();
                deskInfo.timerActive = true;
                if (noMoneyMask > 0)
                {
                    for (byte serverSeat = 0; serverSeat < 4; serverSeat = (byte)(serverSeat + 1))
                    {
                        byte bit = (byte)(1 << serverSeat);
                        if ((bit != deskInfo.seats[0].seatBit) && ((noMoneyMask & bit) == bit))
                        {
                            // Converts serverSeat into a local index. For example, with
                            // own seat index 1 and serverSeat = 3, (1 + 4 - 3) % 4 = 2. This rotation
                            // matches the seat bits that command 20 assigns.
                            byte localSeat = (byte)((BitmapLoader.seatIndex(deskInfo.seats[0].seatBit) + 4 - serverSeat) % 4);
                            str = str + deskInfo.seats[localSeat].nickname + "  ";
                        }
                    }
                }
                deskInfo.lastMessage = ("用户" + str + "的金币不够房间下限,退出了房间");
                tipView.visible = true;
            }
        }
        else if (3 == type)
        {
            // Type 3 clears both waiting flags, so the dotted wait texts stop, and it hides begin
            // and back when they exist.
            deskInfo.lastMessage = "游戏开始了";
            deskInfo.beginVisible = false;
            Logger.log("游戏开始了！case 16 vlueb = 2");
            if (deskInfo.beginButton != null) {
                deskInfo.beginButton.setVisible(false);
            }
            if (deskInfo.backButton != null) {
                deskInfo.backButton.setVisible(false);
            }
            deskInfo.waitingEnter = false;
            deskInfo.waitingRestart = false;
            tipView.visible = true;
        }
        else if (type == 0)
        {
            // Type 0, the continue prompt. tickCount delays the continue and back bitmaps in
            // draw() by 2 s, and the 20 s mode-10 countdown continues by itself when it ends.
            if (deskInfo.continueButton == null)
            {
                deskInfo.addContinueButton();
            }
            if (deskInfo.continueButton != null)
            {
                deskInfo.continueButton.setState((byte)0);
                deskInfo.continueButton.setVisible(true);
            }
            if (deskInfo.backButton != null)
            {
                deskInfo.backButton.setState((byte)0);
                deskInfo.backButton.setVisible(true);
            }
            deskInfo.tickCount = System.currentTimeMillis();
            deskInfo.continueVisible = true;
            deskInfo.showTimeLayer.state = 18;
            deskInfo.showTimeLayer.isVisible = true;
            timer.seconds = 20;
            timer.mode = 10;
            timer.start();
            deskInfo.timerActive = true;
        }
    }

    /**
     * Starts a new round's opening. It hides the score sheet and all ready tiles and sets isTrust,
     * which makes the continue button skip its ready packet. If the continue prompt is still up,
     * it cancels its countdown and drops the continue and begin buttons. It then stores order in
     * currentSeat, starts the shuffle with sound 289 and, while locked, runs updateShuffle on this
     * thread until onShuffleFinished clears shuffling.
     */
    @Override
    public final void onSeatOrder(int order)
    {
        try
        {
            if (scoreDrawer != null) {
                scoreDrawer.visible = false;
            }
            deskInfo.isTrust = true;
            deskInfo.waitingEnter = false;
            timer.mode = 0;
            for (byte seat = 0; seat < 4; seat++)
            {
                deskInfo.readyTiles[seat].visible = false;
            }
            if (deskInfo.continueVisible)
            {
                timer.stop();
                deskInfo.timerActive = false;
                deskInfo.continueVisible = false;
                deskInfo.waitingRestart = false;
                if (deskInfo.continueButton != null)
                {
                    deskInfo.continueButton.setVisible(false);
                    deskInfo.actionButtons.remove(deskInfo.continueButton);
                    deskInfo.continueButton.release();
                    deskInfo.continueButton = null;
                }
                if (deskInfo.beginButton != null)
                {
                    deskInfo.beginButton.setVisible(false);
                    deskInfo.actionButtons.remove(deskInfo.beginButton);
                    deskInfo.beginButton.release();
                    deskInfo.beginButton = null;
                }
                deskInfo.backButton.setVisible(false);
            }
            deskInfo.currentSeat = order;
            deskInfo.shuffling = true;
            netSender.playSound((short) 289);
            while ((deskInfo.isLocked) && (deskInfo.shuffling))
            {
                effectRenderer.updateShuffle(deskInfo.wallTiles);
            }
        }
        catch (Exception err)
        {
            // If cleanup fails partway, the same tail still runs, so the round's shuffle starts
            // anyway.
            Logger.log("gameBegin err:" + err.toString());
            deskInfo.currentSeat = order;
            deskInfo.shuffling = true;
            netSender.playSound((short) 289);
            while ((deskInfo.isLocked) && (deskInfo.shuffling))
            {
                effectRenderer.updateShuffle(deskInfo.wallTiles);
            }
        }
    }

    /**
     * Paints one frame in a fixed order, so later layers cover earlier ones: background, notices,
     * clock, seats with VIP frames, wall and opening animations, discard highlight, gang chooser
     * and action buttons, tips, prompts and wait texts, compass, timer, countdown, VIP tips,
     * direction guide, score sheet, rule, control panel and chat. It also advances time-driven
     * state such as animation frames, waitTick, countdown steps and panel slide steps. Most layers
     * have their own try block, so a failing layer is logged and the rest still draw.
     */
    public final void draw(Canvas canvas) {
        try {
            // deskInfo.scaleMatrix maps design coordinates to the screen. In scaleMode 1 it is
            // replaced right after by a plain scaleX/scaleY matrix.
            canvas.setMatrix(deskInfo.scaleMatrix);
            canvas.setDrawFilter(drawFilter);
            // 画背景
            Sprite background = deskInfo.gameBgTile;
            try {
                if (1 == ScreenScale.scaleMode) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(ScreenScale.scaleX, ScreenScale.scaleY);
                    canvas.setMatrix(matrix);
                }
                if (background != null) {
                    // save and restore keep the extra background scale from reaching the layers
                    // drawn after it.
                    canvas.save();
                    canvas.scale(1.1764706F, 1.1764706F);
                    background.draw(canvas);
                    canvas.restore();
                }
            } catch (Exception err) {
                // Re-applying the scale matrix here gives later layers the same matrix whether or
                // not the background drew.
                if (1 == ScreenScale.scaleMode) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(ScreenScale.scaleX, ScreenScale.scaleY);
                    canvas.setMatrix(matrix);
                }
                Logger.log("Exception in DrawBackGround err:" + err.toString());
            }

            MessageFilter.getInstance(null, null, null, null).drawNotice(canvas, (short) AdManager.getInstance().getScrollOffset());
            MessageFilter.getInstance(null, null, null, null).drawButtons(canvas);
            // noticeRequested is a one-shot flag. This draw call sends the request and clears the
            // flag, so one request goes out each time the flag is raised.
            if (MessageFilter.getInstance(null, null, null, null).noticeRequested) {
                SystemRequests.getInstance();
                netSender.send(SystemRequests.buildNoticeRequest());
                MessageFilter.getInstance(null, null, null, null).noticeRequested = false;
            }

            //画时间
            try {
                Calendar instance = Calendar.getInstance();
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. Single digits get a
                // leading zero, so 9:05 is drawn as 09:05.
                byte hour = (byte) instance.get(11);
                byte minute = (byte) instance.get(12);
                Paint timePaint = new Paint();
                timePaint.setTextSize(20.0F);
                timePaint.setColor(Color.WHITE);
                timePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                String timeText;
                if (hour < 10) {
                    timeText = "0" + Byte.toString(hour) + ":";
                } else {
                    timeText = Byte.toString(hour) + ":";
                }
                canvas.drawText(minute < 10
                        ? timeText + "0" + Byte.toString(minute)
                        : timeText + Byte.toString(minute), 1220.0F, 710.0F, timePaint);
            } catch (Exception err) {
                Logger.log("Exception in draw\tTimer err:" + err.toString());
            }

            // 画人的休闲信息4,3,2,1
            for (byte seat = 3; seat >= 0; seat = (byte) (seat - 1)) {
                if (deskInfo.seats[seat].visible) {
                    TableDrawer.drawSeatInfo(canvas, deskInfo.seats[seat], seat);

                    //绘制VIP效果
                    if ((deskInfo.seats[seat].vip > 0) && (deskInfo.seats[seat].vip < 7)) {
                        vipAnimator.prepare(deskInfo.seats[seat].vip);
                        VipTipRenderer vip = vipAnimator;
                        short level = deskInfo.seats[seat].vip;
                        GameMap map = layout;
                        try {
                            short top;
                            short left;
                            switch (seat) {
                                case 0:
                                    left = map.player0VipLeft;
                                    top = map.player0VipTop;
                                    break;
                                case 1:
                                    left = map.player1VipLeft;
                                    top = map.player1VipTop;
                                    break;
                                case 2:
                                    left = map.player2VipLeft;
                                    top = map.player2VipTop;
                                    break;
                                case 3:
                                    left = map.player3VipLeft;
                                    top = map.player3VipTop;
                                    break;
                                default:
                                    top = 0;
                                    left = 0;
                                    break;
                            }
                            // Each level advances its own frame set once its interval has passed
                            // since lastTime, then draws frames[frameIndex % frameCount]. For
                            // example, frameIndex 10 with 8 frames shows frame 2. A frameCount of
                            // 0 draws nothing, which also avoids a modulo by zero.
                            if (1 == level && vip.level1Frames != null) {
                                if (System.currentTimeMillis() - vip.level1Frames.lastTime >= vip.level1Frames.interval) {
                                    vip.level1Frames.frameIndex++;
                                    vip.level1Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level1Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level1Frames.frames[vip.level1Frames.frameIndex % vip.level1Frames.frameCount], left, top, null);
                                }
                            } else if (2 == level && vip.level2Frames != null) {
                                if (System.currentTimeMillis() - vip.level2Frames.lastTime >= vip.level2Frames.interval) {
                                    vip.level2Frames.frameIndex++;
                                    vip.level2Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level2Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level2Frames.frames[vip.level2Frames.frameIndex % vip.level2Frames.frameCount], left, top, null);
                                }
                            } else if (3 == level && vip.level3Frames != null) {
                                if (System.currentTimeMillis() - vip.level3Frames.lastTime >= vip.level3Frames.interval) {
                                    vip.level3Frames.frameIndex++;
                                    vip.level3Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level3Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level3Frames.frames[vip.level3Frames.frameIndex % vip.level3Frames.frameCount], left, top, null);
                                }
                            } else if (4 == level && vip.level4Frames != null) {
                                if (System.currentTimeMillis() - vip.level4Frames.lastTime >= vip.level4Frames.interval) {
                                    vip.level4Frames.frameIndex++;
                                    vip.level4Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level4Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level4Frames.frames[vip.level4Frames.frameIndex % vip.level4Frames.frameCount], left, top, null);
                                }
                            } else if (5 == level && vip.level5Frames != null) {
                                if (System.currentTimeMillis() - vip.level5Frames.lastTime >= vip.level5Frames.interval) {
                                    vip.level5Frames.frameIndex++;
                                    vip.level5Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level5Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level5Frames.frames[vip.level5Frames.frameIndex % vip.level5Frames.frameCount], left, top, null);
                                }
                            } else if (6 == level && vip.level6Frames != null) {
                                if (System.currentTimeMillis() - vip.level6Frames.lastTime >= vip.level6Frames.interval) {
                                    vip.level6Frames.frameIndex++;
                                    vip.level6Frames.lastTime = System.currentTimeMillis();
                                }
                                if (vip.level6Frames.frameCount > 0) {
                                    canvas.drawBitmap(vip.level6Frames.frames[vip.level6Frames.frameIndex % vip.level6Frames.frameCount], left, top, null);
                                }
                            }
                        } catch (Exception err) {
                            Logger.log("Exception in drawVipAni err:" + err.toString());
                        }
                    }
                }
            }

            // The cancel-trustee sprite shows while trustee is on from the panel or after two
            // automatic actions in a row. Any ACTION_DOWN clears both conditions.
            if ((windowPanel.trusteeOn) || (deskInfo.autoActionCount > 1)) {
                ControlPanel panel = windowPanel;
                try {
                    if (panel.cancelTrusteeSprite != null) {
                        panel.cancelTrusteeSprite.draw(canvas);
                    }
                } catch (Exception err) {
                    Logger.log("Exception in drawCancelTuoGuan err:" + err.toString());
                }
            }

            // 画骰子动画
            if ((deskInfo.diceRolling) && (!deskInfo.isLocked)) {
                // Dice are painted here only when unlocked. When locked, onShuffleFinished leaves
                // diceRolling false, so no roll is shown.
                effectRenderer.drawDice(canvas, deskInfo.currentSeat,
                        deskInfo.diceAnimFrames, deskInfo.diceFaces);
            }

            // When unlocked, the shuffle advances one step per frame here instead of in run()'s
            // loop. The dealing below advances every frame whether locked or not.
            if ((deskInfo.shuffling) && (!deskInfo.isLocked)) {
                effectRenderer.updateShuffle(deskInfo.wallTiles);
            }

            EffectRenderer.drawWall(canvas, deskInfo.wallTiles);

            if (deskInfo.dealing) {
                effectRenderer.updateDealing(deskInfo.bonusCount, deskInfo.dealerSeatBit, deskInfo.wallTiles,
                        deskInfo.seats);
            }

            for (byte seat = 0; seat < 4; seat++) {
                if (deskInfo.readyTiles[seat].visible) {
                    deskInfo.readyTiles[seat].draw(canvas);
                }
            }

            // 画出牌动画
            if (deskInfo.isDrawing) {
                // outTile holds the tile last discarded. The highlight frames sit at a fixed
                // offset from it that depends on the discard direction.
                Tile outTile = deskInfo.outTile;
                BitmapFrames frames = deskInfo.outBitmapSet;
                try {
                    if (outTile.visible) {
                        if (System.currentTimeMillis() - frames.lastTime >= frames.interval) {
                            frames.frameIndex++;
                            frames.lastTime = System.currentTimeMillis();
                        }
                        short top;
                        short left;
                        switch (frames.direction) {
                            case 0:
                                left = (short) (outTile.x - 26);
                                top = (short) (outTile.y - 15);
                                break;
                            case 1:
                                left = (short) (outTile.x - 17);
                                top = (short) (outTile.y - 23);
                                break;
                            case 2:
                                left = (short) (outTile.x - 28);
                                top = (short) (outTile.y - 17);
                                break;
                            case 3:
                                left = (short) (outTile.x - 19);
                                top = (short) (outTile.y - 23);
                                break;
                            default:
                                top = 0;
                                left = 0;
                                break;
                        }
                        // In scaleMode 1 the highlight and tile are drawn at identity scale inside
                        // save and restore. The catch re-applies the scale matrix because the
                        // restore may not have run.
                        if (1 == ScreenScale.scaleMode) {
                            canvas.save();
                            Matrix matrix = new Matrix();
                            matrix.setScale(1.0F, 1.0F);
                            canvas.setMatrix(matrix);
                        }
                        if (frames.frameCount > 0) {
                            canvas.drawBitmap(frames.frames[frames.frameIndex % frames.frameCount], left, top, null);
                        }
                        outTile.draw(canvas);
                        if (1 == ScreenScale.scaleMode) {
                            canvas.restore();
                        }
                    }
                } catch (Exception err) {
                    if (1 == ScreenScale.scaleMode) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(ScreenScale.scaleX, ScreenScale.scaleY);
                        canvas.setMatrix(matrix);
                    }
                    Logger.log("Exception in drawOutCard err:" + err.toString());
                }
            }

            if (deskInfo.gangSelecting) {
                TableDrawer.drawGangSelect(canvas, deskInfo);
            }

            if (deskInfo.actionActive) {
                TableDrawer.drawButtons(canvas, deskInfo.actionButtons);
            }

            //绘制所有的提示信息
            if (tipView.visible) {
                TipView tips = tipView;
                String message = deskInfo.lastMessage;
                try {
                    Paint tipPaint = new Paint();
                    tipPaint.setColor(Color.WHITE);
                    tipPaint.setTextSize(32.0F);
                    tipPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    tips.draw(canvas, message, tipPaint);
                } catch (Exception err) {
                    Logger.log("Exception in drawTips err:" + err.toString());
                }
            }

            // Begin and back are drawn straight from their button bitmaps whenever beginVisible is
            // set, separately from the action button list.
            if (deskInfo.beginVisible) {
                if (deskInfo.beginButton != null) {
                    canvas.drawBitmap(deskInfo.beginButton.getBitmap(), deskInfo.beginButton.getX(), deskInfo.beginButton.getY(), null);
                }

                if (deskInfo.backButton != null) {
                    canvas.drawBitmap(deskInfo.backButton.getBitmap(), deskInfo.backButton.getX(), deskInfo.backButton.getY(), null);
                }
            }

            // The continue prompt appears 2 s after tickCount was stamped and stays hidden while
            // the winner animation is loaded.
            if ((System.currentTimeMillis() - deskInfo.tickCount > 2000L) && (deskInfo.continueVisible)
                    && !WinnerAnimation.getInstance().isLoaded()) {
                if (deskInfo.continueButton != null) {
                    canvas.drawBitmap(deskInfo.continueButton.getBitmap(), deskInfo.continueButton.getX(), deskInfo.continueButton.getY(), null);
                }

                if (deskInfo.backButton != null) {
                    canvas.drawBitmap(deskInfo.backButton.getBitmap(), deskInfo.backButton.getX(), deskInfo.backButton.getY(), null);
                }
            }

            if (deskInfo.waitingEnter) {
                // waitTick 0 to 19 draws no dots, 20 to 39 one, 40 to 59 two and 60 to 79 three.
                // At 79 it wraps to 0, so one cycle lasts 80 frames.
                if (waitTick / 20 == 0) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户进入游戏");
                } else if (1 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户进入游戏.");
                } else if (2 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户进入游戏..");
                } else if (3 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户进入游戏...");
                }
                if (79 == waitTick) {
                    waitTick = 0;
                } else {
                    waitTick = (byte) (waitTick + 1);
                }
            }
            if (deskInfo.waitingRestart) {
                if (waitTick / 20 == 0) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户重新开局");
                } else if (1 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户重新开局.");
                } else if (2 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户重新开局..");
                } else if (3 == waitTick / 20) {
                    TableDrawer.drawWaitText(canvas, "等待其他用户重新开局...");
                }
                if (79 == waitTick) {
                    waitTick = 0;
                } else {
                    waitTick = (byte) (waitTick + 1);
                }
            }

            if (deskInfo.discardMarker.visible) {
                Sprite compass = deskInfo.discardMarker;
                // dealerSeatBit holds the dealer's seat bit from command 4. A value of 0 means no
                // dealer yet, and no label is drawn. The label's character comes from seatIndex of
                // that bit.
                byte dealerSeat = deskInfo.dealerSeatBit;
                try {
                    if (compass != null) {
                        compass.draw(canvas);
                        if (dealerSeat != 0) {
                            Paint compassPaint = new Paint();
                            compassPaint.setColor(Color.YELLOW);
                            compassPaint.setTextSize(24.0F);
                            compassPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                            String dealerText = "庄家:" + "南西北东北西南".charAt(BitmapLoader.seatIndex(dealerSeat));
                            float textLeft = compass.x + 5;
                            short textTop = compass.y;
                            canvas.drawText(dealerText, textLeft, compass.getHeight() + textTop + 20, compassPaint);
                        }
                    } else {
                        Logger.log("compass is null!");
                    }
                } catch (Exception err) {
                    Logger.log("Exception in drawCompass err:" + err.toString());
                }
            }

            // The multiplier text is drawn only when the multiplier is above 1.
            if (deskInfo.multiplier > 1) {
                Paint paint = new Paint();
                paint.setColor(Color.YELLOW);
                paint.setTextSize(30.0F);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                canvas.drawText("财富加倍 × " + deskInfo.multiplier, 550.0F, 280.0F, paint);
            }

            if (deskInfo.timerActive) {
                TileInfo timeLayer = deskInfo.showTimeLayer;
                try {
                    if (timeLayer.isVisible) {
                        Paint timerPaint = new Paint();
                        timerPaint.setTextSize(38.0F);
                        timerPaint.setColor(Color.WHITE);
                        timerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawBitmap(timeLayer.image, timeLayer.posX, timeLayer.posY, null);
                        // Below 10 the number gets a leading zero, and below 5 it turns red. 12
                        // draws as 12, 7 as 07 in white and 3 as 03 in red. The layer's width and
                        // height fields serve as the text position.
                        if (timeLayer.state < 10) {
                            if (timeLayer.state < 5) {
                                timerPaint.setColor(Color.RED);
                            }
                            canvas.drawText("0" + Byte.toString(timeLayer.state), timeLayer.width, timeLayer.height, timerPaint);
                        } else {
                            canvas.drawText(Byte.toString(timeLayer.state), timeLayer.width, timeLayer.height, timerPaint);
                        }
                    }
                } catch (Exception err) {
                    Logger.log("Exception in drawTimer err:" + err.toString());
                }
            }

            MessageFilter.getInstance(null, null, null, null).drawOverlay(canvas);

            // 倒计时 3，2，1
            if ((deskInfo.isGameOver) && (!deskInfo.isLocked)) {
                // delayStart holds the time of the next step. Once it has passed, the next step is
                // set 1500 ms ahead, delayEnd marks this step's start and countdownIndex advances.
                // Starting from -1, the first step shows index 0.
                if (System.currentTimeMillis() - deskInfo.delayStart > 0L) {
                    deskInfo.delayStart = (System.currentTimeMillis() + 1500L);
                    deskInfo.delayEnd = System.currentTimeMillis();
                    deskInfo.countdownIndex = (byte) (deskInfo.countdownIndex + 1);
                }
                // Past the last text the countdown ends and the start banner phase begins, timed
                // from frameTime. With three texts, indices 0, 1 and 2 are shown and reaching 3
                // ends the countdown.
                if (deskInfo.countdownIndex > ScreenScale.countdownTexts.length - 1) {
                    deskInfo.countdownIndex = -1;
                    deskInfo.isGameOver = false;
                    deskInfo.isDoubled = true;
                    deskInfo.frameTime = System.currentTimeMillis();
                    Logger.log("倒计时321结束，开始播放开始游戏动画！");
                }
                // Each text is shown only during the 1500 ms after its step began.
                if (!deskInfo.isDoubled && System.currentTimeMillis() - deskInfo.delayEnd < 1500L) {
                    byte countdownIndex = deskInfo.countdownIndex;
                    try {
                        // Style 1 is Typeface.BOLD, and Typeface.create gives the closest match
                        // when the named family is not installed.
                        Typeface typeface = Typeface.create("宋体", 1);
                        Paint countdownPaint = new Paint();
                        countdownPaint.setTextSize(150.0F);
                        countdownPaint.setTypeface(typeface);
                        countdownPaint.setColor(Color.YELLOW);
                        countdownPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawText(ScreenScale.countdownTexts[countdownIndex], 580.0F, 430.0F, countdownPaint);
                    } catch (Exception err) {
                        Logger.log("Exception in drawCountDownStr err:" + err.toString());
                    }
                }
            }

            if ((deskInfo.isDoubled) && (!deskInfo.isLocked)) {
                // The banner clears its flag once 1500 ms have passed since frameTime, and it is
                // still drawn on that last frame.
                if (System.currentTimeMillis() - deskInfo.frameTime > 1500L)
                    deskInfo.isDoubled = false;
                try {
                    Typeface typeface = Typeface.create("宋体", 1);
                    Paint beginPaint = new Paint();
                    beginPaint.setTextSize(60.0F);
                    beginPaint.setTypeface(typeface);
                    beginPaint.setColor(Color.YELLOW);
                    beginPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawText("开始游戏", 500.0F, 370.0F, beginPaint);
                } catch (Exception err) {
                    Logger.log("Exception in drawCountDownBeginStr err: " + err.toString());
                }
            }

            // A VIP tip shows for 3000 ms after ACTION_DOWN taps that seat's VIP badge and stamps
            // its frame time. The flag is cleared on the frame when the time runs out.
            if ((deskInfo.seats[0].visible) && (deskInfo.seats[0].vip > 0) && (deskInfo.seats[0].vip < 7) && (vipAnimator.vip1Drawn)) {
                if (System.currentTimeMillis() - vipAnimator.frameTimeA > 3000L)
                    vipAnimator.vip1Drawn = false;
                VipTipRenderer.drawBottomTip(canvas, deskInfo.seats[0].vip);
            }

            if ((deskInfo.seats[1].visible) && (deskInfo.seats[1].vip > 0) && (deskInfo.seats[1].vip < 7) && (vipAnimator.vip2Drawn)) {
                if (System.currentTimeMillis() - vipAnimator.frameTimeB > 3000L)
                    vipAnimator.vip2Drawn = false;
                VipTipRenderer.drawLeftTip(canvas, deskInfo.seats[1].vip);
            }

            if ((deskInfo.seats[2].visible) && (deskInfo.seats[2].vip > 0) && (deskInfo.seats[2].vip < 7) && (vipAnimator.vip3Drawn)) {
                if (System.currentTimeMillis() - vipAnimator.frameTimeC > 3000L)
                    vipAnimator.vip3Drawn = false;
                VipTipRenderer.drawTopTip(canvas, deskInfo.seats[2].vip);
            }

            if ((deskInfo.seats[3].visible) && (deskInfo.seats[3].vip > 0) && (deskInfo.seats[3].vip < 7) && (vipAnimator.vip4Drawn)) {
                if (System.currentTimeMillis() - vipAnimator.frameTimeD > 3000L)
                    vipAnimator.vip4Drawn = false;
                VipTipRenderer.drawRightTip(canvas, deskInfo.seats[3].vip);
            }

            // Points toward the side of the last discard. A lastDiscardSeat below 0 hides it, and
            // commands 2 and 9 set it to -1. Side 0 uses the alternate bitmap, and sides 1 and 3
            // rotate the main bitmap by -90 and 90 degrees.
            if (deskInfo.lastDiscardSeat >= 0) {
                Bitmap bitmap = deskInfo.guideBitmap;
                Bitmap bitmap1 = deskInfo.guideBitmapAlt;
                byte direction = deskInfo.lastDiscardSeat;
                try {
                    canvas.save();
                    switch (direction) {
                        case 0:
                            canvas.drawBitmap(bitmap1, 611.0F, 315.0F, null);
                            break;
                        case 1:
                            canvas.rotate(-90.0F, 640.0F, 360.0F);
                            canvas.drawBitmap(bitmap, 640.0F, 360.0F, null);
                            break;
                        case 2:
                            canvas.drawBitmap(bitmap, 640.0F, 300.0F, null);
                            break;
                        case 3:
                            canvas.rotate(90.0F, 640.0F, 300.0F);
                            canvas.drawBitmap(bitmap, 640.0F, 300.0F, null);
                            break;
                        default:
                            break;
                    }
                    canvas.restore();
                } catch (Exception err) {
                    Logger.log("Exception in drawDirect err:" + err.toString());
                }
            }

            // The score sheet appears 2 s after elapsedTime was stamped by command 9 or command
            // 17.
            if ((System.currentTimeMillis() - deskInfo.elapsedTime > 2000L) && (scoreDrawer != null) && (scoreDrawer.visible)) {
                scoreDrawer.draw(canvas);
            }

            if (deskInfo.showRule) {
                Sprite rule = deskInfo.ruleSprite;
                if (rule != null) {
                    try {
                        rule.draw(canvas);
                    } catch (Exception err) {
                        Logger.log("drawRule err: " + err.toString());
                    }
                }
            }

            if (windowPanel.opened) {
                // Opening slide. Once openStepping is set, openStep grows by one per frame, and
                // the panel is drawn step * 20 - 100 px from rest. Step 0 is 100 px up and step 5
                // is at rest, where the slide ends.
                if (windowPanel.opening) {
                    if (windowPanel.openStepping) {
                        windowPanel.openStep++;
                    }
                    ControlPanel panel = windowPanel;
                    byte step = windowPanel.openStep;
                    try {
                        if (panel.panelSprite != null) {
                            panel.panelSprite.offsetY = (short) (step * 20 - 100);
                            panel.panelSprite.draw(canvas);
                        }
                        if (panel.chatButton != null) {
                            canvas.drawBitmap(panel.chatButton.getBitmap(), panel.chatButton.getX(), panel.chatButton.getY() - 100.0F + step * 20, null);
                        }
                        if (panel.autoButton != null) {
                            canvas.drawBitmap(panel.autoButton.getBitmap(), panel.autoButton.getX(), panel.autoButton.getY() - 100.0F + step * 20, null);
                        }
                        if (panel.settingButton != null) {
                            canvas.drawBitmap(panel.settingButton.getBitmap(), panel.settingButton.getX(), panel.settingButton.getY() - 100.0F + step * 20, null);
                        }
                        if (panel.recordButton != null) {
                            canvas.drawBitmap(panel.recordButton.getBitmap(), panel.recordButton.getX(), panel.recordButton.getY() - 100.0F + step * 20, null);
                        }
                        if (panel.ruleButton != null) {
                            canvas.drawBitmap(panel.ruleButton.getBitmap(), panel.ruleButton.getX(), panel.ruleButton.getY() - 100.0F + step * 20, null);
                        }
                        if (panel.hideButton != null) {
                            canvas.drawBitmap(panel.hideButton.getBitmap(), panel.hideButton.getX(), panel.hideButton.getY() - 100.0F + step * 20, null);
                        }
                        panel.openStepping = true;
                        if (step == 5) {
                            panel.openStepping = false;
                            panel.opening = false;
                        }
                    } catch (Exception err) {
                        Logger.log("Exception in dormerCloseAnimation err:" + err.toString());
                    }
                } else {
                    ControlPanel panel = windowPanel;
                    try {
                        if (panel.panelSprite != null) {
                            panel.panelSprite.draw(canvas);
                        }
                        if (panel.chatButton != null) {
                            canvas.drawBitmap(panel.chatButton.getBitmap(), panel.chatButton.getX(), panel.chatButton.getY(), null);
                        }
                        if (panel.autoButton != null) {
                            canvas.drawBitmap(panel.autoButton.getBitmap(), panel.autoButton.getX(), panel.autoButton.getY(), null);
                        }
                        if (panel.settingButton != null) {
                            canvas.drawBitmap(panel.settingButton.getBitmap(), panel.settingButton.getX(), panel.settingButton.getY(), null);
                        }
                        if (panel.recordButton != null) {
                            canvas.drawBitmap(panel.recordButton.getBitmap(), panel.recordButton.getX(), panel.recordButton.getY(), null);
                        }
                        if (panel.ruleButton != null) {
                            canvas.drawBitmap(panel.ruleButton.getBitmap(), panel.ruleButton.getX(), panel.ruleButton.getY(), null);
                        }
                        if (panel.hideButton != null) {
                            canvas.drawBitmap(panel.hideButton.getBitmap(), panel.hideButton.getX(), panel.hideButton.getY(), null);
                        }
                    } catch (Exception err) {
                        Logger.log("Exception in DrawWindowOpen err:" + err.toString());
                    }
                }
                // autoClose makes an opened panel close 5000 ms after startTime. Clearing opened
                // sends the next frames to the closing slide below, because closed is still false.
                if ((windowPanel.autoClose) && System.currentTimeMillis() - windowPanel.startTime > 5000L) {
                    windowPanel.autoClose = false;
                    windowPanel.opened = false;
                }
            } else if (windowPanel.closed) {
                ControlPanel panel = windowPanel;
                try {
                    if (panel.closedSprite != null) {
                        panel.closedSprite.draw(canvas);
                    }
                } catch (Exception err) {
                    Logger.log("Exception in DrawWindowClose err:" + err.toString());
                }
            } else {
                // Closing slide. Once closeStepping is set, closeStep grows by one per frame and
                // the panel moves up step * 20 px. At step 6, 120 px up, closed is set, and from
                // then on only the closed sprite is drawn.
                if (windowPanel.closeStepping) {
                    windowPanel.closeStep++;
                }
                ControlPanel panel = windowPanel;
                byte step = windowPanel.closeStep;
                try {
                    if (panel.panelSprite != null) {
                        panel.panelSprite.offsetY = (short) (-step * 20);
                        panel.panelSprite.draw(canvas);
                    }
                    if (panel.chatButton != null) {
                        canvas.drawBitmap(panel.chatButton.getBitmap(), panel.chatButton.getX(), panel.chatButton.getY() - step * 20, null);
                    }
                    if (panel.autoButton != null) {
                        canvas.drawBitmap(panel.autoButton.getBitmap(), panel.autoButton.getX(), panel.autoButton.getY() - step * 20, null);
                    }
                    if (panel.settingButton != null) {
                        canvas.drawBitmap(panel.settingButton.getBitmap(), panel.settingButton.getX(), panel.settingButton.getY() - step * 20, null);
                    }
                    if (panel.recordButton != null) {
                        canvas.drawBitmap(panel.recordButton.getBitmap(), panel.recordButton.getX(), panel.recordButton.getY() - step * 20, null);
                    }
                    if (panel.ruleButton != null) {
                        canvas.drawBitmap(panel.ruleButton.getBitmap(), panel.ruleButton.getX(), panel.ruleButton.getY() - step * 20, null);
                    }
                    if (panel.hideButton != null) {
                        canvas.drawBitmap(panel.hideButton.getBitmap(), panel.hideButton.getX(), panel.hideButton.getY() - step * 20, null);
                    }
                    panel.closeStepping = true;
                    if (step == 6) {
                        panel.closeStepping = false;
                        panel.closed = true;
                    }
                } catch (Exception err) {
                    Logger.log("Exception in dormerCloseAnimation err:" + err.toString());
                }
            }

            // 换桌提示
            if (deskInfo.isExtraTurn) {
                // The change-desk text is animated with the same waitTick as the wait texts.
                if (waitTick / 20 == 0) {
                    TableDrawer.drawTextAt(canvas, "正在换桌中", layout.changeDeskOkLeft, (short) (layout.changeDeskOkTop + 10));
                } else if (1 == waitTick / 20) {
                    TableDrawer.drawTextAt(canvas, "正在换桌中.", layout.changeDeskOkLeft, (short) (layout.changeDeskOkTop + 10));
                } else if (2 == waitTick / 20) {
                    TableDrawer.drawTextAt(canvas, "正在换桌中..", layout.changeDeskOkLeft, (short) (layout.changeDeskOkTop + 10));
                } else if (3 == waitTick / 20) {
                    TableDrawer.drawTextAt(canvas, "正在换桌中...", layout.changeDeskOkLeft, (short) (layout.changeDeskOkTop + 10));
                }
                if (79 == waitTick) {
                    waitTick = 0;
                } else {
                    waitTick = (byte) (waitTick + 1);
                }
            }

            // The chat bubble shows for 3000 ms after chatTime, which command 19 stamps.
            if (MessageFilter.getInstance(null, null, null, null).chatVisible) {
                if (System.currentTimeMillis() - MessageFilter.getInstance(null, null, null, null).chatTime > 3000L) {
                    MessageFilter.getInstance(null, null, null, null).chatVisible = false;
                }
                MessageFilter.getInstance(null, null, null, null).drawChat(canvas, MessageFilter.getInstance(null, null, null, null).chatText);
            }
        } catch (Exception err) {
            Logger.log("in draw err:" + err.toString());
        }
    }

    /**
     * Routes one MotionEvent. Buttons and panels get coordinates divided by scaleX and scaleY into
     * design space, while hand tiles, gang options and the slide and drag checks get raw
     * coordinates in scaleMode 1. A press is armed on ACTION_DOWN, may be cancelled on ACTION_MOVE
     * and fires on ACTION_UP. Any exception is logged and the rest of the event is dropped.
     */
    public final void onTouchEvent(MotionEvent event) {
        try {
            float rawX = event.getX();
            float rawY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    float x = rawX / ScreenScale.scaleX;
                    float y = rawY / ScreenScale.scaleY;
                    // handY decides whether the touch is in the hand area. It is compared in raw
                    // pixels in scaleMode 1 and in design space otherwise.
                    float handY = 1 == ScreenScale.scaleMode ? rawY : y;

                    //如果窗口打开，点击窗口以外区域则关闭
                    if (windowPanel.opened) {
                        if (!MahjongTableLogic.isPointInRect(layout.windowOpenLeft,
                                layout.windowOpenTop, layout.windowOpenWidth, layout.windowOpenHeight, x, y)) {
                            windowPanel.opened = false;
                        }
                    }

                    //如果开启了托管状态，点击可关闭
                    if ((windowPanel.trusteeOn) || (deskInfo.autoActionCount > 1)) {
                        windowPanel.trusteeOn = false;
                        updateTrusteeCounter(false);
                    }

                    if (deskInfo.showRule) {
                        deskInfo.showRule = false;
                    }

                    // Seat 0's badge area is shifted 20 px up. The other seats use seat 0's width
                    // and height with their own left and top. A hit starts that seat's 3000 ms tip
                    // in draw().
                    for (int seatIndex = 3; seatIndex >= 0; seatIndex--) {
                        if (deskInfo.seats[seatIndex].visible && deskInfo.seats[seatIndex].vip > 0 && deskInfo.seats[seatIndex].vip < 7) {
                            switch (seatIndex) {
                                case 0:
                                    if (x > layout.player0VipLeft && x < layout.player0VipLeft + layout.player0VipWidth
                                            && y > layout.player0VipTop - 20) {
                                        short vipTop = layout.player0VipTop;
                                        if (y < layout.player0VipHeight + vipTop - 20) {
                                            vipAnimator.vip1Drawn = true;
                                            vipAnimator.frameTimeA = System.currentTimeMillis();
                                            Logger.log("玩家自己会员点击事件");
                                        }
                                    }
                                    break;
                                case 1:
                                    if (x > layout.player1VipLeft && x < layout.player1VipLeft + layout.player0VipWidth
                                            && y > layout.player1VipTop) {
                                        short vipTop = layout.player1VipTop;
                                        if (y < layout.player0VipHeight + vipTop) {
                                            vipAnimator.vip2Drawn = true;
                                            vipAnimator.frameTimeB = System.currentTimeMillis();
                                            Logger.log("玩家1自己会员点击事件");
                                        }
                                    }
                                    break;
                                case 2:
                                    if (x > layout.player2VipLeft && x < layout.player2VipLeft + layout.player0VipWidth
                                            && y > layout.player2VipTop) {
                                        short vipTop = layout.player2VipTop;
                                        if (y < layout.player0VipHeight + vipTop) {
                                            vipAnimator.vip3Drawn = true;
                                            vipAnimator.frameTimeC = System.currentTimeMillis();
                                            Logger.log("玩家2自己会员点击事件");
                                        }
                                    }
                                    break;
                                case 3:
                                    if (x > layout.player3VipLeft && x < layout.player3VipLeft + layout.player0VipWidth
                                            && y > layout.player3VipTop) {
                                        short vipTop = layout.player3VipTop;
                                        if (y < layout.player0VipHeight + vipTop) {
                                            vipAnimator.vip4Drawn = true;
                                            vipAnimator.frameTimeD = System.currentTimeMillis();
                                            Logger.log("玩家3自己会员点击事件");
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // A touch in the hand area is handled by touchDownOnTiles alone. The break
                    // skips buttons, the panel, the gang chooser and the score sheet for this
                    // event.
                    if (handY > layout.player0MjInhandTop + 6 - ScreenScale.tileLift)//手牌画面区
                    {
                        if (1 == ScreenScale.scaleMode) {
                            touchDownOnTiles(rawX, rawY);
                            break;
                        }
                        touchDownOnTiles(x, y);
                        break;
                    }
                    // A touch outside the hand lowers the lifted tile, clears the index and clears
                    // touchDownY. Clearing touchDownY stops handleTileSlide from treating a
                    // later release as a swipe. The index is checked against 14, the largest hand.
                    if ((deskInfo.lastTouchIndex >= 0) && (deskInfo.lastTouchIndex < 14)) {
                        deskInfo.seats[0].handTiles.get(deskInfo.lastTouchIndex).y = (short) (layout.player0MjInhandTop + 6);
                    }
                    deskInfo.lastTouchIndex = -1;
                    deskInfo.touchDownY = 0;

                    if (windowPanel.opened) // 选择窗口中的按钮
                    {
                        short k = (short) windowPanel.buttons.size();
                        for (short l = 0; l < k; l++) {
                            ButtonView button = (ButtonView) windowPanel.buttons.get(l);
                            Logger.log("visible = " + button.isVisible() + "state = " + button.getState() + "x = " + button.getX() + "y = " + button.getY() + "width = " + button.getWidth() + "height = " + button.getHeight() + "touchx = " + x + "touchy = " + y + "\n");
                            if (button.isVisible()
                                    && MahjongTableLogic.isPointInRect(button.getX(),
                                    button.getY(), button.getWidth(), button.getHeight(),
                                    x, y)) {
                                if (2 == button.getState()) {
                                    break;
                                }
                                if (button.getState() == 0) {
                                    // Before pressing, any button earlier in the list that sits in
                                    // state 1 goes back to 0. State-2 buttons are skipped, and the
                                    // walk stops at the hit button.
                                    for (int other = 0; other < k; other++) {
                                        if (2 != ((ButtonView) windowPanel.buttons.get(other)).getState()) {
                                            if (other == l) {
                                                break;
                                            }
                                            if (1 == ((ButtonView) windowPanel.buttons.get(other)).getState()) {
                                                ((ButtonView) windowPanel.buttons.get(other)).setState((byte) 0);
                                            }
                                        }
                                    }
                                    // On ACTION_UP, selectedId reaches onPanelButtonClick through
                                    // the panel's listener, which the constructor set to this
                                    // view.
                                    windowPanel.selectedId = ((ButtonView) windowPanel.buttons.get(l)).getId();
                                    button.setState((byte) 1);
                                    Logger.log("selectButton = " + windowPanel.selectedId);
                                    break;
                                }
                            }
                        }
                        Logger.log("触摸天窗down事件！");
                    }

                    if (!windowPanel.opened)
                    {
                        // Tapping the closed panel's handle reopens it with the slide-in animation
                        // and a 5000 ms auto-close. Because opened is now true, the message filter
                        // below ignores this same touch.
                        if (MahjongTableLogic.isPointInRect(layout.windowCloseButoonLeft,
                                layout.windowCloseButoonTop, layout.windowCloseButoonWidth,
                                layout.windowCloseButoonHeight, x, y)) {
                            windowPanel.reset();
                            windowPanel.opened = true;
                            windowPanel.autoClose = true;
                            windowPanel.opening = true;
                            windowPanel.closed = false;
                            windowPanel.startTime = System.currentTimeMillis();
                            Logger.log("触发天窗关闭按钮！x = " + x + "   y = " + y);
                        }
                    }

                    if (!windowPanel.opened) // 天窗打开时屏蔽香烟、比赛等按钮
                    {
                        MessageFilter.getInstance(null, null, null, null).touchDown(x, y);
                        Logger.log("触摸烟盒和比赛按钮down事件！");
                    }

                    // 按钮区域
                    touchDownInButton(x, y);

                    // 以下为开始游戏相关的按钮
                    if (!deskInfo.actionActive) {
                        // With no action prompt up, begin, continue and back can be pressed.
                        // ACTION_UP passes their ids to handleButtonTouch, the same way as action
                        // buttons.
                        if (deskInfo.beginButton != null && deskInfo.beginButton.isVisible()) {
                            if (MahjongTableLogic.isPointInRect(deskInfo.beginButton.getX(),
                                    deskInfo.beginButton.getY(), deskInfo.beginButton.getWidth(),
                                    deskInfo.beginButton.getHeight(), x, y) && deskInfo.beginButton.getState() == 0) {
                                deskInfo.pressedButtonId = deskInfo.beginButton.getId();
                                deskInfo.beginButton.setState((byte) 1);
                            }
                        }

                        if (deskInfo.continueButton != null && deskInfo.continueButton.isVisible()) {
                            if (MahjongTableLogic.isPointInRect(deskInfo.continueButton.getX(),
                                    deskInfo.continueButton.getY(), deskInfo.continueButton.getWidth(),
                                    deskInfo.continueButton.getHeight(), x, y) && deskInfo.continueButton.getState() == 0) {
                                deskInfo.pressedButtonId = deskInfo.continueButton.getId();
                                deskInfo.continueButton.setState((byte) 1);
                            }
                        }

                        if (deskInfo.backButton.isVisible()) {
                            if (MahjongTableLogic.isPointInRect(deskInfo.backButton.getX(),
                                    deskInfo.backButton.getY(), deskInfo.backButton.getWidth(),
                                    deskInfo.backButton.getHeight(), x, y) && deskInfo.backButton.getState() == 0) {
                                deskInfo.pressedButtonId = deskInfo.backButton.getId();
                                deskInfo.backButton.setState((byte) 1);
                            }
                        }
                    }

                    if (deskInfo.gangShow.visible) {
                        if (1 == ScreenScale.scaleMode) {
                            selectGangTile(rawX, rawY);
                        } else {
                            selectGangTile(x, y);
                        }
                    } else {
                        deskInfo.gangOption = -1;
                    }

                    // A tap inside the score sheet's close area hides the sheet.
                    if ((scoreDrawer != null) && (scoreDrawer.visible) && (x > layout.zhanjiFrameCloseLeft)
                            && (x < layout.zhanjiFrameCloseLeft + layout.zhanjiFrameCloseWidth)
                            && (y > layout.zhanjiFrameCloseTop)
                            && (y < layout.zhanjiFrameCloseTop + layout.zhanjiFrameCloseHeight)) {
                        scoreDrawer.visible = false;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    float x = rawX / ScreenScale.scaleX;
                    float y = rawY / ScreenScale.scaleY;

                    // handleTileSlide settles a lifted tile. The index is then cleared, so a later
                    // touch outside the hand does not try to lower it again.
                    if (deskInfo.lastTouchIndex != -1) {
                        Logger.log("dealTouchUpEvent last_touchmj_index = " + deskInfo.lastTouchIndex);
                        if (1 == ScreenScale.scaleMode) {
                            handleTileSlide(rawX, rawY);
                        } else {
                            handleTileSlide(x, y);
                        }
                        deskInfo.lastTouchIndex = -1;
                    }

                    // handleButtonTouch clears pressedButtonId, so the press fires only on this
                    // release.
                    if (-1 != deskInfo.pressedButtonId) {
                        handleButtonTouch(deskInfo.pressedButtonId);
                    }

                    // A gang option still chosen at release is sent with its kind and value. The
                    // countdown is stopped and set back to mode 0 until the server's next prompt
                    // restarts it, and the chooser closes.
                    if (-1 != deskInfo.gangOption) {
                        Logger.log("touchUpInGang : gang_value = "
                                + deskInfo.gangShow.items.get(deskInfo.gangOption).getValue()
                                + " gang_type = "
                                + deskInfo.gangShow.items.get(deskInfo.gangOption).kind);
                        netSender.send(packetBuilder.buildOperation(deskInfo.seats[0].seatBit,
                                deskInfo.gangShow.items.get(deskInfo.gangOption).kind,
                                deskInfo.gangShow.items.get(deskInfo.gangOption).getValue()));
                        timer.stop();//发送前,暂时停止定时器,等待后台重置后开始计时
                        deskInfo.timerActive = false;
                        timer.mode = 0;
                        deskInfo.gangOption = -1;
                        deskInfo.gangShow.visible = false;
                        deskInfo.gangSelecting = false;
                    }

                    // onPanelButtonClick clears selectedId, so the panel button fires once per
                    // release.
                    if (windowPanel.opened && (windowPanel.selectedId != -1)) {
                        windowPanel.listener.onPanelButtonClick(windowPanel.selectedId);
                        Logger.log("触摸天窗up事件！x =  " + rawX + "     y =  " + rawY);
                    }

                    if (!windowPanel.opened && -1 != MessageFilter.getInstance(null, null, null, null).selectedId) {
                        MessageFilter.getInstance(null, null, null, null).touchUp();
                        Logger.log("触摸香烟up事件！x =  " + rawX + "     y =  " + rawY);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float x = rawX / ScreenScale.scaleX;
                    float y = rawY / ScreenScale.scaleY;
                    // Dragging moves the lift only when the player may not discard now. When a
                    // discard is allowed, the lifted tile stays, so the release can discard it.
                    if ((deskInfo.lastTouchIndex != -1)
                            && (((deskInfo.seats[0].handCount - 2) % 3 != 0) || !deskInfo.canOutTile)) {
                        if (1 == ScreenScale.scaleMode) {
                            handleTileDrag(rawX, rawY);
                        } else {
                            handleTileDrag(x, y);
                        }
                    }
                    if (-1 != deskInfo.pressedButtonId)
                    {
                        touchMoveInButton(x, y);
                    }

                    if (windowPanel.opened && (windowPanel.selectedId != -1)) {
                        windowPanel.dragSelected(x, y);
                        Logger.log("触摸天窗move事件  x= " + x + "    y = " + y);
                    }

                    if ((deskInfo.gangOption != -1) && (deskInfo.gangShow.visible)) {
                        if (1 == ScreenScale.scaleMode) {
                            validateGangSelection(rawX, rawY);
                            break;
                        }
                        validateGangSelection(x, y);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("err in onTouch:" + e.toString());
        }
    }

    /**
     * Applies one server command to the table. Seat fields carry a seat bit in the low 4 bits of
     * msg.seat, and toLocalSeat turns it into an index into deskInfo.seats. Commands 72 to 98 go
     * to SystemMessages, and other unknown commands are only logged. Any exception is logged with
     * the command number, and the rest of that command's handling is skipped.
     */
    public final void dealMessage(GameMessage msg)
    {
        try
        {
            short cmd = msg.command;
            Logger.log("Game cmd = 0x" + Integer.toHexString(msg.command) + " 十进制指令号 ：" + cmd);
            switch (cmd)
            {
                case 1:
                    MatchPricePool.getInstance((Context) null).setBuy();
                    Logger.log("Exit MatchPricePool setBuy");
                    MatchPricePool.getInstance((Context) null).setBet();
                    Logger.log("Exit MatchPricePool setBet");

                    // Enter-desk data is applied only when the message carries the own seat bit.
                    if ((msg.seat & 0xF) == deskInfo.seats[0].seatBit)
                    {
                        cmdHandler.handleEnterDesk(msg, deskInfo.seats);
                    }
                    break;
                // Command 2 is a discard. It stops the countdown and stores the tile in outTile.
                // outSeat records the local index of the discarder, so command 9 can later move the
                // tile into that seat's out row. turnOrder 1 makes the next command 5 take from
                // the front of the wall.
                case 2: {
                    timer.mode = 0;
                    deskInfo.timerActive = false;
                    timer.stop();
                    deskInfo.lastDiscardSeat = -1;
                    DeskInfo desk = deskInfo;
                    // The tile value is the low byte of valueB.
                    short tileValue = (short) (msg.valueB & 0xFF);
                    desk.outTile.setValue(tileValue);
                    desk.outSeat = BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), desk.seats[0].seatBit);
                    Logger.log("处理出牌指令:牌值为 " + msg.valueB + " mj = " + (short) msg.valueB
                            + "  座位号为:" + (msg.seat & 0xF) + "deskInfo.last_outmj_index = " + desk.outSeat);
                    desk.turnOrder = 1;
                    desk.canOutTile = false;
                    desk.actionActive = false;

                    deskRules.discardTile((byte) (msg.seat & 0xF), (short) (msg.valueB & 0xFF), deskInfo, layout);
                    Logger.log("role = " + deskInfo.seats[BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit)].role);
                    // Role 0 plays the tile value as the sound id. Any other role adds 768, so
                    // tile value 17 plays sound 785.
                    if (deskInfo.seats[BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit)].role == 0)
                    {
                        netSender.playSound((short) (msg.valueB & 0xFF));
                        break;
                    }
                    short soundIndex = (short) ((short) (msg.valueB & 0xFF) + 768);
                    Logger.log("soundindexaaaa = " + soundIndex);
                    netSender.playSound(soundIndex);
                    break;
                }
                case 9: {
                    // The first command 9 of a round finds isLastTile false. It drops the previous
                    // score sheet, disables the record button and sets the flag, so later command
                    // 9 messages of the round fill the new sheet instead.
                    if (!deskInfo.isLastTile) {
                        if (scoreDrawer != null) {
                            scoreDrawer.visible = false;
                            scoreDrawer.recycle();
                            scoreDrawer = null;
                            windowPanel.recordButton.setState((byte) 2);
                            Logger.log("战绩释放！");
                        }
                        deskInfo.isLastTile = true;
                    }
                    deskInfo.isTrust = false;
                    deskInfo.lastDiscardSeat = -1;
                    deskInfo.autoActionCount = 0;

                    Logger.log("发送胡牌算分9号指令");
                    // A new sheet starts from the seats' current names, coins and icons, before
                    // command 17 adds the winnings.
                    if (scoreDrawer == null) {
                        netSender.postMessage(800, 7, Byte.valueOf((byte) 1));
                        scoreDrawer = new ScoreSheet(context, layout, BitmapLoader.convertClaimType(deskInfo.claimType));
                        scoreDrawer.richMultiplier = deskInfo.multiplier;
                        for (byte seat = 0; seat < 4; seat = (byte) (seat + 1)) {
                            scoreDrawer.seats[seat].playerName = deskInfo.seats[seat].nickname;
                            scoreDrawer.seats[seat].startCoins = deskInfo.seats[seat].coin;
                            scoreDrawer.seats[seat].iconId = deskInfo.seats[seat].iconId;
                            Logger.log("drawZhanJi.zhanji[i].startMoney = " + scoreDrawer.seats[seat].startCoins);
                        }
                    }

                    // kongSeat counts the command 9 messages of the round. The entry filled below
                    // is the one for the message's seat.
                    deskInfo.kongSeat = ((byte) (deskInfo.kongSeat + 1));
                    PlayerState entry = scoreDrawer.seats[BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit)];
                    // In msg.data, byte 8 equal to 1 marks the dealer and byte 9 is the fan type.
                    // The value read at offset 0 becomes the total and is negated when valueA's
                    // low byte is 0. The value read at offset 12 becomes the hu score and is
                    // negated when byte 11 is 0. valueB's low byte is the base score.
                    if (msg.data[8] == 1) {
                        entry.isDealer = true;
                    }
                    Logger.log("基础分:" + (byte) msg.valueB);
                    entry.baseScore = (byte) msg.valueB;
                    entry.totalScore = BitmapLoader.readLong(msg.data, (short) 0);
                    if ((byte) msg.valueA == 0)
                    {
                        entry.totalScore = 0L - entry.totalScore;
                    }
                    Logger.log("totalmoney = " + entry.totalScore + " totalmoney1 = " + BitmapLoader.readLong(msg.data, (short) 16) + " totalmoney2 = " + BitmapLoader.readValue(msg.data, (short) 16));
                    entry.huScore = BitmapLoader.readLong(msg.data, (short) 12);
                    if (msg.data[11] == 0)
                    {
                        entry.huScore = -entry.huScore;
                        Logger.log("DealMsg9--6--zhanji.huPaiFen = " + entry.huScore);
                    }
                    Logger.log("DealMsg9----huPaiFen = " + entry.huScore + " xiaoji1 = " + BitmapLoader.readLong(msg.data, (short) 12) + " xiaoji = " + BitmapLoader.readValue(msg.data, (short) 12));
                    entry.fanType = msg.data[9];
                    // The fourth command 9 ends the round. The match pool settles and reports,
                    // isLastTile and isOpen are cleared, and the counter restarts. If all four
                    // totals are 0, the sheet shows at once in compact form. Otherwise it waits
                    // for command 17.
                    if (4 == deskInfo.kongSeat)
                    {
                        MatchPricePool.getInstance((Context) null).settle();
                        MatchPricePool.getInstance((Context) null).sendResult(netSender, deskInfo);
                        MatchPricePool.getInstance((Context) null).refreshMoney(deskInfo, netSender);

                        scoreDrawer.compact = false;
                        deskInfo.isLastTile = false;
                        if ((scoreDrawer.seats[0].totalScore == 0L) && (scoreDrawer.seats[1].totalScore == 0L)
                                && (scoreDrawer.seats[2].totalScore == 0L) && (scoreDrawer.seats[3].totalScore == 0L))
                        {
                            scoreDrawer.compact = true;
                            scoreDrawer.visible = true;
                            deskInfo.elapsedTime = System.currentTimeMillis();
                            windowPanel.recordButton.setState((byte) 0);
                            if (deskInfo.isLocked)
                            {
                                netSender.showNotice("游戏结束了...");
                            }
                        }
                        deskInfo.kongSeat = 0;
                        deskInfo.isOpen = false;
                    }
                    // The discarded tile still shown in the centre is moved into the discarder's
                    // out row and hidden. Clearing outSeat stops the same tile from being added
                    // twice.
                    if (-1 != deskInfo.outSeat) {
                        if (deskInfo.outTile.visible) {
                            // In scaleMode 1 the out-row image comes from the skin lookup for that
                            // seat and tile value. Otherwise the discard's own image id is reused.
                            if (1 == ScreenScale.scaleMode) {
                                ((Sprite) deskInfo.seats[deskInfo.outSeat].tileList.get(deskInfo.seats[deskInfo.outSeat].tileListCount)).imageId = deskRules.getSkinTileResId(deskInfo, deskInfo.outSeat, deskInfo.outTile.getValue());
                            } else {
                                ((Sprite) deskInfo.seats[deskInfo.outSeat].tileList.get(deskInfo.seats[deskInfo.outSeat].tileListCount)).imageId = deskInfo.outTile.imageId;
                            }
                            ((Sprite) deskInfo.seats[deskInfo.outSeat].tileList.get(deskInfo.seats[deskInfo.outSeat].tileListCount)).visible = true;
                            // tileListCount is the next free slot in the discarder's out row.
                            deskInfo.seats[deskInfo.outSeat].tileListCount = ((byte) (deskInfo.seats[deskInfo.outSeat].tileListCount + 1));
                            deskInfo.outTile.visible = false;
                            if (1 == ScreenScale.scaleMode) {
                                deskInfo.refreshFlag = true;
                                deskInfo.refreshFlag = false;
                            }
                            deskInfo.outSeat = -1;
                        }
                    }
                    break;
                }
                case 3:
                    // The desk is reset only while isOpen is false, and the fourth command 9 of a
                    // round clears isOpen.
                    if ((deskInfo != null) && (!deskInfo.isOpen))
                    {
                        deskInfo.reset(layout);
                    }
                    cmdHandler.handleDeskState(msg, deskInfo);
                    break;
                case 4:
                    cmdHandler.handleDealInfo(msg, deskInfo.seats);
                    // The dealer's seat bit is kept in dealerSeatBit, which the compass label and
                    // startDealing read.
                    deskInfo.dealerSeatBit = ((byte) (msg.seat & 0xF));
                    deskInfo.discardMarker.visible = true;
                    Logger.log("庄家座位号为: seat_east = " + (int) deskInfo.dealerSeatBit);
                    netSender.onGameStart();

                    if (deskInfo.isLocked) {
                        netSender.showNotice("游戏开始了...");
                    }
                    break;

                case 6:
                    // Command 6 is an action prompt. Its token replaces packetBuilder's token so
                    // later packets carry it. The countdown restarts from showTimeLayer.state as
                    // it stands after the prompt is handled, and it keeps the current timer.mode.
                    MessageHandler.handleOperationPrompt(msg, deskInfo);
                    packetBuilder.token = msg.token;
                    timer.seconds = deskInfo.showTimeLayer.state;
                    timer.start();
                    deskInfo.timerActive = true;
                    if (deskInfo.isLocked && (msg.seat & 0xF) == deskInfo.seats[0].seatBit) {
                        netSender.showNotice("轮到您操作了...");
                    }
                    break;
                case 5: {
                    // Blocks this thread in 20 ms sleeps until the dealing animation ends, so a
                    // drawn tile is not added while the hand is still being dealt.
                    while (deskInfo.dealing)
                        try
                        {
                            Thread.sleep(20L);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    byte seat = (byte) (msg.seat & 0xF);
                    int value = msg.valueB;
                    try
                    {
                        if ((-1 != deskInfo.outSeat) && (deskInfo.outTile.visible)) //如果画出的有闪亮标记
                        {
                            // A random pause while the last discard is still highlighted. The
                            // value is clamped to the range 500 to 800 ms, so 312 waits 500, 650
                            // waits 650 and 950 waits 800.
                            short tt = (short) (int) (Math.random() * 1000.0);
                            if (tt < 500) {
                                tt = 500;
                            }
                            Thread.sleep(tt > 800 ? (short) 800 : tt);
                        }
                        // turnOrder picks the end of the wall. 1, which command 2 sets, takes from
                        // the front, 2 takes from the back, and any other value takes nothing from
                        // the wall here.
                        if (1 == deskInfo.turnOrder)
                        {
                            MahjongTableLogic.takeFrontTile(deskInfo);
                        }
                        else if (2 == deskInfo.turnOrder)
                        {
                            MahjongTableLogic.takeBackTile(deskInfo);
                        }
                        deskRules.addDrawnTile(seat, deskInfo, value, layout);
                        // The own hand is sorted when a draw brings it to exactly 13 tiles.
                        if ((deskInfo.seats[0].seatBit == seat) && (deskInfo.seats[0].handCount == 13))
                        {
                            MahjongTableLogic.sortHand(deskInfo.seats[0]);
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.log("jiepai err:" + e.toString());
                    }
                    break;
                }
                case 7: {
                    Logger.log("isGangZhongGang = " + msg.data[0] + "GangSeat = " + msg.data[1]);
                    deskRules.applyOperation(BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit), msg.valueA, msg.valueB, deskInfo, layout, (byte) (msg.seat & 0xF));
                    byte opSeat = BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit);

                    // The operation code sits in the upper 16 bits of valueA. The seat's role
                    // picks between two sound sets, codes 16, 32 and 64 share one sound, and
                    // unknown codes play none.
                    short operation = (short) (msg.valueA >> 16);
                    switch (operation)
                    {
                        case 8://碰
                            if (deskInfo.seats[opSeat].role == 0)
                            {
                                netSender.playSound((short) 257);
                            }
                            else
                            {
                                netSender.playSound((short) 513);
                            }
                            break;
                        case 16://明杠
                            if (deskInfo.seats[opSeat].role == 0)
                            {
                                netSender.playSound((short) 258);
                            }
                            else
                            {
                                netSender.playSound((short) 514);
                            }
                            break;
                        case 32://暗杠
                            if (deskInfo.seats[opSeat].role == 0)
                            {
                                netSender.playSound((short) 258);
                            }
                            else
                            {
                                netSender.playSound((short) 514);
                            }
                            break;
                        case 64://补杠
                            if (deskInfo.seats[opSeat].role == 0)
                            {
                                netSender.playSound((short) 258);
                            }
                            else
                            {
                                netSender.playSound((short) 514);
                            }
                            break;
                        case 128:
                            if (deskInfo.seats[opSeat].role == 0)
                            {
                                netSender.playSound((short) 262);
                            }
                            else
                            {
                                netSender.playSound((short) 518);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 17: {
                    Logger.log("发送胡牌详细信息17号指令");

                    // resultCount counts command 17 messages. The sixteenth shows the sheet,
                    // stamps elapsedTime so draw() shows it 2 s later, enables the record button
                    // and restarts the count.
                    deskInfo.resultCount = ((byte) (deskInfo.resultCount + 1));

                    Logger.log("deskInfo.result_count = " + deskInfo.resultCount);

                    byte localSeat = BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit);

                    Logger.log("发送胡牌详细信息17号指令1 : deskInfo.players[" + localSeat + "].coin = " + deskInfo.seats[localSeat].coin);

                    // Fills the seat's entry from the message, then adds its finalScore to the
                    // seat's coins. This needs scoreDrawer, which command 9 builds.
                    MessageHandler.handleHuDetail(msg, scoreDrawer.seats[localSeat]);
                    deskInfo.seats[localSeat].coin += scoreDrawer.seats[localSeat].finalScore;
                    Logger.log("发送胡牌详细信息17号指令12 : deskInfo.players[" + localSeat + "].coin = " + deskInfo.seats[localSeat].coin + "drawZhanJi.zhanji[" + localSeat + "].deFen = " + scoreDrawer.seats[localSeat].finalScore);
                    // The gang lists are handed over by reference, so the sheet sees later changes
                    // to deskInfo's lists.
                    scoreDrawer.gangCount = (byte) deskInfo.kongCount;
                    scoreDrawer.gangSeats = deskInfo.pengList;
                    scoreDrawer.dianSeats = deskInfo.meldList;
                    scoreDrawer.gangValues = deskInfo.gangList;
                    scoreDrawer.gangTypes = deskInfo.chiList;
                    scoreDrawer.seats[localSeat].iconId = deskInfo.seats[localSeat].iconId;
                    // Only a positive final score marks the seat as a winner.
                    if (scoreDrawer.seats[localSeat].finalScore > 0L) {
                        scoreDrawer.seats[localSeat].isWinner = true;
                    }
                    if (16 == deskInfo.resultCount)
                    {
                        scoreDrawer.visible = true;
                        deskInfo.elapsedTime = System.currentTimeMillis();
                        windowPanel.recordButton.setState((byte) 0);
                        deskInfo.resultCount = 0;
                        if (deskInfo.isLocked)
                        {
                            netSender.showNotice("游戏结束了...");
                        }
                    }
                    break;
                }
                case 16:
                    cmdHandler.handleOutPermit(msg, deskInfo);
                    break;
                case 21:
                    MessageHandler.handleClearPlayer(msg, deskInfo);
                    tipView.visible = true;
                    Logger.log("清除玩家21号指令");
                    break;
                case 19: {
                    String temp;
                    int isCustom = 0;
                    Logger.log("收到聊天消息 seat=" + (msg.seat & 0xF) + "value(0)=" + (msg.valueA >> 16)
                            + " value(3)=" + ((msg.valueB >> 16) & 0xFF) + " valueB="
                            + msg.valueB
                    );
                    // A non-zero seat bit is a player message. Kinds 1 and 2 in valueA's upper 16
                    // bits pick a preset phrase. Any other kind is free text read from msg.data,
                    // up to 200 bytes, and is added to the chat log as it is. A zero seat bit is
                    // free text added as it is.
                    if ((msg.seat & 0xF) != 0)
                    {
                        if ((msg.valueA >> 16) != 1 && (msg.valueA >> 16) != 2)
                        {
                            temp = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 200));
                            if (temp.trim().compareTo("") != 0)
                            {
                                netSender.addChatMessage(temp);
                            }
                            Logger.log("收到聊天消息:自定义消息为1" + temp);
                            isCustom = 1;
                        }
                        else
                        {
                            // Phrases are numbered from 1 in valueB's low byte, so 3 reads
                            // phrases[2].
                            temp = ScreenScale.phrases[((msg.valueB & 0xFF) - 1)];
                            Logger.log("收到聊天消息:短语消息为" + temp);
                        }
                    }
                    else
                    {
                        temp = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 200));
                        netSender.addChatMessage(temp);
                        Logger.log("收到聊天消息:自定义消息为2" + temp);
                    }
                    Logger.log("收到聊天消息:消息为" + BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 200)));
                    byte seatBit = (byte) (msg.seat & 0xF);
                    byte chatSeat = BitmapLoader.toLocalSeat(seatBit, deskInfo.seats[0].seatBit);

                    Logger.log("收到聊天消息:座位号为 st = " + seatBit + "  chatseat=" + chatSeat);

                    // Only a single seat bit gets a bubble. The bubble moves to that seat's
                    // position, and the text replaces the shown one unless it is blank.
                    if ((seatBit == 1) || (seatBit == 2) || (seatBit == 4) || (seatBit == 8)) {
                        if (temp.trim().compareTo("") != 0) {
                            MessageFilter.getInstance(null, null, null, null).chatText = temp.trim();
                        }
                        MessageFilter.getInstance(null, null, null, null).chatTime = System.currentTimeMillis();
                        MessageFilter.getInstance(null, null, null, null).chatVisible = true;

                        switch (chatSeat) {
                            case 0:
                                MessageFilter.getInstance(null, null, null, null).chatBubble.left = layout.player0ChattoastLeft;
                                MessageFilter.getInstance(null, null, null, null).chatBubble.top = layout.player0ChattoastTop;
                                break;
                            case 1:
                                MessageFilter.getInstance(null, null, null, null).chatBubble.left = layout.player1ChattoastLeft;
                                MessageFilter.getInstance(null, null, null, null).chatBubble.top = layout.player1ChattoastTop;
                                break;
                            case 2:
                                MessageFilter.getInstance(null, null, null, null).chatBubble.left = layout.player2ChattoastLeft;
                                MessageFilter.getInstance(null, null, null, null).chatBubble.top = layout.player2ChattoastTop;
                                break;
                            case 3:
                                MessageFilter.getInstance(null, null, null, null).chatBubble.left = layout.player3ChattoastLeft;
                                MessageFilter.getInstance(null, null, null, null).chatBubble.top = layout.player3ChattoastTop;
                                break;
                            default:
                                break;
                        }
                        // The own seat is logged with the you-said prefix, and other seats'
                        // phrases get their nickname. Free text from others was already logged
                        // above, and isCustom keeps it from being logged twice.
                        if (chatSeat == 0)
                        {
                            netSender.addChatMessage("你说道：" + temp);
                        } else if (isCustom == 0) {
                            netSender.addChatMessage(deskInfo.seats[chatSeat].nickname + "说道：" + temp);
                        }
                    }
                    break;
                }
                case 18:
                    break;
                case 20:
                    // scores is made once and kept for later rounds.
                    if (deskInfo.scores == null) {
                        deskInfo.scores = new int[4];
                    }
                    // Once the own seat bit is known, the other seats' bits follow by rotation.
                    // Seat 3 gets the next bit up, seat 2 the one after and seat 1 the last,
                    // wrapping from 8 to 1. For own bit 4, seat 3 gets 8, seat 2 gets 1 and seat 1
                    // gets 2.
                    if (deskInfo.seats[0].seatBit != 0) {
                        // 置东南西北座位次序
                        SeatState[] players = deskInfo.seats;
                        byte ownBit = players[0].seatBit;
                        players[0].windIndex = 0;
                        switch (ownBit) {
                            case 1:
                                players[3].seatBit = 2;
                                players[2].seatBit = 4;
                                players[1].seatBit = 8;
                                break;
                            case 2:
                                players[3].seatBit = 4;
                                players[2].seatBit = 8;
                                players[1].seatBit = 1;
                                break;
                            case 4:
                                players[3].seatBit = 8;
                                players[2].seatBit = 1;
                                players[1].seatBit = 2;
                                break;
                            case 8:
                                players[3].seatBit = 1;
                                players[2].seatBit = 2;
                                players[1].seatBit = 4;
                                break;
                            default:
                                break;
                        }
                    }
                    MessageHandler.handlePlayerInfo(msg, deskInfo.seats, deskInfo);
                    break;
                case 851:
                    MessageHandler.handleGameTip(msg, deskInfo);
                    break;
                case 22:
                    Logger.log("发送玩家退出22号指令");
                    break;
                case 23://广播玩家点击OK按钮
                    MessageHandler.handleOkBroadcast(msg, deskInfo);
                    Logger.log("广播玩家点击OK按钮23号指令");
                    break;
                default:
                    // Any text that SystemMessages leaves in SystemMessage is added to the chat
                    // log with a prefix and then cleared, so it is posted once.
                    if ((cmd > 71) && (cmd < 99)) {
                        SystemMessages.getInstance().handleMessage(cmd, msg);
                        if (SystemMessage.getInstance().getMessage().length() > 0) {
                            netSender.addChatMessage("系统消息：" + SystemMessage.getInstance().getMessage());
                            Logger.log("系统聊天内容：" + SystemMessage.getInstance().getMessage());
                            SystemMessage.getInstance().clearMessage();
                        }
                    }
                    else
                    {
                        Logger.log("收到未定义的指令，指令号为cmd = " + cmd);
                    }
                    break;

                case 13:
                    Logger.log("播放倒计时动画1！case 13 " + msg.valueA);
                    // When bits 16 to 23 of valueA equal 2, the pre-game countdown starts. Waiting
                    // and prompt flags are cleared, the continue prompt is closed if open, and
                    // isGameOver makes draw() step through the countdown texts.
                    if (2 == ((msg.valueA >> 16) & 0xFF)) {
                        Logger.log("播放倒计时动画2！case 13 " + ((msg.valueA >> 16) & 0xFF));
                        deskInfo.waitingEnter = false;
                        deskInfo.beginVisible = false;
                        if (deskInfo.continueVisible)
                        {
                            timer.stop();
                            deskInfo.timerActive = false;
                            deskInfo.continueVisible = false;
                            deskInfo.waitingRestart = false;
                            if (deskInfo.continueButton != null)
                            {
                                deskInfo.continueButton.setVisible(false);
                                deskInfo.actionButtons.remove(deskInfo.continueButton);
                                deskInfo.continueButton.release();
                                deskInfo.continueButton = null;
                            }
                        }

                        if (deskInfo.beginButton != null) {
                            deskInfo.beginButton.setVisible(false);
                        }
                        if (deskInfo.backButton != null) {
                            deskInfo.backButton.setVisible(false);
                        }
                        deskInfo.isGameOver = true;
                    }
                    break;

                case 15:
                    Logger.log("15号指令");
                    if (deskInfo.tileCounts == null) {
                        // Made once and kept for later rounds.
                        deskInfo.tileCounts = new short[4][15];
                    }
                    byte localSeat = BitmapLoader.toLocalSeat((byte) (msg.seat & 0xF), deskInfo.seats[0].seatBit);
                    // The final hand for the message's seat is laid out from valueA and valueB,
                    // using the desk's wind names and seat scores.
                    deskRules.showFinalHands(localSeat, msg.valueA, msg.valueB, deskInfo, deskInfo.windNames, deskInfo.seatScores, layout);
                    break;
            }
        }
        catch (Exception e)
        {
            Logger.log("Exception in desk dealmsg err:" + e.toString() + " cmd = " + msg.command);
        }
    }

    /**
     * Sets the sender used for packets, sounds, notices, popups and chat lines, and also hands it
     * to SystemMessages. It must be called before any message, touch or timer path that sends.
     */
    public final void setNetSender(GameCallback callback)
    {
        this.netSender = callback;
        SystemMessages.getInstance().setCallback(this.netSender);
    }

    /**
     * Runs a button from the message filter's row. selectedId is cleared first, so the press fires
     * once. Button 9 opens the smoke shop when the shop is enabled. Button 14 toggles the contest
     * popup and, when opening it, requests a lookup for the own nickname. Button 25 toggles the
     * prize list popup and requests list data when needed.
     */
    @Override
    public final void onExtraButtonClick(short id) {
        Logger.log("Touch id :" + id);
        if (-1 == id) {
            Logger.log("点击的按钮处于不可点击状态");
            return;
        }
        MessageFilter.getInstance(null, null, null, null).selectedId = -1;
        switch (id) {
            case 9:
                Logger.log("触发香烟按钮！");
                MessageFilter.getInstance(null, null, null, null).smokeButton.setState((byte) 0);

                if (MessageFilter.getInstance(null, null, null, null).shopEnabled) {
                    Logger.log("触发香烟按钮！");
                    this.netSender.openSmokeShop();
                }
                break;
            case 14:
                Logger.log("触发比赛按钮！");

                if (MessageFilter.getInstance(null, null, null, null).contestEnabled) {
                    MessageFilter.getInstance(null, null, null, null).contestButton.setState((byte) 0);
                    if (ContestPopup.getInstance(null, null).getContentView() != null) {
                        Logger.log("触发比赛按钮2！");
                        if (!ContestPopup.getInstance(null, null).getPopupWindow().isShowing()) {
                            Logger.log("触发比赛按钮3！");
                            ContestPopup.getInstance(null, null).getPopupWindow().showAtLocation(ContestPopup.getInstance(null, null).getContentView(), Gravity.CENTER, 7, 20);
                            Logger.log("触发比赛按钮4！");
                            this.netSender.postMessage(800, 6, null);
                            this.netSender.send(PacketBuilder.buildLookupRequest(deskInfo.seats[0].nickname));
                            Logger.log("触发比赛按钮5！");
                        } else {
                            ContestPopup.getInstance(null, null).getPopupWindow().dismiss();
                        }
                    }
                }
                break;

            case 25:
                if (MessageFilter.getInstance(null, null, null, null).shopEnabled) {
                    MessageFilter.getInstance(null, null, null, null).prizeButton.setState((byte) 0);

                    // The first open requests the list from 0. Later opens request from the first
                    // prize's id only when the list has expired or that id is 0.
                    if (PrizeList.getInstance().isFirstOpen()) {
                        SystemRequests.getInstance();
                        netSender.send(SystemRequests.buildPrizeListRequest(0));
                        PrizeList.getInstance().setOpened();
                        Logger.log("发送大奖列表指令！1");
                    } else if (PrizeList.getInstance().isExpired() || (0L == PrizeList.getInstance().getPrize(0).getId())) {
                        SystemRequests.getInstance();
                        netSender.send(SystemRequests.buildPrizeListRequest((int) PrizeList.getInstance().getPrize(0).getId()));
                        Logger.log("发送大奖列表指令！2");
                    }
                    PrizeList.getInstance().setUpdated(false);
                    if (BigPrizePopup.getInstance(null).getContentView() != null) {
                        Logger.log("触发大奖列表按钮1！");
                        if (!BigPrizePopup.getInstance(null).getPopupWindow().isShowing()) {
                            BigPrizePopup.getInstance(null).getPopupWindow().showAtLocation(BigPrizePopup.getInstance(null).getContentView(), Gravity.CENTER, 0, -20);
                        } else {
                            BigPrizePopup.getInstance(null).getPopupWindow().dismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends the dice roll. diceRolling is cleared first, so new frames stop calling drawDice, and
     * the 20 ms pause comes before releaseDiceBitmaps, which gives a frame already drawing the
     * dice time to finish.
     */
    @Override
    public final void onDiceFinished()
    {
        deskInfo.diceRolling = false;
        try
        {
            Thread.sleep(20L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        deskInfo.releaseDiceBitmaps();
    }

    /**
     * Updates the countdown display on each tick. In mode 10 the display is left - 2, clamped
     * at 0, and a tick sound plays when 1 to 4 are shown. In other modes left is shown as is,
     * with the sound below 5. Ignored unless timerActive is set.
     */
    @Override
    public final void onTimerTick(byte left)
    {
        try
        {
            if ((deskInfo != null) && (deskInfo.timerActive))
            {
                // 开局前的等待计时
                if (10 == timer.mode)
                {
                    // For example, left 20 shows 18, left 6 shows 4 with the tick sound, and left
                    // 2 shows 0 without it.
                    deskInfo.showTimeLayer.state = ((byte) (left - 2));
                    if (deskInfo.showTimeLayer.state > 0)
                    {
                        if (left < 7)
                        {
                            netSender.playSound((short) 290);
                        }
                    } else
                    {
                        deskInfo.showTimeLayer.state = 0;
                    }
                } else {
                    deskInfo.showTimeLayer.state = left;
                    if (left < 5) {
                        netSender.playSound((short) 290);
                    }
                }
            }
        }
        catch (Exception err)
        {
            Logger.log("Exception in desk doReduceTimer  err:" + err.toString());
        }
    }

    /**
     * Runs the control-panel button whose id ACTION_UP passed through the panel's listener.
     * selectedId is cleared first, so the press fires once. Each handled id closes the panel and
     * puts its button back to state 0. Id 13 shows the score sheet and so needs one to exist, and
     * id 8 toggles the rule sprite that draw() shows.
     */
    @Override
    public final void onPanelButtonClick(short id)
    {
        Logger.log("Touch id :" + id);
        if (-1 == id)
        {
            Logger.log("点击的按钮处于不可点击状态");
            return;
        }
        windowPanel.selectedId = -1;
        switch (id)
        {
            case 10:
                Logger.log("触发聊天按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.chatButton.setState((byte) 0);
                netSender.openChat(deskInfo.seats[0].seatBit);
                break;
            case 11:
                Logger.log("触发托管按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.autoButton.setState((byte) 0);
                // Turning trustee on sets autoActionCount to 2, so draw() shows the cancel sprite at
                // once. Turning it off sets 0.
                windowPanel.trusteeOn = (windowPanel.trusteeOn) ? false : true;
                if (windowPanel.trusteeOn)
                {
                    deskInfo.autoActionCount = 2;
                }
                else
                {
                    deskInfo.autoActionCount = 0;
                }
                break;
            case 12:
                Logger.log("触发设置按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.settingButton.setState((byte) 0);
                netSender.openSettings();
                break;
            case 13:
                Logger.log("触发战绩按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.recordButton.setState((byte) 0);
                scoreDrawer.visible = true;
                break;
            case 15:
                Logger.log("触发隐藏按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.hideButton.setState((byte) 0);
                break;
            case 8:
                Logger.log("触发规则按钮！");
                windowPanel.opened = false;//窗口被关闭
                windowPanel.ruleButton.setState((byte) 0);
                deskInfo.showRule = !deskInfo.showRule;
                break;
            default:
                break;
        }
    }

    /**
     * Ends the shuffle. When unlocked, it loads the dice bitmaps, polls every 20 ms until
     * diceReady is set, and then starts the roll with sound 288. When locked, the dice are
     * skipped. shuffling is cleared last, so the loops in run() and onSeatOrder end only after the
     * dice are set up. Exceptions are dropped without a log.
     */
    @Override
    public final void onShuffleFinished()
    {
        try {
            if (!deskInfo.isLocked) {
                deskInfo.loadDiceBitmaps();

                while (!deskInfo.diceReady) {
                    Thread.sleep(20L);
                }
                deskInfo.diceReady = false;
                deskInfo.diceRolling = true;
                netSender.playSound((short) 288);
            } else {
                deskInfo.diceRolling = false;
            }
            deskInfo.shuffling = false;
        } catch (Exception e) {
        }
    }

    /**
     * Clearing dealing ends the updateDealing loops in run() and onHandReady and stops draw() from
     * advancing the deal. Command 5 also waits on this flag before adding a drawn tile.
     */
    @Override
    public final void onDealingFinished()
    {
        deskInfo.dealing = false;
    }

    @Override
    public final void onIdle()
    {
    }

    /**
     * Starts dealing once the hand is ready. It waits in 20 ms sleeps for the dice and the shuffle
     * to end, and computes the dealing start from the dealer's local seat and currentSeat. It then
     * sets dealing and, while locked, runs updateDealing on this thread until onDealingFinished
     * clears the flag.
     */
    @Override
    public final void onHandReady()
    {
        while ((deskInfo.diceRolling) || (deskInfo.shuffling))
            try
            {
                Thread.sleep(20L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        MahjongTableLogic.computeDealStart(BitmapLoader.toLocalSeat(deskInfo.dealerSeatBit, deskInfo.seats[0].seatBit), deskInfo.currentSeat, deskInfo);
        deskInfo.dealing = true;
        while ((deskInfo.dealing) && (deskInfo.isLocked))
        {
            effectRenderer.updateDealing(deskInfo.bonusCount, deskInfo.dealerSeatBit, deskInfo.wallTiles, deskInfo.seats);
        }
    }

    /**
     * Tears the table down in a fixed order. The timer goes first, then the score sheet, rules,
     * layout, renderers, packet objects and sender, then the control panel's sprites and buttons,
     * the VIP frames, the process-wide singletons and every part of deskInfo. The message filter,
     * system messages, ad manager and game session come last. Bitmaps are recycled only when not
     * already recycled. Any exception stops the teardown at that point and is logged.
     */
    public final void release()
    {
        try {
            if (timer != null) {
                // Mode -1 matches no case in onTimeout, so an expiry during teardown takes no
                // action.
                timer.mode = -1;
                timer.stop();
                timer = null;
            }
            if (scoreDrawer != null)
            {
                scoreDrawer.recycle();
                scoreDrawer = null;
            }
            if (tipView != null)
            {
                tipView = null;
            }
            if (deskRules != null)
            {
                deskRules.release();
                deskRules = null;
            }
            if (layout != null)
            {
                layout.releaseContext();
                layout = null;
            }
            if (effectRenderer != null)
            {
                effectRenderer.release();
                effectRenderer = null;
            }
            if (tableDrawer != null)
            {
                tableDrawer = null;
            }
            if (packetBuilder != null)
            {
                packetBuilder = null;
            }
            if (cmdHandler != null)
            {
                cmdHandler.release();
                cmdHandler = null;
            }
            if (netSender != null)
            {
                netSender = null;
            }
            if (windowPanel != null)
            {
                ControlPanel panel = windowPanel;
                if (panel.panelSprite != null) {
                    panel.panelSprite.imageId = 0;
                    panel.panelSprite = null;
                }
                if (panel.closedSprite != null) {
                    panel.closedSprite.imageId = 0;
                    panel.closedSprite = null;
                }
                if (panel.cancelTrusteeSprite != null) {
                    panel.cancelTrusteeSprite.imageId = 0;
                    panel.cancelTrusteeSprite = null;
                }
                if (panel.chatButton != null) {
                    panel.chatButton.release();
                    panel.chatButton = null;
                }
                if (panel.autoButton != null) {
                    panel.autoButton.release();
                    panel.autoButton = null;
                }
                if (panel.settingButton != null) {
                    panel.settingButton.release();
                    panel.settingButton = null;
                }
                if (panel.ruleButton != null) {
                    panel.ruleButton.release();
                    panel.ruleButton = null;
                }
                if (panel.recordButton != null) {
                    panel.recordButton.release();
                    panel.recordButton = null;
                }
                if (panel.hideButton != null) {
                    panel.hideButton.release();
                    panel.hideButton = null;
                }
                if (panel.buttons != null) {
                    panel.buttons.clear();
                    panel.buttons = null;
                }
                windowPanel = null;
            }
            if (vipAnimator != null)
            {
                vipAnimator.release();
                vipAnimator = null;
            }
            if (deskInfo != null)
            {
                DeskInfo desk = deskInfo;
                WinnerAnimation.getInstance().release();
                ExtraCache.getInstance().release();
                SystemMessage.getInstance().release();
                FontCache.getInstance().release();
                PrizeList.getInstance().release();
                // Each seat's tile lists have their image ids zeroed, then are cleared and set to
                // null. The pong list entries are reset instead of having their ids zeroed.
                if (desk.seats != null) {
                    byte seatCount = (byte) desk.seats.length;
                    for (byte s = 0; s < seatCount; s++) {
                        if (desk.seats[s] != null) {
                            SeatState player = desk.seats[s];
                            if (player.nickname != null) {
                                player.nickname = null;
                            }
                            if (player.avatar != 0) {
                                player.avatar = 0;
                            }
                            player.handCount = 0;
                            if (player.handTiles != null) {
                                byte size = (byte) player.handTiles.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.handTiles.get(t) != null) {
                                        player.handTiles.get(t).imageId = 0;
                                    }
                                }
                                player.handTiles.clear();
                                player.handTiles = null;
                            }
                            player.tileListCount = 0;
                            if (player.tileList != null) {
                                byte size = (byte) player.tileList.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.tileList.get(t) != null) {
                                        ((Sprite) player.tileList.get(t)).imageId = 0;
                                    }
                                }
                                player.tileList.clear();
                                player.tileList = null;
                            }
                            player.pongCount = 0;
                            if (player.pongs != null) {
                                byte size = (byte) player.pongs.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.pongs.get(t) != null) {
                                        player.pongs.get(t).reset();
                                    }
                                }
                                player.pongs.clear();
                                player.pongs = null;
                            }
                            player.exposedKongCount = 0;
                            if (player.exposedKongs != null) {
                                byte size = (byte) player.exposedKongs.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.exposedKongs.get(t) != null) {
                                        ((Sprite) player.exposedKongs.get(t)).imageId = 0;
                                    }
                                }
                                player.exposedKongs.clear();
                                player.exposedKongs = null;
                            }
                            player.concealedKongCount = 0;
                            if (player.concealedKongs != null) {
                                byte size = (byte) player.concealedKongs.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.concealedKongs.get(t) != null) {
                                        ((Sprite) player.concealedKongs.get(t)).imageId = 0;
                                    }
                                }
                                player.concealedKongs.clear();
                                player.concealedKongs = null;
                            }
                            player.chowCount = 0;
                            if (player.chows != null) {
                                byte size = (byte) player.chows.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.chows.get(t) != null) {
                                        ((Sprite) player.chows.get(t)).imageId = 0;
                                    }
                                }
                                player.chows.clear();
                                player.chows = null;
                            }
                            player.winCount = 0;
                            if (player.wins != null) {
                                byte size = (byte) player.wins.size();
                                for (byte t = 0; t < size; t++) {
                                    if (player.wins.get(t) != null) {
                                        ((Sprite) player.wins.get(t)).imageId = 0;
                                    }
                                }
                                player.wins.clear();
                                player.wins = null;
                            }
                            desk.seats[s] = null;
                        }
                    }
                    desk.seats = null;
                }
                if (desk.handBitmapIds != null) {
                    for (int i = 0; i < 4; i++) {
                        desk.handBitmapIds[i] = 0;
                    }
                    desk.handBitmapIds = null;
                }
                if (desk.handOffsets != null) {
                    for (int i = 0; i < 4; i++) {
                        desk.handOffsets[i].x = 0;
                        desk.handOffsets[i].y = 0;
                        desk.handOffsets[i] = null;
                    }
                    desk.handOffsets = null;
                }
                if (desk.backBitmapIds != null) {
                    for (int i = 0; i < 4; i++) {
                        desk.backBitmapIds[i] = 0;
                    }
                }
                if (desk.ruleSprite != null) {
                    desk.ruleSprite.imageId = 0;
                    desk.ruleSprite = null;
                }
                if (desk.diceFaces != null) {
                    byte count = (byte) desk.diceFaces.length;
                    for (int i = 0; i < count; i++) {
                        if (desk.diceFaces[i] != null && !desk.diceFaces[i].isRecycled()) {
                            desk.diceFaces[i].recycle();
                            desk.diceFaces[i] = null;
                        }
                    }
                    desk.diceFaces = null;
                }
                if (desk.diceAnimFrames != null) {
                    byte count = (byte) desk.diceAnimFrames.length;
                    for (int i = 0; i < count; i++) {
                        if (desk.diceAnimFrames[i] != null && !desk.diceAnimFrames[i].isRecycled()) {
                            desk.diceAnimFrames[i].recycle();
                            desk.diceAnimFrames[i] = null;
                        }
                    }
                    desk.diceAnimFrames = null;
                }
                if (desk.wallTiles != null) {
                    short count = (short) desk.wallTiles.length;
                    for (int i = 0; i < count; i++) {
                        if (desk.wallTiles[i] != null) {
                            desk.wallTiles[i].imageId = 0;
                            desk.wallTiles[i] = null;
                        }
                    }
                    desk.wallTiles = null;
                }
                if (desk.guideBitmap != null && !desk.guideBitmap.isRecycled()) {
                    desk.guideBitmap.recycle();
                    desk.guideBitmap = null;
                }
                if (desk.guideBitmapAlt != null && !desk.guideBitmapAlt.isRecycled()) {
                    desk.guideBitmapAlt.recycle();
                    desk.guideBitmapAlt = null;
                }
                if (desk.discardMarker != null) {
                    desk.discardMarker.imageId = 0;
                    desk.discardMarker = null;
                }
                if (desk.gameBgTile != null) {
                    desk.gameBgTile.imageId = 0;
                    desk.gameBgTile = null;
                }
                if (desk.scaleMatrix != null) {
                    desk.scaleMatrix = null;
                }
                if (desk.windNames != null) {
                    desk.windNames = null;
                }
                if (desk.seatScores != null) {
                    desk.seatScores = null;
                }
                if (desk.scores != null) {
                    desk.scores = null;
                }
                // Buttons still in actionButtons are released here. The named button fields
                // further down are only set to null.
                if (desk.actionButtons != null) {
                    byte count = (byte) desk.actionButtons.size();
                    for (byte i = 0; i < count; i++) {
                        if (desk.actionButtons.get(i) != null) {
                            desk.actionButtons.get(i).release();
                        }
                    }
                    desk.actionButtons.clear();
                    desk.actionButtons = null;
                }
                if (desk.outTile != null) {
                    desk.outTile.imageId = 0;
                    desk.outTile = null;
                }
                if (desk.readyTiles != null) {
                    byte count = (byte) desk.readyTiles.length;
                    for (int i = 0; i < count; i++) {
                        if (desk.readyTiles[i] != null) {
                            desk.readyTiles[i].imageId = 0;
                            desk.readyTiles[i] = null;
                        }
                    }
                    desk.readyTiles = null;
                }
                if (desk.lastMessage != null) {
                    desk.lastMessage = null;
                }
                if (desk.tileCounts != null) {
                    desk.tileCounts = null;
                }
                if (desk.gangShow != null) {
                    ItemEntry gangShow = desk.gangShow;
                    if (gangShow.icon != null && !gangShow.icon.isRecycled()) {
                        gangShow.icon.recycle();
                        gangShow.icon = null;
                    }
                    if (gangShow.items != null) {
                        byte count = (byte) gangShow.items.size();
                        for (byte i = 0; i < count; i++) {
                            if (gangShow.items.get(i) != null) {
                                gangShow.items.get(i).imageId = 0;
                            }
                        }
                        gangShow.items.clear();
                        gangShow.items = null;
                    }
                    desk.gangShow = null;
                }
                if (desk.showTimeLayer != null) {
                    TileInfo timeLayer = desk.showTimeLayer;
                    if (timeLayer.image != null && !timeLayer.image.isRecycled()) {
                        timeLayer.image.recycle();
                        timeLayer.image = null;
                    }
                    desk.showTimeLayer = null;
                }
                if (desk.pengButton != null) {
                    desk.pengButton = null;
                }
                if (desk.gangButton != null) {
                    desk.gangButton = null;
                }
                if (desk.huButton != null) {
                    desk.huButton = null;
                }
                if (desk.guoButton != null) {
                    desk.guoButton = null;
                }
                if (desk.beginButton != null) {
                    desk.beginButton = null;
                }
                if (desk.continueButton != null) {
                    desk.continueButton = null;
                }
                if (desk.backButton != null) {
                    desk.backButton = null;
                }
                ResourceManager.getInstance().release();
                deskInfo = null;
            }
            // These resets run outside the deskInfo block, so they run even when deskInfo was
            // already null.
            MessageFilter.getInstance(null, null, null, null).reset();
            if (context != null) {
                context = null;
            }
            SystemMessages.getInstance().release();// 释放系统消息
            AdManager.getInstance().release();
            GameSession.getInstance().reset();
        } catch (Exception e) {
            Logger.log("Exception in destroyDesk err:" + e.toString());
        }
    }
}
