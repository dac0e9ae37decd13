/*
 * Draws an end-of-round score sheet for four seats onto an Android Canvas: a background bitmap, a
 * close icon, then columns of coloured text rows per seat. The constructor loads the two bitmaps
 * and copies frame and column positions from a GameMap into the seat objects. Callers fill the
 * public seats, the four parallel gang lists, gangCount, compact and richMultiplier before calling
 * draw. draw walks fixed sections in order, using each seat's lineTop as a text cursor and,
 * between most sections, raising all four cursors to the lowest one so the next section starts on
 * a shared row. recycle releases the bitmaps and drops the references that draw depends on.
 */
package com.belteria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.util.BitmapLoader;
import com.util.Logger;
import com.cyberix.sjzmj.R;

import java.util.ArrayList;

/**
 * 战绩弹出框
 */
public final class ScoreSheet{
    /**
     * Drawn at bgX, bgY as the first layer of each frame; set to null by recycle once recycled.
     */
    public Bitmap background;
    /**
     * One Paint is shared by every row of every frame, and its colour, size and flags are changed
     * in place, so each row sets its colour again before drawing.
     */
    private Paint paint = new Paint();
    /**
     * Always four entries, indexed 0 to 3; the Byte values in gangSeats and dianSeats are indexes
     * into this array.
     */
    public PlayerState seats[];
    public boolean visible;
    /**
     * dianSeats, gangSeats, gangValues and gangTypes are parallel: entry i of each describes the
     * same gang. draw casts seat entries to Byte, values to Short and types to Byte, so entries of
     * other types throw a ClassCastException, which draw's catch logs.
     */
    public ArrayList dianSeats = new ArrayList(16);
    public ArrayList gangSeats = new ArrayList(16);
    public ArrayList gangValues = new ArrayList(16);
    public ArrayList gangTypes = new ArrayList(16);
    /**
     * Frame, close-icon and row-step positions copied from the GameMap; lineHeight is the amount
     * every drawn row adds to a seat's cursor.
     */
    private float bgX = 0.0F, bgY = 0.0F,closeX = 0.0F,closeY = 0.0F, lineHeight = 0.0F;
    private float finalY = 0.0F;
    private float titleY = 0.0F;
    /**
     * When true, draw adds a 黄庄 row for every seat and skips the 回头杠, 点杠 and 暗杠 rows, the 小计 block
     * and the 财富加倍 row.
     */
    public boolean compact = false;
  
    public  Bitmap closeIcon;  //关闭按钮
    public short roomNumber;
    /**
     * Number of leading entries of the four gang lists that draw reads; each list must hold at
     * least this many, or the first get past the end throws and the rest of the frame is not
     * drawn.
     */
    public byte gangCount;
    
    /**
     * Divides totalScore for the 小计 row, with 0 treated as 1; a value of 0 also suppresses the 封顶
     * row.
     */
    public int richMultiplier; // 财富加倍

    /**
     * Kept only for resource access; recycle sets it to null.
     */
    private Context context;

    /**
     * Loads the background and close icon through BitmapLoader.loadScaled at 1065 by 646 and 60 by
     * 60, then copies layout values from gameMap. The frame positions are kept as floats, while
     * the per-seat positions go into the PlayerState objects created here.
     */
    public ScoreSheet(Context context_, GameMap gameMap, short roomNumber_){
        context = context_;
        background = BitmapLoader.loadScaled(context.getResources(), R.drawable.zhanjibg, 1065, 646);
        closeIcon = BitmapLoader.loadScaled(context.getResources(), R.drawable.closezhanji, 60, 60);
        
        bgX = gameMap.zhanjiFrameLeft;
        bgY = gameMap.zhanjiFrameTop;
        closeX = gameMap.zhanjiFrameCloseLeft;
        closeY = gameMap.zhanjiFrameCloseTop;
        roomNumber = roomNumber_;
        lineHeight = gameMap.zhanjiHeight1;
        finalY = gameMap.zhanjiHeight2;
        titleY = gameMap.zhanjiHeight3;
        // seats has no initializer, so it is always null here and four fresh PlayerState objects
        // are created on every construction.
        if(seats==null){
        	seats = new PlayerState[4];
        	for(byte i=0;i<4;i++){
        		seats[i] = new PlayerState();
        	}
        }
        // These PlayerState fields hold layout positions. nameLeft and detailLeft are the x of the name
        // and detail columns, nameTop is the name row, startScoreTop is the first detail row and
        // finalScoreTop is the final-score row. Each column is offset by zhanjiWidth times the seat
        // index, and x values are truncated to short.
        for(byte i=0;i<4;i++){
            seats[i].nameLeft = (short)(gameMap.zhanjiNameLeft+gameMap.zhanjiWidth*i);
            seats[i].detailLeft = (short)(gameMap.zhanjiOtherLeft+gameMap.zhanjiWidth*i);
            seats[i].nameTop = gameMap.zhanjiUsernameTop;
            seats[i].startScoreTop = gameMap.zhanjiStartScoreTop;
            seats[i].finalScoreTop = gameMap.zhanjiFinalScoreTop;
            seats[i].capTop  = gameMap.zhanjiFengdingTop ;
        }
    }// constructor

    /**
     * Recycles each bitmap only when it is non-null and not already recycled, so a second call
     * does nothing to them. After this call paint and seats are null, so a later draw throws in
     * its first loop and its catch logs the exception.
     */
    public final void recycle(){
        if(background!=null && !background.isRecycled()){
            background.recycle();
            background = null;
        }
        if(closeIcon!=null && !closeIcon.isRecycled()){
        	closeIcon.recycle();
        	closeIcon = null;
        }
        paint = null;
        seats = null;
        context = null;
        
    }// recycle()

    /**
     * Draws the whole sheet in one pass. It relies on seats, the gang lists and gangCount being
     * filled beforehand, and it rewrites every seat's lineTop as it goes.
     */
    public final void draw(Canvas canvas){
      // Any exception in any section ends the pass at that point and is logged, so the canvas can
      // be left with only the sections drawn up to the failure.
      try{
    	// 画背景
    
        if(background!=null && !background.isRecycled()){
            // A null Paint draws the bitmap with default settings; a missing or recycled bitmap is
            // skipped and the text is still drawn.
            canvas.drawBitmap(background, bgX, bgY, null);
        }
        if(closeIcon!=null && !closeIcon.isRecycled()){
        	Logger.log("绘制战绩关闭！2" + closeIcon);
            canvas.drawBitmap(closeIcon, closeX, closeY, null);
            Logger.log("绘制战绩关闭！3" + closeIcon);
        }
        Logger.log("zhanji");
        // Holds the lowest cursor found across the four seats; it is short because it receives
        // lineTop values and is written back into them.
        short maxHeight;
        //玩家昵称
		for(byte st=0;st<4;st++){
			paint.setTextSize(28);
			//显示昵成
			if (seats[st].isWinner){
				
				// isWinner picks red text for a seat and blue otherwise; every later row repeats
				// this choice.
				paint.setColor(Color.RED);  
				canvas.drawText(seats[st].playerName, seats[st].nameLeft, seats[st].nameTop, paint);
			}else{
				paint.setColor(Color.BLUE);
				canvas.drawText(seats[st].playerName, seats[st].nameLeft, seats[st].nameTop, paint);
			}
			Logger.log("战绩：1");
		} 
        for (byte i = 0; i < 4; i++) {
        	
        	paint.setTextSize(24);
			if (seats[i].isWinner){ 
                paint.setColor(Color.RED); 
            }else paint.setColor(Color.BLUE);    
            // setFlags replaces all Paint flags with anti-aliasing alone, and the setting persists
            // on the shared Paint into later frames.
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // lineTop works as each seat's vertical text cursor for this frame. It restarts at
            // startScoreTop on every draw and grows by lineHeight for each row drawn.
            seats[i].lineTop = seats[i].startScoreTop;

			// The base stake is the low 8 bits of scoreItems[11] times 100; for example, 5 gives
			// 500.
			canvas.drawText("房间底金:" + (0xFF & seats[i].scoreItems[11]) * 100 + "金币", seats[i].detailLeft, seats[i].lineTop, paint);
			// The compound add narrows the float sum back to lineTop's type, so any fraction is
			// dropped on each step: a lineTop of 100 plus a lineHeight of 30.5 stores 130.
			seats[i].lineTop += lineHeight;

            canvas.drawText("初始金币:" + seats[i].startCoins, seats[i].detailLeft, seats[i].lineTop, paint);
            Logger.log("战绩：3");
            seats[i].lineTop += lineHeight;
            // The dashed separator starts at nameLeft, not detailLeft, like the later gang rows
            // and the 小计 block.
            canvas.drawText("-------------------------", seats[i].nameLeft, seats[i].lineTop, paint);
          
            seats[i].lineTop += lineHeight;
            Logger.log("战绩：2");
        }        
		// The lowest cursor is found and copied to all four seats so the next section begins on
		// one shared row even where some seats drew fewer rows. For example, cursors of 200, 230,
		// 200 and 260 all become 260. The same step is repeated between the later sections.
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
		
        // 写出有无黄庄信息
        if (compact) {
            for (byte i = 0; i < 4; i++) { 
                if (seats[i].isWinner){ 
                    paint.setColor(Color.RED);  
                } else{
                    paint.setColor(Color.BLUE);   
                }
				String falseHuangZhuang = "黄庄".trim();
				if(falseHuangZhuang.compareTo("")!=0){
				canvas.drawText("黄庄", seats[i].detailLeft, seats[i].lineTop, paint);
				seats[i].lineTop += lineHeight;
				}
                Logger.log("战绩：黄庄");
            }  
        }
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        // 写出胡牌类型信息
        String s = "";
        for (byte i = 0; i < 4; i++) {
            if (seats[i].isWinner){
                paint.setColor(Color.RED);
            }else paint.setColor(Color.BLUE);
                
            // Decodes scoreItems[0]: values 17 to 31 add the 杠开 prefix and subtract 16, and values
            // 64 to 79 add 抢杠 and subtract 64. For example, 19 gives 杠开 plus hand 3, which is
            // 杠开清一色 x2, and 64 gives only 抢杠. A value of 16 gets no prefix and no listed hand.
            int huType = seats[i].scoreItems[0];
            String prefix = "";
            if(huType>16 && huType<32){
                prefix="杠开";
                huType = seats[i].scoreItems[0] - 16;
            }else if (huType>=64 && huType<80){
                prefix="抢杠";
                huType = seats[i].scoreItems[0] - 64;
            }
            // 未列出的类型只写前缀
            switch (huType) {
                case 0:
                    s = prefix;
                    break;
                case 1:
                    s = prefix + "屁胡";
                    break;
                case 2:
                    s = prefix + " 一条龙 x2";
                    break;
                case 3:
                    s = prefix + "清一色 x2";
                    break;
                case 4:
                    s = prefix + "七对 x2";
                    break;
                case 5:
                    s = prefix + "豪华七对 x4";
                    break;
                case 6:
                    s = prefix + " 一条龙清一色 x4";
                    break;
                case 7:
                    s = prefix + "清一色七对 x4";
                    break;
                case 10:
                    s = prefix + " 清一色豪华七对 x8";
                    break;
                case 11:
                    s = prefix + "清一色超豪华七对 x16";
                    break;
                case 12:
                    s = prefix + "清一色超超豪华七对 x32";
                    break;
                case 13:
                    s = prefix + "超豪华七对 x8";
                    break;
                case 14:
                    s = prefix + "超超豪华七对 x16";
                    break;
                default:
                    s = prefix;
                    break;
            }
            // An empty result draws nothing and leaves the seat's cursor where it was, so that
            // seat's column is shorter in this section.
            if (s.trim().compareTo("") != 0) {//把不为空的名称打印出来
                canvas.drawText(s, seats[i].detailLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
            }
        } 
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        // 写出手牌信息：是否坐庄
        for (byte i = 0; i < 4; i++) { 
                
            if(seats[i].isWinner){
                paint.setColor(Color.RED);
            }else paint.setColor(Color.BLUE);
            // Only seats with isDealer get a row, and if several seats have it each one gets a
            // row.
            if (seats[i].isDealer) {
                Logger.log("确定庄家  i = " + i );
                canvas.drawText("庄家 x2", seats[i].detailLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
            }
        }
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        // 写出点炮信息
        for (byte i = 0; i < 4; i++) { 
            if(seats[i].isWinner){
                paint.setColor(Color.RED);
            }else paint.setColor(Color.BLUE);
            // A scoreItems[6] equal to 1 marks a seat for 点炮. Each seat with scoreItems[0] above
            // zero then gets one 吃炮 row per marked seat.
            if (seats[i].scoreItems[6] == 1) {
                canvas.drawText( "点炮 x2", seats[i].detailLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
                // The 吃炮 rows go on other seats' cursors inside seat i's pass, so two seats with
                // scoreItems[6] equal to 1 give each winning seat two 吃炮 rows.
                for (byte st = 0; st < 4; st++) { 
                    if(seats[st].isWinner){
                        paint.setColor(Color.RED);
                    }else paint.setColor(Color.BLUE);
                    if (seats[st].scoreItems[0] > 0) {
                        canvas.drawText( "吃炮", seats[st].detailLeft, seats[st].lineTop, paint);
                        seats[st].lineTop += lineHeight;
                    }
                }
            }
        }
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        for(byte i = 0; i < 4; i++) { 
            if(seats[i].isWinner){
                paint.setColor(Color.RED);
            }else paint.setColor(Color.BLUE);
            // The excluded values 17, 18, 19 and 22 are the 杠开 forms of hand types 1, 2, 3 and 6,
            // and these show no 自摸 rows. Each other seat shows its scoreItems[1] times
            // scoreItems[11] times 100; for example, 2 and 5 give 1000.
            if (seats[i].scoreItems[10] > 0
                    && seats[i].scoreItems[0] != 17
                    && seats[i].scoreItems[0] != 18
                    && seats[i].scoreItems[0] != 19
                    && seats[i].scoreItems[0] != 22) {
                canvas.drawText( "自摸 x2", seats[i].detailLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
                for(byte st = 0; st < 4; st++) { 
                    if(seats[st].isWinner){
                        paint.setColor(Color.RED);
                    }else paint.setColor(Color.BLUE);
                    if (st != i) { 
                        // The 自摸 amount is read from each paying seat's own scoreItems, not from
                        // the 自摸 seat.
                        canvas.drawText( "自摸：" + 
                                seats[st].scoreItems[1]*seats[st].scoreItems[11]*100 + "金币", seats[st].detailLeft, seats[st].lineTop, paint);
                        seats[st].lineTop += lineHeight;
                    }
                }
            }
        }        
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
		for(byte st = 0; st < 4; st++) { 
			if(seats[st].isWinner){
                paint.setColor(Color.RED);
            }else paint.setColor(Color.BLUE);
			// The 胡牌得分 row is drawn for all four seats, each at its own cursor.
			s = "胡牌得分： " + seats[st].huScore + "金币";
			if (s.trim().compareTo("") != 0) {
				canvas.drawText(s, seats[st].detailLeft, seats[st].lineTop,paint);
				seats[st].lineTop += lineHeight;
			}
	        
		}
        // 写出个人杠信息
        for (byte i = 0; i < gangCount; i++) {
            Logger.log("printZhanJi-----gangNum = " + gangCount + " gangSeat.get( " + i + ") "+ gangSeats.get(i) + "dianSeat.get( " + i + ")" +dianSeats.get(i));
            Logger.log("printZhanJi-----gangValue.get( " + i + ")"+ gangValues.get(i)+" gangType.get("+i+")"+gangTypes.get(i));
        }
        maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        // Only entries of type 15 are drawn in this section, and none in compact mode; other types
        // are handled by the 点杠 and 暗杠 sections below.
        for(byte i = 0; i < gangCount; i++) { 
            // 回头杠
            if(((Byte)gangTypes.get(i)).byteValue()==15 && !compact) {
                // The low four bits and bits 4 to 7 of the gang value are passed as two separate
                // bytes to BitmapLoader.cardName; for example, a value of 0x23 passes 3 and 2.
                s = BitmapLoader.cardName(  
                        (byte) (((Short)gangValues.get(i)).shortValue()&0x000F),
                        (byte)((((Short)gangValues.get(i)).shortValue()&0x00F0)>>4));
                Logger.log("回头杠 s = " + s);
               // When the gang seat has isDealer, or only the discarding seat has it, the amount is
               // (scoreItems[11] times scoreItems[2] plus 1) times 300, both taken from the gang
               // seat. For example, 2 and 1 give 900. When neither seat is the dealer, the amount is
               // just scoreItems[11] times 300. The discarding seat always shows the same amount
               // negated.
               if(seats[((Byte)gangSeats.get(i)).byteValue()].isDealer ){
                	if(seats[((Byte)gangSeats.get(i)).byteValue()].isWinner){
                		paint.setColor(Color.RED);
                	}else paint.setColor(Color.BLUE);
                    // The gang seat gets the positive row and the discarding seat the negative
                    // row, each at that seat's own cursor and nameLeft.
                    canvas.drawText(s + "回头杠: "+ (seats[((Byte)gangSeats.get(i)).byteValue()].scoreItems[11]*seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[2]+1)*3*100+"金币", seats[((Byte)gangSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)gangSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)gangSeats.get(i)).byteValue()].lineTop += lineHeight;
                    
                    if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
                    	paint.setColor(Color.RED);
                    }else paint.setColor(Color.BLUE);
                    canvas.drawText( s + "回头杠：-" +   
                              (seats[((Byte)gangSeats.get(i)).byteValue()].scoreItems[11]*seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[2]+1)*3*100+"金币", seats[((Byte)dianSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)dianSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)dianSeats.get(i)).byteValue()].lineTop += lineHeight;
                }else  if(!seats[((Byte)gangSeats.get(i)).byteValue()].isDealer && !seats[((Byte)dianSeats.get(i)).byteValue()].isDealer){
                	if(seats[((Byte)gangSeats.get(i)).byteValue()].isWinner){
                		paint.setColor(Color.RED);
                	}else paint.setColor(Color.BLUE);
                    canvas.drawText(s + "回头杠: "+seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[11]*3*100+"金币", seats[((Byte)gangSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)gangSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)gangSeats.get(i)).byteValue()].lineTop += lineHeight;
                    if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
                    	paint.setColor(Color.RED);
                    }else paint.setColor(Color.BLUE);
                    canvas.drawText(s +"回头杠：-" + seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[11]*3*100+"金币", seats[((Byte)dianSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)dianSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)dianSeats.get(i)).byteValue()].lineTop += lineHeight;
                }
                else  if(!seats[((Byte)gangSeats.get(i)).byteValue()].isDealer && seats[((Byte)dianSeats.get(i)).byteValue()].isDealer){
                	if(seats[((Byte)gangSeats.get(i)).byteValue()].isWinner){
                		paint.setColor(Color.RED);
                	}else paint.setColor(Color.BLUE);
                    canvas.drawText(s + "回头杠: "+ (seats[((Byte)gangSeats.get(i)).byteValue()].scoreItems[11]*seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[2]+1)*3*100+"金币", seats[((Byte)gangSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)gangSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)gangSeats.get(i)).byteValue()].lineTop += lineHeight;
                    
                    if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
                    	paint.setColor(Color.RED);
                    }else paint.setColor(Color.BLUE);
                    canvas.drawText( s + "回头杠：-" +   
                              (seats[((Byte)gangSeats.get(i)).byteValue()].scoreItems[11]*seats[(((Byte)gangSeats.get(i)).byteValue())].scoreItems[2]+1)*3*100+"金币", seats[((Byte)dianSeats.get(i)).byteValue()].nameLeft,
                    		seats[((Byte)dianSeats.get(i)).byteValue()].lineTop, paint);
                    seats[((Byte)dianSeats.get(i)).byteValue()].lineTop += lineHeight;
                    Logger.log("printZhanJi-----------3-------------6");
                }
            }
        }		
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        for (byte i = 0; i < gangCount; i++) {
            // 点杠
            if(((Byte)gangTypes.get(i)).byteValue()==10  && !compact) {
            	if(seats[((Byte)gangSeats.get(i)).byteValue()].isWinner){
            		paint.setColor(Color.RED);
            	}else paint.setColor(Color.BLUE);
            	 s = BitmapLoader.cardName(  
                         (byte) (((Short)gangValues.get(i)).shortValue()&0x000F),
                         (byte)((((Short)gangValues.get(i)).shortValue()&0x00F0)>>4));
                 Logger.log("点杠 s = " + s);
            	// For 点杠 with the gang seat the dealer, the amount uses the discarding seat's
            	// scoreItems[2] with the gang seat's scoreItems[11]. When neither seat is the dealer,
            	// each side shows its own scoreItems[11] times 300. When only the discarder is the
            	// dealer, both sides use the gang seat's scoreItems[2] and scoreItems[11].
            	if(seats[((Byte)gangSeats.get(i)).byteValue()].isDealer){
            		  Logger.log("printZhanJi-----------8");
					// For example, a discarding seat scoreItems[2] of 2 and a gang seat
					// scoreItems[11] of 1 give (2 times 1 plus 1) times 300, which is 900, shown
					// positive for the gang seat and negative for the discarder.
					String stringg = s
							+ "杠"
							+ ((seats[((Byte) dianSeats.get(i)).byteValue()].scoreItems[2] * seats[(((Byte) gangSeats
									.get(i)).byteValue())].scoreItems[11] + 1) * 3 * 100) + "金币";
					if (stringg.trim().compareTo("") != 0) {
						
						canvas.drawText(stringg, seats[((Byte) gangSeats.get(i)).byteValue()].nameLeft, seats[((Byte) gangSeats.get(i)).byteValue()].lineTop,paint);
						seats[((Byte) gangSeats.get(i)).byteValue()].lineTop += lineHeight;
					}
                	
					if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
						paint.setColor(Color.RED);
					}else paint.setColor(Color.BLUE);
					String stringg2 = s
							+ "点杠-"
							+ ((seats[((Byte) dianSeats.get(i)).byteValue()].scoreItems[2] * seats[(((Byte) gangSeats
									.get(i)).byteValue())].scoreItems[11] + 1) * 3 * 100) + "金币";
					if (stringg2.trim().compareTo("") != 0) {
						canvas.drawText(stringg2, seats[((Byte) dianSeats.get(i)).byteValue()].nameLeft,
								seats[((Byte) dianSeats.get(i)).byteValue()].lineTop, paint);
						seats[((Byte) dianSeats.get(i)).byteValue()].lineTop += lineHeight;
					}
                }
                else if(!seats[((Byte)gangSeats.get(i)).byteValue()].isDealer){
                      if(!seats[((Byte)dianSeats.get(i)).byteValue()].isDealer){
                    	  Logger.log("printZhanJi-----------12");
  						// In this branch each side is priced from its own stake, so the two rows
  						// can show different amounts when the seats' scoreItems[11] differ.
  						String stringc = s
								+ "杠"
								+ (seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[11]) * 3 * 100
								+ "金币";
						if (stringc.trim().compareTo("") != 0) {
							canvas.drawText(stringc, seats[((Byte) gangSeats.get(i)).byteValue()].nameLeft,
									seats[((Byte) gangSeats.get(i)).byteValue()].lineTop, paint);
							seats[((Byte) gangSeats.get(i)).byteValue()].lineTop += lineHeight;
						}
						if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
							paint.setColor(Color.RED);
						}else paint.setColor(Color.BLUE);
						String stringc2 = s
								+ "点杠-"
								+ (seats[((Byte) dianSeats.get(i)).byteValue()].scoreItems[11]) * 3 * 100
								+ "金币";
						if (stringc2.trim().compareTo("") != 0) {
							canvas.drawText(stringc2, seats[((Byte) dianSeats.get(i)).byteValue()].nameLeft,
									seats[((Byte) dianSeats.get(i)).byteValue()].lineTop, paint);
							seats[((Byte) dianSeats.get(i)).byteValue()].lineTop += lineHeight;
						}                  
                    }
                    else{	
 					// Here both rows use the gang seat's values; for example, scoreItems[2] of 1
 					// and scoreItems[11] of 2 give (1 times 2 plus 1) times 300, which is 900.
 					String stringb = s
							+ "杠"
							+ (seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[2] * seats[((Byte) gangSeats
									.get(i)).byteValue()].scoreItems[11] + 1) * 3 * 100 + "金币";
					if (stringb.trim().compareTo("") != 0) {
						canvas.drawText(stringb, seats[((Byte) gangSeats.get(i)).byteValue()].nameLeft, seats[((Byte) gangSeats
								.get(i)).byteValue()].lineTop, paint);
						seats[((Byte) gangSeats.get(i)).byteValue()].lineTop += lineHeight;
					}
					if(seats[((Byte)dianSeats.get(i)).byteValue()].isWinner){
						paint.setColor(Color.RED);
					}else paint.setColor(Color.BLUE);
					String stringb3 = s
							+ "点杠-"
							+ (seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[2] * seats[((Byte) gangSeats
									.get(i)).byteValue()].scoreItems[11] + 1) * 3 * 100 + "金币";
					if (stringb3.trim().compareTo("") != 0) {
						canvas.drawText(stringb3, seats[((Byte) dianSeats.get(i)).byteValue()].nameLeft, seats[((Byte) dianSeats
								.get(i)).byteValue()].lineTop, paint);
						seats[((Byte) dianSeats.get(i)).byteValue()].lineTop += lineHeight;
					}
                	 Logger.log("printZhanJi-----------15");
                    }
                }
            }
        } 
	 		
        // 写出暗杠信息
        int gangfenNot =0;   
        // gangfenNot sums scoreItems[2] over the three seats other than each seat with isDealer.
        // With no dealer it stays 0, and if two seats are dealers both are counted.
        for(byte i = 0; i < 4; i ++) { 
        	// gangfenNot is computed once per frame before the 暗杠 loop, so every dealer 暗杠 entry
        	// uses the same total.
        	if(seats[i].isDealer){
        		for(byte st = 0; st < 4; st++) { 
        			if(st != i ){
        				gangfenNot += seats[st].scoreItems[2] ;
        			}
        		}
        	}
        }       
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        for (byte i = 0; i < gangCount; i++) {
            //  是暗杠，
            if(((Byte)gangTypes.get(i)).byteValue()==5   && !compact) {
            	if(seats[((Byte)gangSeats.get(i)).byteValue()].isWinner){
            		paint.setColor(Color.RED);
            	}else paint.setColor(Color.BLUE);
                s = BitmapLoader.cardName(  
                        (byte) (((Short)gangValues.get(i)).shortValue()&0x000F),
                        (byte)((((Short)gangValues.get(i)).shortValue()&0x00F0)>>4));
                Logger.log("printZhanJi-----暗杠------3 s = " + s );
                // A dealer 暗杠 seat shows scoreItems[11] times 2 times (gangfenNot plus 3) times 100;
                // for example, 1 and 2 give 1000. Every other seat shows its own scoreItems[11]
                // times 2 times (its own scoreItems[2] plus 1) times 100.
                if(seats[((Byte)gangSeats.get(i)).byteValue()].isDealer){
					String stringd = s
							+ "暗杠："
							+ seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[11] * 2
							* (gangfenNot + 3) * 100 + "金币";
					if (stringd.trim().compareTo("") != 0) {

						canvas.drawText(stringd, seats[((Byte) gangSeats.get(i)).byteValue()].detailLeft,
								seats[((Byte) gangSeats.get(i)).byteValue()].lineTop, paint);
						seats[((Byte) gangSeats.get(i)).byteValue()].lineTop += lineHeight;
					}                    
                    Logger.log("printZhanJi-----暗杠------4 s = " + s + " i = " +gangSeats.get(i));
  					// Each of the other three seats pays its own scoreItems[11] times 2 times (its
  					// own scoreItems[2] plus 1) times 100; for example, 1 and 0 give 200.
  					for (byte st = 0; st < 4; st++) {
						
						if(seats[st].isWinner){
		                	paint.setColor(Color.RED);
		                }else paint.setColor(Color.BLUE);
						if (st != ((Byte) gangSeats.get(i)).byteValue()) {
	                            String strige = s
								+ "暗杠: -"
								+ (seats[st].scoreItems[11] * 2 * (seats[st]
										.scoreItems[2] + 1) * 100) + "金币";
	                            Logger.log("printZhanJi-----暗杠------5 s = " + s +" st = " + st);
								if (strige.trim().compareTo("") != 0) {

									canvas.drawText(strige, seats[st].detailLeft, seats[st].lineTop, paint);
									seats[st].lineTop += lineHeight;
								}
		                	}
					}
  					
                }
                else if(!seats[((Byte)gangSeats.get(i)).byteValue()].isDealer){
					// A non-dealer 暗杠 seat shows (scoreItems[2] plus 1) times 200 plus scoreItems[11]
					// times 400; for example, 1 and 1 give 800.
					String stringwe = s
							+ "暗杠："
							+ ((seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[2] + 1) * 2 * 100
									+ seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[11] * 4 * 100)
							+ "金币";
                    Logger.log("printZhanJi-----暗杠------6 s = " + s + " i = " +gangSeats.get(i)+" str = "+stringwe);
					if (stringwe.trim().compareTo("") != 0) {

						canvas.drawText(stringwe, seats[((Byte) gangSeats.get(i)).byteValue()].detailLeft,
								seats[((Byte) gangSeats.get(i)).byteValue()].lineTop, paint);
						seats[((Byte) gangSeats.get(i)).byteValue()].lineTop += lineHeight;
					}
					// Starts empty so that a pass which matches neither branch, which only happens
					// for the gang seat itself, draws nothing and leaves that cursor alone.
					String streg = "";
					for (byte st = 0; st < 4; st++) {
						// streg is cleared on each pass, so the gang seat itself draws no row. A
						// non-dealer payer shows scoreItems[11] times 200, and a dealer payer
						// multiplies that by the gang seat's scoreItems[2] plus 1.
						streg = "";
	                	if(seats[st].isWinner){
		                	paint.setColor(Color.RED);
		                }else paint.setColor(Color.BLUE);
	                	if (st != ((Byte) gangSeats.get(i)).byteValue()&& !seats[st].isDealer) {
	                		streg = s + "暗杠："
											+ "-" + seats[st].scoreItems[11] * 2
											* 100 + "金币";
                    		 Logger.log("printZhanJi-----暗杠------7 s = " + s +" st = " + st);
	                	}else if (st != ((Byte) gangSeats.get(i)).byteValue()&& seats[st].isDealer) {
	                		streg = s + "暗杠："
											+ "-" + (seats[((Byte) gangSeats.get(i)).byteValue()].scoreItems[2] + 1)
											* (seats[st].scoreItems[11] * 2) * 100
											+ "金币";
	                		 Logger.log("printZhanJi-----暗杠------s = " + s +" st = " + st);
	                	}
	                	if (streg.trim().compareTo("") != 0) {
	
							canvas.drawText(streg, seats[st].detailLeft, seats[st].lineTop, paint);
							seats[st].lineTop += lineHeight;
						}
					}
                }                
            }
        }
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
         
        // 写出最终得分
        
        for (byte i = 0; i < 4; i++) { 
            // The 小计 block is drawn only when not compact, and it uses nameLeft like the gang
            // rows.
            if(!compact) {
                if (seats[i].isWinner){ 	
                    paint.setColor(Color.RED);
                    
                }else  paint.setColor(Color.BLUE);
                Logger.log("战绩：9");
                canvas.drawText("=============", seats[i].nameLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
                // For example, a totalScore of 3000 with a richMultiplier of 3 shows 1000, and
                // with a richMultiplier of 0 shows 3000.
                canvas.drawText("小计:" + seats[i].totalScore / (richMultiplier != 0 ? richMultiplier : 1) + "金币", seats[i].nameLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
                if(richMultiplier!=0){
	                // 封顶 appears only when richMultiplier is non-zero and the seat's score is
	                // non-zero.
	                if(seats[i].score!=0){
	                    canvas.drawText("封顶", seats[i].nameLeft, seats[i].lineTop, paint);
	                    seats[i].lineTop += lineHeight;
	                }
                }
                canvas.drawText("=============", seats[i].nameLeft, seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
                Logger.log("战绩：9——1");
            }
        }
		maxHeight = seats[0].lineTop;
		for (byte st = 1; st < 4; st++) {
			
			if(seats[st].lineTop>maxHeight){
				maxHeight =seats[st].lineTop;
			}
		}
		for (byte st = 0; st < 4; st++) {
			
			seats[st].lineTop = maxHeight;
		} 
        for (byte i = 0; i < 4; i++) {
        	   if (seats[i].isWinner){
               	paint.setColor(Color.RED);
               }else{
               	paint.setColor(Color.BLUE);
               }
            if(!compact){
                // Shows richMultiplier as stored, so 0 is printed as ×0.
                canvas.drawText("财富加倍    ×" + richMultiplier, seats[i].detailLeft,  seats[i].lineTop, paint);
                seats[i].lineTop += lineHeight;
            }
            // 总分 is drawn at the cursor with the undivided totalScore, while 最终分 goes to the fixed
            // finalScoreTop row and never moves the cursor.
            canvas.drawText("总分：" + seats[i].totalScore +"金币", seats[i].detailLeft,seats[i].lineTop, paint);
            seats[i].lineTop += lineHeight;
            // The final score is drawn at the fixed finalScoreTop row, not at the cursor, so it
            // lines up across columns whatever the section heights. A scoreItems[13] equal to 1
            // picks the 金币 unit; any other value picks 金条.
            if(seats[i].scoreItems[13]==1){
            	   canvas.drawText("最终分：" + seats[i].finalScore +"金币", seats[i].detailLeft,seats[i].finalScoreTop, paint);
            	    Logger.log("战绩：10");
            }else {
            	  canvas.drawText("最终分：" + seats[i].finalScore +"金条", seats[i].detailLeft, seats[i].finalScoreTop, paint);
            	  Logger.log("战绩：10");
            }
            			
        }
      }
      catch (Exception e){
          // The exception is logged and draw returns normally, so callers never see the failure.
          Logger.log("Exception in printZhanJi err:" + e.toString());
      }
    }// draw()
 
    
}// class ScoreSheet
