/*
 * Builds and holds the state of the in-game control strip. It lays out six image buttons in one
 * row and three sprites for the open window, its close button and the cancel-trustee image. It
 * also keeps public flags and step counters that other code reads and writes. The constructor
 * loads every button image at the configured chat button size and adds the buttons to buttons in
 * row order. reset returns the selection, step counters and button states to rest, and
 * dragSelected cancels a press once the touch point leaves the pressed button.
 */
package com.belteria;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.cyberix.sjzmj.DeskInfo;
import com.cyberix.sjzmj.MahjongTableLogic;
import com.cyberix.sjzmj.R;
import com.util.BitmapLoader;
import com.util.Logger;
import com.widget.ButtonView;

import java.util.ArrayList;
import java.util.List;

public final class ControlPanel
{	
	public boolean opened = false;
	public boolean showChat = false;
	public boolean showRule = false;

	/**
	 * Id of the button currently held down, or -1 for none; dragSelected compares it with
	 * ButtonView.getId, so it holds ids such as 10 or 13, not list positions.
	 */
	public short selectedId = -1;

	/**
	 * Animation step counter; reset puts it and closeStep back to 0.
	 */
	public byte openStep = 0;

	public byte closeStep = 0;

	public boolean trusteeOn = false;

	/** Slide-in and slide-out state of the panel, stepped by DeskView.draw */
	public boolean autoClose = false;
	public boolean opening = false;
	public boolean openStepping = false;
	public boolean closed = false;
	public boolean closeStepping = false;

	public boolean showSetting = false;

	public boolean hidden = false;

	public boolean initialized = false;

	public long startTime;

	public short spacing;

	public Context context;

	private Resources resources;

	public GameMap config;

	/**
	 * All six buttons in the order chat, rule, auto, setting, record, hide; reset and dragSelected
	 * walk this list, and its initial capacity of 5 grows on the sixth add.
	 */
	public List buttons;

	public MahjongTableLogic helper;

	public DeskInfo chatPanel;

	public ControlListener listener;

	public short buttonX;

	public short buttonY;

	public Sprite panelSprite;

	public Sprite closedSprite;

	public Sprite cancelTrusteeSprite;

	public ButtonView chatButton;

	public ButtonView autoButton;

	public ButtonView

	settingButton;
	public ButtonView recordButton;
	public ButtonView ruleButton;
	public ButtonView hideButton;

	/**
	 * Needs a config with the window, close-button, trustee and chat button geometry filled in,
	 * since every position and image size below is read from it.
	 */
	public ControlPanel(Context context, GameMap config, MahjongTableLogic helper, DeskInfo chatPanel)
	{
		this.context = context;
		this.resources = this.context.getResources();
		this.config = config;
		this.helper = helper;
		this.chatPanel = chatPanel;

		if (this.buttons == null)
		{
			this.buttons = new ArrayList(5);
		}

		// Buttons sit in one row at buttonY, the k-th at buttonX + spacing * k, cast to short;
		// with buttonX 100 and spacing 60 the hide button, k = 5, lands at 400.
		this.buttonX = this.config.chatNormalLeft;
		this.buttonY = this.config.chatNormalTop;
		this.spacing = this.config.chatNormalDistance;

		if (this.panelSprite == null)
		{
			this.panelSprite = new Sprite(this.config.windowOpenLeft, this.config.windowOpenTop, 0);
		}
		// Only panelSprite gets a base size. draw passes baseWidth and baseHeight, so the other two
		// sprites draw with 0 for both.
		this.panelSprite.baseWidth = this.config.windowOpenWidth;
		this.panelSprite.baseHeight = this.config.windowOpenHeight;
		this.panelSprite.imageId = R.drawable.window_open;

		if (this.closedSprite == null)
		{
			this.closedSprite = new Sprite(this.config.windowCloseButoonLeft, this.config.windowCloseButoonTop, 0);
		}
		this.closedSprite.imageId = R.drawable.window_close;

		if (this.cancelTrusteeSprite == null)
		{
			this.cancelTrusteeSprite = new Sprite(this.config.ownTuoguanLeft, this.config.ownTuoguanTop, 0);
		}
		this.cancelTrusteeSprite.imageId = R.drawable.canceltuoguan;

		Bitmap normalImg, pressedImg, selectedImg;
		final Resources res = this.context.getResources();

		normalImg = BitmapLoader.loadScaled(res, R.drawable.chat_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.chat_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = pressedImg;
		this.chatButton = new ButtonView(this.buttonX, this.buttonY, (short) 10, normalImg, pressedImg, selectedImg);
		this.buttons.add(this.chatButton);

		normalImg = BitmapLoader.loadScaled(res, R.drawable.rule_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.rule_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = pressedImg;
		this.ruleButton = new ButtonView((short) (this.buttonX + this.spacing), this.buttonY, (short) 8, normalImg, pressedImg, selectedImg);
		this.buttons.add(this.ruleButton);

		normalImg = BitmapLoader.loadScaled(res, R.drawable.tuoguan_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.tuoguan_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = pressedImg;
		this.autoButton = new ButtonView((short) (this.buttonX + this.spacing * 2), this.buttonY, (short) 11, normalImg, pressedImg, selectedImg);
		this.buttons.add(this.autoButton);

		normalImg = BitmapLoader.loadScaled(res, R.drawable.setting_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.setting_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = pressedImg;
		this.settingButton = new ButtonView((short) (this.buttonX + this.spacing * 3), this.buttonY, (short) 12, normalImg, pressedImg, selectedImg);
		this.buttons.add(this.settingButton);

		normalImg = BitmapLoader.loadScaled(res, R.drawable.zhanji_disable, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.zhanji_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = BitmapLoader.loadScaled(res, R.drawable.zhanji_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		// The three images go to ButtonView in a different order from the other buttons: the
		// zhanji_normal bitmap first, zhanji_press second and zhanji_disable last, whatever the
		// local variable names say.
		this.recordButton = new ButtonView((short) (this.buttonX + this.spacing * 4), this.buttonY, (short) 13, pressedImg, selectedImg, normalImg);
		this.buttons.add(this.recordButton);

		normalImg = BitmapLoader.loadScaled(res, R.drawable.hide_normal, this.config.chatNormalWidth, this.config.chatNormalHeight);
		pressedImg = BitmapLoader.loadScaled(res, R.drawable.hide_press, this.config.chatNormalWidth, this.config.chatNormalHeight);
		selectedImg = pressedImg;
		this.hideButton = new ButtonView((short) (this.buttonX + this.spacing * 5), this.buttonY, (short) 15, normalImg, pressedImg, selectedImg);
		this.buttons.add(this.hideButton);

		this.chatButton.setVisible(true);
		this.autoButton.setVisible(true);
		this.settingButton.setVisible(true);
		this.recordButton.setVisible(true);
		this.ruleButton.setVisible(true);
		this.hideButton.setVisible(true);

		// the record button starts in its disabled state
		this.recordButton.setState((byte) 2);

		this.initialized = true;
	}

	/**
	 * Returns the panel to rest: no selected button, both step counters at 0, and every button
	 * that is not in state 2 back to state 0.
	 */
	public final void reset()
	{
		final short numButtons = (short) this.buttons.size();
		if (this.selectedId != -1)
		{
			this.selectedId = -1;
		}
		if (this.openStep != 0)
		{
			this.openStep = 0;
		}
		if (this.closeStep != 0)
		{
			this.closeStep = 0;
		}

		for (short i = 0; i < numButtons; i++)
		{
			ButtonView buttonV = (ButtonView) this.buttons.get(i);
			// A button in state 2 keeps it, so the record button set to state 2 in the constructor
			// stays that way across resets.
			if (2 != buttonV.getState())
			{
				buttonV.setState((byte) 0);
			}
		}
	}

	/**
	 * Called as the touch point moves: while a button is selected, clears the selection and puts
	 * that button back to state 0 once the point leaves its rectangle; inside it, nothing changes.
	 */
	public final void dragSelected(float x, float y)
	{
		Logger.log("selectButtonmove 2= " + selectedId);
		ButtonView pressedBut = null;
		short numButtons = (short) this.buttons.size();

		if (-1 == selectedId)
		{
			return;
		}

		for (byte i = 0; i < numButtons; i++)
		{

			// Keeps the last button whose id equals selectedId; with no match pressedBut stays
			// null and the method ends without changing anything.
			pressedBut = selectedId == ((ButtonView) buttons.get(i)).getId() ? (ButtonView) buttons.get(i) : pressedBut;
		}
		if (pressedBut != null)
		{
			// The hit test uses the button's own x, y, width and height against the raw touch
			// coordinates, with no scaling applied here.
			boolean rt = MahjongTableLogic.isPointInRect(pressedBut.getX(), pressedBut.getY(), pressedBut.getWidth(), pressedBut.getHeight(), x, y);
			if (!rt)
			{
				Logger.log("selectButtonmove 23=   " + pressedBut.getX() + "   y = " + pressedBut.getY() + "  w = " + pressedBut.getWidth()
						+ " h = " + pressedBut.getHeight());
				selectedId = -1;
				pressedBut.setState((byte) 0);
			}
			else
			{
				return;
			}
		}
	}
}
