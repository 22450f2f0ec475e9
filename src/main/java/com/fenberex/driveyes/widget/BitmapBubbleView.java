/*
 * Draws floating bitmap bubbles that move and fade until they vanish. drawBitmapBubbleList picks
 * one of fifty drawables at random, decodes it at 100 by 100 in RGB_565 and adds a BitmapBubble
 * bounded by the view size. Each onDraw then advances every bubble's alpha and position, drops and
 * recycles the ones that have passed their vanish point or faded out, and invalidates again while
 * any remain. The size comes from onSizeChanged, so bubbles can only be added after layout.
 */
package com.fenberex.driveyes.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.common.BitmapBubble;
import com.fenberex.driveyes.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

@SuppressLint("DrawAllocation")
public class BitmapBubbleView extends View {

    private Paint paint;
    private LinearGradient lg;
    private List<BitmapBubble> list;
    /**
     * Set from onSizeChanged; both stay 0 until the first layout, which makes drawBitmapBubbleList
     * do nothing.
     */
    private int maxX, maxY;
    private static final ImageSize imageSize;
    /**
     * Shared by all instances and only used to pick a drawable index.
     */
    private static Random random ;

    private static final int[] crapBitmapIds = new int[]{
            R.drawable.crap1, R.drawable.crap2, R.drawable.crap3, R.drawable.crap4, R.drawable.crap5, R.drawable.crap6, R.drawable.crap7, R.drawable.crap8,
            R.drawable.crap9, R.drawable.crap10, R.drawable.crap11, R.drawable.crap12, R.drawable.crap13, R.drawable.crap14, R.drawable.crap15, R.drawable.crap16,
            R.drawable.crap17, R.drawable.crap18, R.drawable.crap19, R.drawable.crap20, R.drawable.crap21, R.drawable.crap22, R.drawable.crap23, R.drawable.crap24,
            R.drawable.crap25, R.drawable.crap26, R.drawable.crap27, R.drawable.crap28, R.drawable.crap29, R.drawable.crap30, R.drawable.crap31, R.drawable.crap32,
            R.drawable.crap33, R.drawable.crap34, R.drawable.crap35, R.drawable.crap36, R.drawable.crap37, R.drawable.crap38, R.drawable.crap39, R.drawable.crap40,
            R.drawable.crap41, R.drawable.crap42, R.drawable.crap43, R.drawable.crap44, R.drawable.crap45, R.drawable.crap46, R.drawable.crap47, R.drawable.crap48,
            R.drawable.crap49, R.drawable.crap50
    };

    static
    {
        imageSize = new ImageSize(100, 100);
        random = new Random();
    }

    public BitmapBubbleView(Context context) {
        super(context);
        initView();
    }

    public BitmapBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BitmapBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        paint = new Paint();
        list = new ArrayList<BitmapBubble>();
        // The gradient shader is fixed on one Paint that every bubble reuses, with the alpha
        // overwritten for each bubble.
        lg = new LinearGradient(0, 0, 100, 100, Color.RED, Color.BLUE, Shader.TileMode.MIRROR);
        paint.setShader(lg);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        maxX = getWidth();
        maxY = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitmapBubble bitmapBubble;
        // A ListIterator allows removing the current bubble inside the loop without a
        // ConcurrentModificationException.
        for(ListIterator<BitmapBubble> listIterator = list.listIterator(); listIterator.hasNext(); ) {
            bitmapBubble = listIterator.next();

            // The incrementAndGet calls advance the bubble before it is drawn, so each frame moves
            // every bubble one step, and a bubble is still drawn on the frame it is removed.
            paint.setAlpha(bitmapBubble.incrementAndGetAlpha());
            canvas.drawBitmap(bitmapBubble.getBitmap(), bitmapBubble.incrementAndGetX(), bitmapBubble.incrementAndGetY(), paint);

            // 超出消失范围或完全透明时移除
            if(bitmapBubble.getX() > bitmapBubble.getVanishX() || bitmapBubble.getY() < bitmapBubble.getVanishY()
                    || bitmapBubble.getAlpha() <= 0)
            {
                listIterator.remove();
                // Recycled only after leaving the list, so its bitmap is not drawn again.
                bitmapBubble.recycle();
            }
        }

        // Each redraw schedules the next until the list empties, which is what drives the
        // animation.
        if(!list.isEmpty())
            invalidate();
    }

    public List<BitmapBubble> getList() {
        return list;
    }

    public void setList(List<BitmapBubble> list) {
        this.list = list;
    }

    public void drawBitmapBubbleList(){
        if(maxX > 0 && maxY > 0){
            // random.nextInt(50) gives an index from 0 to 49, covering every entry of
            // crapBitmapIds.
            final int crapId = crapBitmapIds[random.nextInt(crapBitmapIds.length)];
            Bitmap bitmap = BitmapUtils.decodeResource(getContext(),
                    crapId, imageSize, Bitmap.Config.RGB_565);

            list.add(new BitmapBubble(bitmap, maxX, maxY));
            invalidate();
        }
    }

    public void clear(){
        // The null check matters because setList can replace the list with null.
        if(list != null){
            list.clear();
            invalidate();
        }
    }
}
