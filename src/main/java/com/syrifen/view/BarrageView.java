/*
 * TextView that paints one scrolling barrage entry itself in onDraw instead of showing TextView
 * text. applyItem reads a BarrageItem and sends it to a simple or a rich setup. The avatar comes
 * from a bundled drawable or is loaded through ImageLoader listeners. Then initPaints or
 * resetLayout builds the paints, measures totalWidth and starts a single BarrageAnimator. moveLeft
 * shifts x by speed, isOffScreen reports when the entry has passed the left edge, and
 * onSizeChanged puts x at the right edge and baseY in the entry's row. Detaching recycles the
 * bitmaps, and visibility changes pause or resume the animator.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DensityUtil;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends TextView {
    private static final int MSGCOLOR = -1;
    private static final int NAMECOLOR = -93986;
    private static final int NICKNAMECOLOR = -1301645;
    private static final int PROMPTNICKNAMECOLOR = -394231;
    private static final int SHADOWCOLOR = -939524096;
    private static final int SYSTEM_BG_COLOR = -16777216;
    private static final int SYSTEM_BG_COLOR2 = -476825;
    private static final int TINY_BLUE_BG_COLOR = -12434878;
    /**
     * type values: 0 draws drawSimpleLayout and 2 draws drawRichLayout; type 3 also uses the
     * simple layout, with a bundled avatar and style 3.
     */
    private static final int VIEW_TYPE_RICH = 2;
    private static final int VIEW_TYPE_SIMPLE = 0;
    /**
     * Base gap in px, multiplied by 2, 4, 6 or 24 in the layout math.
     */
    private static final int smallSpace = 5;
    Bitmap avatar;
    /**
     * initPaints sets this to the same object as avatar, and drawRichLayout draws it.
     */
    private Bitmap avatarCopy;

    private int avatarHeight;
    private int avatarWidth;

    private Paint bgPaint;
    private Paint accentPaint;
    /**
     * Comes from item.width through applyItem. The value 3 selects SYSTEM_BG_COLOR2 for the
     * background, and for rich entries it also gives larger text, row 0 and a slower speed.
     */
    int style;
    /**
     * Pixels moved per moveLeft call. It starts at 6 and is replaced by 1.5dp or 2dp when the
     * paints are built.
     */
    private float speed = 6.0f;
    private BarrageAnimator ticker;
    private int totalWidth;
    private int viewWidth;
    private int viewHeight;
    /**
     * Left edge of the entry in px. onSizeChanged sets it to viewWidth, and moveLeft only lowers
     * it.
     */
    private int x;
    private int baseY;
    private String content;
    Bitmap icon;
    boolean started;
    private int textSize;
    private int type;
    private String nickname;
    private Paint nameTextPaint;
    private Paint messagePaint;
    private Paint titlePaint;
    private Paint highlightPaint;
    /**
     * Row 0 to 2, taken from BarrageItem.position; onSizeChanged multiplies it by the row height
     * to get baseY.
     */
    private int row;
    ActionNotifier listener;
    /**
     * Rich text pieces: setRichContent fills six entries, and drawRichLayout reads indexes 0 to 5
     * in the order 0, 3, 4, 1, 5, 2.
     */
    private List<String> segments;
    boolean running;
    /**
     * 25dp in px. Bundled avatars are scaled to padding by padding, and baseY never falls below
     * row3Max minus padding.
     */
    int padding;
    public BarrageView(Context context) {
        super(context);
        // 30 is used until onSizeChanged sets textSize to 12sp, and baseY starts at the same
        // value.
        this.textSize = 30;
        this.baseY = textSize;
        this.running = true;
        this.type = VIEW_TYPE_SIMPLE;
        this.content = "";
        this.started = false;
        this.segments = new ArrayList<String>();
        padding = DensityUtil.dpToPx(getContext(), 25);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = 30;
        this.baseY = textSize;
        this.running = true;
        this.type = VIEW_TYPE_SIMPLE;
        this.content = "";
        this.started = false;
        this.segments = new ArrayList<String>();
        padding = DensityUtil.dpToPx(getContext(), 25);
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: a 120x80 bitmap scaled to
     * 75x75 uses sx 0.625 and sy 0.9375, with filtering on.
     */
    Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float sx = (float) width / bWidth;
        float sy = (float) height / bHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
    }

    private void drawSimpleLayout(Canvas canvas) {
        // The pill starts at the avatar's horizontal center and ends textSize past the text width.
        // For example, x 100, avatar 75x50, totalWidth 290, textSize 36 and baseY 40 give the rect
        // 137.5..501 by 39..95, which is then drawn with radius 36.
        RectF rect = new RectF(x + avatarWidth / 2, baseY + avatarHeight - textSize - 15, x + avatarWidth + totalWidth + textSize, baseY + avatarHeight + 5);
        canvas.drawRoundRect(rect, textSize, textSize, bgPaint);
        // After recycleBitmaps the avatar is skipped, so a draw after detach does not touch a
        // recycled bitmap.
        if (!avatar.isRecycled())
            canvas.drawBitmap(avatar, x, baseY, nameTextPaint);

        // The message sits on the lower baseline (baseY+avatarHeight-10) and the nickname on the
        // upper one (baseY+avatarHeight-textSize-30); with the numbers above these are 80 and 24.
        canvas.drawText(content, x + avatarWidth + smallSpace * 2, baseY + avatarHeight - smallSpace * 2, messagePaint);
        canvas.drawText(nickname, x + avatarWidth + smallSpace * 2, baseY + avatarHeight - textSize - smallSpace * 6, titlePaint);
    }

    void loadHead(String url) {
        // A bundled round avatar is made first, so there is something to draw before the network
        // image arrives.
        if (avatar == null) {
            Bitmap avatarBd = BitmapFactory.decodeResource(getResources(), R.drawable.user_adv);
            Bitmap avatarCopy = makeCircle(avatarBd);
            //根据头像大小缩放
            avatar = scaleBitmap(avatarCopy, padding, padding);
        }

        // The id becomes IMAGE_BASE_URL + id + ".png" before it is handed to ImageLoader with a
        // BarrageBackgroundListener.
        url = ApiUrls.IMAGE_BASE_URL + url + ".png";
        ImageLoader.getInstance().loadImage(url, new BarrageBackgroundListener(this));
    }


    private void drawRichLayout(Canvas canvas) {
        // Same pill as the simple layout. This layout needs six segments and needs avatarCopy and
        // icon, which initPaints sets.
        RectF rect = new RectF(x + avatarWidth / 2, baseY + avatarHeight - textSize - 15, avatarWidth + x + totalWidth + textSize, baseY + avatarHeight + 5);
        canvas.drawRoundRect(rect, textSize, textSize, bgPaint);
        canvas.drawText(nickname, x + avatarWidth + smallSpace * 2, baseY + avatarHeight - textSize - smallSpace * 6, titlePaint);

        if (!avatarCopy.isRecycled())
            canvas.drawBitmap(avatarCopy, x, baseY + smallSpace, nameTextPaint);

        // pos is the running x of the text run. Each piece is drawn at pos, and pos then moves
        // right by that piece's measured width in its own paint.
        int pos = x + avatarWidth + smallSpace * 2;
        canvas.drawText(segments.get(0), pos, baseY + avatarHeight - smallSpace * 2, messagePaint);
        pos = (int) (messagePaint.measureText(segments.get(0)) + pos);
        // If icon has been recycled it is skipped and pos does not move, so the following text
        // closes up.
        if (!icon.isRecycled()) {
            canvas.drawBitmap(icon, pos + smallSpace * 2, baseY + avatarHeight - smallSpace * 2 - textSize - smallSpace, nameTextPaint);
            pos += icon.getWidth() + smallSpace * 4;
        }
        canvas.drawText(segments.get(3), pos, baseY + avatarHeight - smallSpace * 2, messagePaint);
        pos = (int) (messagePaint.measureText(segments.get(3)) + pos);

        canvas.drawText(segments.get(4), pos, baseY + avatarHeight - smallSpace * 2, accentPaint);
        pos = (int) (accentPaint.measureText(segments.get(4)) + pos);

        canvas.drawText(segments.get(1), pos, baseY + avatarHeight - smallSpace * 2, messagePaint);
        pos = (int) (messagePaint.measureText(segments.get(1)) + pos);

        canvas.drawText(segments.get(5), pos, baseY + avatarHeight - smallSpace * 2, highlightPaint);
        pos = (int) (highlightPaint.measureText(segments.get(5)) + pos);

        canvas.drawText(segments.get(2), pos, baseY + avatarHeight - smallSpace * 2, messagePaint);
    }

    final void initPaints() {
        // A blank 10x10 icon keeps the width math and the rich drawing working when no icon has
        // been set.
        if (icon == null)
            icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        nameTextPaint = new Paint();
        nameTextPaint.setTextSize(textSize);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(SYSTEM_BG_COLOR);
        nameTextPaint.setAntiAlias(true);

        messagePaint = new Paint();
        messagePaint.setTextSize(textSize);
        messagePaint.setColor(MSGCOLOR);
        messagePaint.setAntiAlias(true);
        messagePaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        titlePaint = new Paint();
        titlePaint.setColor(NAMECOLOR);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(textSize + 3);
        titlePaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        // Requires avatar to be set already, since its size is read here; nickname must also be
        // non-null for measureText below.
        avatarWidth = avatar.getWidth();
        avatarHeight = avatar.getHeight();
        avatarCopy = avatar;

        //背景
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        if (style == 3) {
            bgPaint.setColor(SYSTEM_BG_COLOR2);
        } else {
            bgPaint.setColor(SYSTEM_BG_COLOR);
            // Alpha 78 of 255 makes the default pill mostly see-through, while style 3 keeps the
            // opaque SYSTEM_BG_COLOR2.
            bgPaint.setAlpha(78);
        }

        //前缀内容
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setTextSize(textSize + DensityUtil.spToPx(getResources(), 3));
        accentPaint.setColor(NICKNAMECOLOR);
        accentPaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        //高亮内容
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(textSize + DensityUtil.spToPx(getResources(), 3));
        highlightPaint.setColor(PROMPTNICKNAMECOLOR);
        highlightPaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        // Example: avatarWidth 75, segment widths summing to 200 and a 10 px icon give
        // 75+200+10+30 = 315. A nickname measuring 340 raises totalWidth to 340.
        totalWidth = avatarWidth + measureSegments() + icon.getWidth() + smallSpace * 6;
        if (totalWidth < nameTextPaint.measureText(nickname))
            totalWidth = (int) nameTextPaint.measureText(nickname);

        // 系统播报速度放缓
        if (type == VIEW_TYPE_RICH && style == 3) {
            // Rich style-3 entries move 1.5dp per step and all others move 2dp.
            speed = DensityUtil.dpToPx(getContext(), 1.5f);
        } else {
            speed = DensityUtil.dpToPx(getContext(), 2);
        }

        startAnimation();
    }

    final void moveLeft() {
        // Compound assignment casts back to int, so the fraction is cut toward zero. With speed
        // 4.5, x goes from 100 to 95, and from -10 to -14.
        x -= speed;
    }

    final boolean isOffScreen() {
        // The entry counts as gone only 120 px past its full width; for totalWidth 315 that is at
        // x <= -435.
        return x <= -totalWidth - smallSpace * 24;
    }

    private int measureSegments() {
        int width = 0;
        for (String line : segments) {
            // Widths come from nameTextPaint at the current textSize, not from the paints that
            // draw the pieces.
            width += (int) nameTextPaint.measureText(line);
        }
        return width;
    }

    private void recycleBitmaps() {
        // initPaints makes avatarCopy the same bitmap as avatar, so the isRecycled checks stop a
        // second recycle of it.
        if (avatar != null && !avatar.isRecycled()) {
            Log.e("recycledBitmap", "headbitmap1 recycledBitmap");
            avatar.recycle();
        }
        if (avatarCopy != null && !avatarCopy.isRecycled()) {
            Log.e("recycledBitmap", "headbitmap1 recycledBitmap");
            avatarCopy.recycle();
        }
        if (icon != null && !icon.isRecycled()) {
            Log.e("recycledBitmap", "iconBitmap recycledBitmap");
            icon.recycle();
        }
    }

    // 用代码生成圆角图片
    public Bitmap makeCircle(Bitmap bm) {
        // Draws a rounded rect with radius half the width, then uses SRC_IN to keep the bitmap's
        // pixels only inside that shape. A square bitmap becomes a circle; a wider one gets
        // rounded ends.
        Bitmap output = Bitmap.createBitmap(bm.getWidth(),
                bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        final RectF rectF = new RectF(rect);
        // The width is halved in integer math before widening to float, so a width of 101 gives
        // radius 50.
        final float roundPx = bm.getWidth() / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(TINY_BLUE_BG_COLOR);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the shape drawn above is opaque, and leaves
        // the rest transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);
        return output;
    }

    /**
     * Simple-layout setup. Unlike initPaints it does not set avatarCopy or icon, it paints names
     * with MSGCOLOR, and it always uses 2dp speed.
     */
    protected void resetLayout() {
        if (avatar == null) {
            Bitmap avatarBd = BitmapFactory.decodeResource(getResources(), R.drawable.user_adv);
            Bitmap avatarCopy = makeCircle(avatarBd);
            avatar = scaleBitmap(avatarCopy, padding, padding);
        }

        nameTextPaint = new Paint();
        nameTextPaint.setTextSize(textSize);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setColor(MSGCOLOR);
        nameTextPaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setColor(NAMECOLOR);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(textSize + 3);
        titlePaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        messagePaint = new Paint();
        messagePaint.setTextSize(textSize);
        messagePaint.setAntiAlias(true);
        messagePaint.setColor(MSGCOLOR);
        messagePaint.setShadowLayer(1.0f, 2.0f, 2.0f, SHADOWCOLOR);

        avatarWidth = avatar.getWidth();
        avatarHeight = avatar.getHeight();

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        if (style == 3) {
            bgPaint.setColor(SYSTEM_BG_COLOR2);
        } else {
            bgPaint.setColor(SYSTEM_BG_COLOR);
            bgPaint.setAlpha(78);
        }

        bgPaint.setAntiAlias(true);

        // totalWidth is the wider of content and nickname as measured by nameTextPaint; for
        // content 240 and nickname 120 it is 240.
        totalWidth = (int) (nameTextPaint.measureText(content) < nameTextPaint
                .measureText(nickname) ? nameTextPaint.measureText(nickname)
                : nameTextPaint.measureText(content));
        speed = DensityUtil.dpToPx(getContext(), 2);
        startAnimation();
    }

    public void applyItem(BarrageItem item) {
        // item.height picks the path: 0 keeps type as it is, 3 sets type to 3, and any other value
        // goes to the rich setup. item.width becomes style, item.content is passed as the url and
        // item.imageUrl as the text.
        row = item.position;
        if (item.height == VIEW_TYPE_SIMPLE)
            setContentWithType(item.sender, item.content, item.imageUrl, item.width);
        else if (item.height == 3) {
            type = item.height;
            setContentWithType(item.sender, item.content, item.imageUrl, item.width);
        } else
            setRichContentWithType(item.sender, item.content, item.extra, item.imageUrl,
                    item.subExtra, item.tag, item.width);
    }

    public void setListener(ActionNotifier listener) {
        this.listener = listener;
    }

    public void setContent(String nickname, String url, String content) {
        this.nickname = nickname;
        this.content = content;
        // Type 3 uses the bundled system_bg as a round avatar and forces style 3, then builds the
        // layout right away. Other types wait for BarrageAvatarListener to receive the loaded
        // image.
        if (type == 3) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.system_bg);
            avatar = scaleBitmap(makeCircle(bm), padding, padding);
            style = 3;
            if (avatar != null)
                resetLayout();
        } else
            ImageLoader.getInstance().loadImage(LiveHelper.getFullUrl(url), new BarrageAvatarListener(this));
    }

    public void setContentWithType(String nickname, String url, String content, int style) {
        this.style = style;
        setContent(nickname, url, content);
    }

    public void setRichContent(String nickname, String url, String p1, String p2, String p3, String p4) {
        // segments becomes ["", "", "", p2, p3, p4], and p1 goes only to BarrageSpanListener along
        // with the avatar load.
        type = 2;
        this.nickname = nickname;
        segments.add("");
        segments.add("");
        segments.add("");
        segments.add(p2);
        segments.add(p3);
        segments.add(p4);
        ImageLoader.getInstance().loadImage(LiveHelper.getFullUrl(url), new BarrageSpanListener(this, p1));
    }

    public void setRichContentWithType(String nickname, String url, String content, String p1, String p2, String p3, int style) {
        this.style = style;
        // The arguments shift by one: content is passed on as p1, so this method's p1, p2 and p3
        // end up at segments 3, 4 and 5.
        setRichContent(nickname, url, content, p1, p2, p3);
    }

    public void startAnimation() {
        // Only the first call creates and starts a BarrageAnimator, so repeated layout setups
        // share one animator; started then lets onDraw paint.
        if (ticker == null) {
            this.ticker = new BarrageAnimator(this);
            this.ticker.start();
            started = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.e("BarrageView", "onDetachedFromWindow");
        // Clears running and recycles all three bitmaps; the draw methods check isRecycled before
        // they draw them.
        running = false;
        recycleBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until startAnimation has run nothing is drawn, and super.onDraw is never called, so the
        // TextView's own text is not drawn either.
        if (started) {
            if (type == VIEW_TYPE_SIMPLE || type == 3)
                drawSimpleLayout(canvas);
            else
                drawRichLayout(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        // Every resize restarts the entry at the right edge.
        x = viewWidth;
        // The paints read textSize only when they are built, so this new value does not resize
        // paints that already exist.
        textSize = DensityUtil.spToPx(getContext(), 12);

        int row3Max;
        if (type == VIEW_TYPE_RICH && style == 3) {
            // The compound assignment truncates: 36 * 1.8 = 64.8 gives 64.
            textSize *= 1.8;
            row3Max = textSize * 2 + 30;
            row = 0;
        } else {
            row3Max = textSize * 2 + 30;
        }
        // The view is split into three rows, and each row is at least row3Max tall.
        int sizePerRow = viewHeight / 3;

        if (sizePerRow < row3Max)
            sizePerRow = row3Max;

        int tempHeight;
        if (sizePerRow < row3Max)
            tempHeight = (row3Max - sizePerRow) / 2;
        else
            tempHeight = (sizePerRow - row3Max) / 2 + sizePerRow * row;

        baseY = tempHeight;
        // Floor: with row3Max 102 and padding 75, baseY is never below 27.
        if (baseY < row3Max - padding)
            baseY = row3Max - padding;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.ticker != null) {
            // Only GONE pauses the animator; INVISIBLE and VISIBLE both resume it.
            if (View.GONE == visibility)
                this.ticker.pause();
            else
                this.ticker.resume();
        }
    }
}
