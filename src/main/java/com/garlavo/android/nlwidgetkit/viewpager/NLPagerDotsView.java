/*
 * Draws a row of equal circular page dots centred in the view, with the dot at currentPage painted
 * in the marked colours and the others in the unmarked ones. Colours, dot size and gap are read
 * from XML attributes once at construction; a pager then sets the page count and the current page,
 * and setCurrentPage redraws only when the index changes.
 */
package com.garlavo.android.nlwidgetkit.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garlavo.android.nlwidgetkit.R;

public class NLPagerDotsView extends View
{
    private Paint paint;
    private int totalPage;
    private int currentPage;

    /**
     * Colour 0 means not set: onDraw skips any fill or border whose colour is 0, so with no colour
     * attributes at all nothing is drawn.
     */
    private int colorMarked;
    private int colorUnmarked;
    private int borderColorMarked;
    private int borderColorUnmarked;
    /**
     * Pixel values used when the dotSize and dotSpaceHorizontal attributes are absent.
     */
    private int dotSize = 10;
    private int dotSpace = 12;

    public NLPagerDotsView(Context context)
    {
        super(context);
        readAttributes(null);
    }

    public NLPagerDotsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs)
    {
        // One anti-aliased Paint serves every circle; onDraw sets its style and colour before each
        // draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null)
        {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NLPagerDotsView);
            if (ta.hasValue(R.styleable.NLPagerDotsView_colorMarked))
            {
                colorMarked = ta.getColor(R.styleable.NLPagerDotsView_colorMarked, 0);
            }
            if (ta.hasValue(R.styleable.NLPagerDotsView_borderColorMarked))
            {
                borderColorMarked = ta.getColor(R.styleable.NLPagerDotsView_borderColorMarked, 0);
            }
            if (ta.hasValue(R.styleable.NLPagerDotsView_colorUnmarked))
            {
                colorUnmarked = ta.getColor(R.styleable.NLPagerDotsView_colorUnmarked, 0);
            }
            if (ta.hasValue(R.styleable.NLPagerDotsView_borderColorUnmarked))
            {
                borderColorUnmarked = ta.getColor(R.styleable.NLPagerDotsView_borderColorUnmarked, 0);
            }
            if (ta.hasValue(R.styleable.NLPagerDotsView_dotSize))
            {
                dotSize = ta.getDimensionPixelSize(R.styleable.NLPagerDotsView_dotSize, 10);
            }
            if (ta.hasValue(R.styleable.NLPagerDotsView_dotSpaceHorizontal))
            {
                dotSpace = ta.getDimensionPixelSize(R.styleable.NLPagerDotsView_dotSpaceHorizontal, 12);
            }
            ta.recycle();
        }
    }

    public void setTotalPage(int nPageNum)
    {
        totalPage = nPageNum;
        // Keeps currentPage inside the new range: shrinking from 5 pages to 3 while on page 4
        // moves it to 2, and a count of 0 makes it -1 so no dot is marked.
        if (currentPage >= totalPage)
        {
            currentPage = totalPage - 1;
        }
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int nPageIndex)
    {
        // Out-of-range indices are ignored, so the page count must be set before the current page.
        if (nPageIndex < 0 || nPageIndex >= (totalPage))
            return;
        if (currentPage != nPageIndex)
        {
            currentPage = nPageIndex;
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float strokeWidth = 1.0f;
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        // Example: width 200, dotSize 10, dotSpace 12 and 3 pages give total 54 and left 73, so
        // dots start at x 73, 95 and 117; a row wider than the view gives a negative left and is
        // clipped at both ends.
        int total = dotSize * totalPage + dotSpace * (totalPage - 1);
        int left = (rect.width() - total) / 2;
        int top = (rect.height() - dotSize) / 2;
        for (int i = 0; i < totalPage; i++)
        {
            Rect dotRect = new Rect();
            dotRect.left = left;
            dotRect.top = top;
            dotRect.right = left + dotSize;
            dotRect.bottom = top + dotSize;

            // Integer division: dotSize 11 gives radius 5 and a centre offset of 5, not 5.5.
            float cx = left + dotSize / 2, cy = top + dotSize / 2, radius = dotSize / 2;
            if (i == currentPage)
            {
                if (borderColorMarked != 0)
                {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(borderColorMarked);
                    paint.setStrokeWidth(strokeWidth);
                    // The 1 px stroke is centred on radius + 0.5, so it covers radius to radius +
                    // 1 and rings the fill without overlapping it.
                    canvas.drawCircle(cx, cy, radius + strokeWidth / 2, paint);
                }

                if (colorMarked != 0)
                {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(colorMarked);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
            }
            else
            {
                if (borderColorUnmarked != 0)
                {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(borderColorUnmarked);
                    paint.setStrokeWidth(strokeWidth);
                    canvas.drawCircle(cx, cy, radius + strokeWidth / 2, paint);
                }

                if (colorUnmarked != 0)
                {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(colorUnmarked);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
            }

            left += (dotSize + dotSpace);
        }
    }
}
