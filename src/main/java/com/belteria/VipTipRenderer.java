/*
 * Draws membership tip banners at four fixed screen spots and manages three-image sets for six
 * levels. The four static draw methods need no instance: each fills a half-transparent black
 * rounded box, then writes the text from getTipText for the given index in bold white type, and
 * logs and swallows any exception. An instance keeps the Resources from its constructor.
 * prepare(level) decodes that level's three drawables on first use and wraps them in a
 * BitmapFrames. release recycles every loaded bitmap and drops the Resources.
 */
package com.belteria;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyberix.sjzmj.R;
import com.util.BitmapLoader;
import com.util.Logger;

public final class VipTipRenderer {
    /**
     * Set once by the constructor, used by every decode in prepare, and set to null by release.
     */
    private Resources resources;

    /**
     * The box spans x 410 to 780 and y 50 to 85, so it is 370 by 35 with corner radii of 10. The
     * text baseline sits 27 below the box top and starts 10 right of its left edge. These are
     * fixed canvas units and are not scaled here. An index outside 1 to 6 gives an empty string,
     * so only the box is drawn.
     */
    public static void drawTopTip(Canvas canvas, short index) {
        try {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Alpha 128 of 255 makes the box about half transparent, so the scene behind it shows
            // through.
            paint.setARGB(128, 0, 0, 0);
            canvas.drawRoundRect(new RectF(410.0f, 50.0f, 780.0f, 85.0f), 10.0f, 10.0f, paint);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setFakeBoldText(true);
            paint.setTextSize(24.0f);
            paint.setColor(Color.WHITE);
            canvas.drawText(getTipText(index), 420.0f, 77.0f, paint);
            return;
        } catch (Exception e) {
            Logger.log("Exception err in drawVipTip2: " + e.toString());
            return;
        }
    }

    /**
     * Same layout as drawTopTip, moved down to y 500 to 535 with the baseline at 527; for example,
     * index 6 draws the sixth label inside that band.
     */
    public static void drawBottomTip(Canvas canvas, short index) {
        try {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setARGB(128, 0, 0, 0);
            canvas.drawRoundRect(new RectF(410.0f, 500.0f, 780.0f, 535.0f), 10.0f, 10.0f, paint);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setFakeBoldText(true);
            paint.setTextSize(24.0f);
            paint.setColor(Color.WHITE);
            canvas.drawText(getTipText(index), 420.0f, 527.0f, paint);
        } catch (Exception e) {
            Logger.log("Exception err in drawVipTip0: " + e.toString());
        }
    }

    /**
     * Same box size, shifted left: x 60 to 430 and y 170 to 205, with the text at (70, 197).
     */
    public static void drawLeftTip(Canvas canvas, short index) {
        try {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setARGB(128, 0, 0, 0);
            canvas.drawRoundRect(new RectF(60.0f, 170.0f, 430.0f, 205.0f), 10.0f, 10.0f, paint);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setFakeBoldText(true);
            paint.setTextSize(24.0f);
            paint.setColor(Color.WHITE);
            canvas.drawText(getTipText(index), 70.0f, 197.0f, paint);
        } catch (Exception e) {
            Logger.log("Exception err in drawVipTip1: " + e.toString());
        }
    }

    /**
     * Same box size on the right side: x 855 to 1225 and y 147 to 182, with the text at (865,
     * 174).
     */
    public static void drawRightTip(Canvas canvas, short index) {
        try {
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setARGB(128, 0, 0, 0);
            canvas.drawRoundRect(new RectF(855.0f, 147.0f, 1225.0f, 182.0f), 10.0f, 10.0f, paint);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setFakeBoldText(true);
            paint.setTextSize(24.0f);
            paint.setColor(Color.WHITE);
            canvas.drawText(getTipText(index), 865.0f, 174.0f, paint);
        } catch (Exception e) {
            Logger.log("Exception err in drawVipTip3: " + e.toString());
        }
    }

    /**
     * Maps indexes 1 to 6 to six fixed level labels whose stated percentage rises with the index,
     * from 10% for 1 up to 50% for 6. Zero, negative values and anything above 6 fall through
     * every branch and return the empty string.
     */
    private static String getTipText(short index) {
        String tipText = "";
        if (1 == index) {
            tipText = "初级会员(未赢牌有10%几率开奖)";
        } else if (2 == index) {
            tipText = "高级会员(未赢牌有15%几率开奖)";
        } else if (3 == index) {
            tipText = "白银会员(未赢牌有20%几率开奖)";
        } else if (4 == index) {
            tipText = "黄金会员(未赢牌有30%几率开奖)";
        } else if (5 == index) {
            tipText = "铂金会员(未赢牌有40%几率开奖)";
        } else if (6 == index) {
            tipText = "钻石会员(未赢牌有50%几率开奖)";
        }
        return tipText;
    }

    /**
     * Walks the six level arrays in order. Each slot holding a bitmap that is not yet recycled
     * gets recycled and nulled, so a second call finds nothing to do. Arrays that were never
     * prepared are null and are skipped. The arrays themselves and every BitmapFrames object stay
     * in place. Any exception is logged and ends the pass.
     */
    public final void release() {
        try {
            int i;
            if (this.resources != null) {
                this.resources = null;
            }
            if (this.level1Bitmaps != null) {
                // The arrays built by prepare have three slots, so the byte-cast counter runs 0,
                // 1, 2.
                for (int index = (byte) 0; index < this.level1Bitmaps.length; index = (byte) (index + 1)) {
                    // The || short-circuit keeps isRecycled from being called on an empty slot.
                    if (!(this.level1Bitmaps[index] == null || this.level1Bitmaps[index].isRecycled())) {
                        this.level1Bitmaps[index].recycle();
                        this.level1Bitmaps[index] = null;
                    }
                }
            }
            if (this.level2Bitmaps != null) {
                for (int index = (byte) 0; index < this.level2Bitmaps.length; index = (byte) (index + 1)) {
                    if (!(this.level2Bitmaps[index] == null || this.level2Bitmaps[index].isRecycled())) {
                        this.level2Bitmaps[index].recycle();
                        this.level2Bitmaps[index] = null;
                    }
                }
            }
            if (this.level3Bitmaps != null) {
                for (int index = (byte) 0; index < this.level3Bitmaps.length; index = (byte) (index + 1)) {
                    if (!(this.level3Bitmaps[index] == null || this.level3Bitmaps[index].isRecycled())) {
                        this.level3Bitmaps[index].recycle();
                        this.level3Bitmaps[index] = null;
                    }
                }
            }
            if (this.level4Bitmaps != null) {
                for (int index = (byte) 0; index < this.level4Bitmaps.length; index = (byte) (index + 1)) {
                    if (!(this.level4Bitmaps[index] == null || this.level4Bitmaps[index].isRecycled())) {
                        this.level4Bitmaps[index].recycle();
                        this.level4Bitmaps[index] = null;
                    }
                }
            }
            if (this.level5Bitmaps != null) {
                for (int index = (byte) 0; index < this.level5Bitmaps.length; index = (byte) (index + 1)) {
                    if (!(this.level5Bitmaps[index] == null || this.level5Bitmaps[index].isRecycled())) {
                        this.level5Bitmaps[index].recycle();
                        this.level5Bitmaps[index] = null;
                    }
                }
            }
            // Same pass as the loops above, written as a while loop; it returns once i reaches the
            // length, which is also the end of release.
            if (this.level6Bitmaps != null) {
                int next = (byte) 0;
                while (true) {
                    i = next;
                    if (i < this.level6Bitmaps.length) {
                        if (!(this.level6Bitmaps[i] == null || this.level6Bitmaps[i].isRecycled())) {
                            this.level6Bitmaps[i].recycle();
                            this.level6Bitmaps[i] = null;
                        }
                        next = (byte) (i + 1);
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in releaseVIPBitmap err:" + e.toString());
        }
    }

    /**
     * Loads one level on demand: values 1 to 6 pick a level, and any other value does nothing.
     * Bitmaps and frames have separate null checks, so repeating a call with the same level
     * decodes and builds nothing. A level whose bitmaps exist but whose frames do not gets only
     * its frames built. Levels load independently, so preparing 3 and then 5 keeps both in memory
     * until release.
     */
    public final void prepare(short level) {
        try {
            if (1 == level) {
                if (this.level1Bitmaps == null) {
                    this.level1Bitmaps = new Bitmap[3];
                    // Slot order follows the drawable names, so index 0 holds pic1 and index 2
                    // holds pic3.
                    this.level1Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip1_pic1);
                    this.level1Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip1_pic2);
                    this.level1Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip1_pic3);
                    Logger.log("vip等级1初始化");
                }
                if (this.level1Frames == null) {
                    // This is built after the block above so that it receives the filled array
                    // rather than null. frameIndex starts at -1 on each new object.
                    this.level1Frames = new BitmapFrames(this.level1Bitmaps);
                    this.level1Frames.frameIndex = -1;
                    Logger.log("vip等级1初始化2");
                }
            } else if (2 == level) {
                if (this.level2Bitmaps == null) {
                    this.level2Bitmaps = new Bitmap[3];
                    this.level2Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip2_pic1);
                    this.level2Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip2_pic2);
                    this.level2Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip2_pic3);
                    Logger.log("vip等级2初始化");
                }
                if (this.level2Frames == null) {
                    this.level2Frames = new BitmapFrames(this.level2Bitmaps);
                    this.level2Frames.frameIndex = -1;
                    Logger.log("vip等级2初始化2");
                }
            } else if (3 == level) {
                if (this.level3Bitmaps == null) {
                    this.level3Bitmaps = new Bitmap[3];
                    this.level3Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip3_pic1);
                    this.level3Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip3_pic2);
                    this.level3Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip3_pic3);
                    Logger.log("vip等级3初始化");
                }
                if (this.level3Frames == null) {
                    this.level3Frames = new BitmapFrames(this.level3Bitmaps);
                    this.level3Frames.frameIndex = -1;
                    Logger.log("vip等级3初始化2");
                }
            } else if (4 == level) {
                if (this.level4Bitmaps == null) {
                    this.level4Bitmaps = new Bitmap[3];
                    this.level4Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip4_pic1);
                    this.level4Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip4_pic2);
                    this.level4Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip4_pic3);
                    Logger.log("vip等级4初始化");
                }
                if (this.level4Frames == null) {
                    this.level4Frames = new BitmapFrames(this.level4Bitmaps);
                    this.level4Frames.frameIndex = -1;
                    Logger.log("vip等级4初始化2");
                }
            } else if (5 == level) {
                if (this.level5Bitmaps == null) {
                    this.level5Bitmaps = new Bitmap[3];
                    this.level5Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip5_pic1);
                    this.level5Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip5_pic2);
                    this.level5Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip5_pic3);
                    Logger.log("vip等级5初始化");
                }
                if (this.level5Frames == null) {
                    this.level5Frames = new BitmapFrames(this.level5Bitmaps);
                    this.level5Frames.frameIndex = -1;
                    Logger.log("vip等级5初始化2");
                }
            } else if (6 == level) {
                if (this.level6Bitmaps == null) {
                    this.level6Bitmaps = new Bitmap[3];
                    this.level6Bitmaps[0] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip6_pic1);
                    this.level6Bitmaps[1] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip6_pic2);
                    this.level6Bitmaps[2] = BitmapLoader.decodeBitmap(this.resources, R.drawable.vip6_pic3);
                    Logger.log("vip等级6初始化");
                }
                if (this.level6Frames == null) {
                    this.level6Frames = new BitmapFrames(this.level6Bitmaps);
                    this.level6Frames.frameIndex = -1;
                    Logger.log("vip等级6初始化2");
                }
            }
        } catch (Exception e) {
            Logger.log("Exception err in initvipBitmap : " + e.toString());
        }
    }

    /**
     * Each level has a pair of fields: a three-slot Bitmap array filled by prepare, and a
     * BitmapFrames built on it. Both stay null until prepare is called with that level number.
     */
    public BitmapFrames level1Frames;
    //vip等级1的帧动画

    public Bitmap[] level1Bitmaps;
    //vip等级1的图片

    public BitmapFrames level2Frames;
    //vip等级2的帧动画

    public Bitmap[] level2Bitmaps;
    //vip等级2的图片

    public BitmapFrames level3Frames;
    //vip等级3的帧动画

    public Bitmap[] level3Bitmaps;
    //vip等级3的图片

    public BitmapFrames level4Frames;
    //vip等级4的帧动画

    public Bitmap[] level4Bitmaps;
    //vip等级4的图片

    public BitmapFrames level5Frames;
    //vip等级5的帧动画

    public Bitmap[] level5Bitmaps;
    //vip等级5的图片

    public BitmapFrames level6Frames;
    //vip等级6的帧动画

    public Bitmap[] level6Bitmaps;
    //vip等级6的图片

    public long frameTimeA;
    public long frameTimeB;
    public long frameTimeC;
    public long frameTimeD;
    public boolean vip1Drawn;
    public boolean vip2Drawn;
    public boolean vip3Drawn;
    public boolean vip4Drawn;

    /**
     * Keeps the context's Resources for decoding in prepare. Nothing is loaded here.
     */
    public VipTipRenderer(Context context) {
        this.vip1Drawn = false;
        this.vip2Drawn = false;
        this.vip3Drawn = false;
        this.vip4Drawn = false;
        // Only the Resources object is kept, not the Context, and the context passed in must be
        // non-null.
        this.resources = context.getResources();
    }
}
