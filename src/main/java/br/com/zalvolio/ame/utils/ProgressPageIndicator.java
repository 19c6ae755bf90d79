/*
 * Draws a row of circles, one per page of the attached ViewPager, centred in the view and redrawn
 * when the selected page changes. The dot size and spacing come from the view's own height.
 */
package br.com.zalvolio.ame.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import br.com.zalvolio.ame.R;

/**
 * One dot per page of a ViewPager; the current page's dot is filled with the accent colour.
 */
public class ProgressPageIndicator extends View {

    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another page listener and none is ever removed, so it should be called once
     * per pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height, and the centres are four radii apart. Example:
        // height 20, width 200 and 3 pages give radius 5, step 20 and a first x of (200 - 40) / 2
        // = 80, so the dots sit at 80, 100 and 120.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            // The colour is chosen per dot each pass, so only the pager's current page is drawn
            // orange.
            paint.setColor(getResources().getColor(current ? R.color.orange : R.color.gray));
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
