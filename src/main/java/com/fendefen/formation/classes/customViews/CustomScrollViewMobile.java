/*
 * Measures a scroll view at a fixed pixel width and a bounded height, both derived from
 * DimensionsHelper values given in dp.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.fendefen.formation.helpers.DimensionsHelper;

public class CustomScrollViewMobile extends ScrollView {
    private Context context;

    public CustomScrollViewMobile(Context context) {
        super(context);
        this.context = context;
    }

    public CustomScrollViewMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height = (int)DimensionsHelper.getThreeFifthsHeight(getContext());
        int heightPx = dpToPx(getResources(), height);
        // Uses the smaller of the parent's offered size and the helper's cap: a parent size of
        // 1200 px with a 900 px cap gives AT_MOST 900. The parent's mode is dropped, so an
        // UNSPECIFIED spec with size 0 yields a cap of 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, heightPx), MeasureSpec.AT_MOST);

        int maxWidth = DimensionsHelper.getMaxPhoneWidth(getContext());
        // EXACTLY forces this width whatever the content or the parent's width spec.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(getResources(), maxWidth), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
