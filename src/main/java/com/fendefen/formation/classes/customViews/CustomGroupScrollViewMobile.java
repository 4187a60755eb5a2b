/*
 * Caps the scroll view's measured height and width at values DimensionsHelper gives in dp,
 * converted to pixels for the display density.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.fendefen.formation.helpers.DimensionsHelper;

public class CustomGroupScrollViewMobile extends ScrollView {
    private Context context;

    public CustomGroupScrollViewMobile(Context context) {
        super(context);
        this.context = context;
    }

    public CustomGroupScrollViewMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int)DimensionsHelper.getThreeFifthsHeight(getContext());
        // The helper's height is truncated to whole dp before conversion. AT_MOST lets content be
        // shorter than the cap. The parent's own height spec is discarded entirely, so the view
        // can ask for more height than the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(getResources(), height), MeasureSpec.AT_MOST);

        int maxWidth = DimensionsHelper.getMaxPhoneWidth(getContext());
        // Width is also AT_MOST and ignores the parent's width spec.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(getResources(), maxWidth), MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dpToPx(Resources res, int dp) {
        // For example, 100 dp at density 2.0 gives 200 px; the cast drops fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
