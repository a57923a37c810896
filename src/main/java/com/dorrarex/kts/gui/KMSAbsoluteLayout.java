package com.dorrarex.kts.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child at the position its KMSAbsoluteLayout$LayoutParams give (layout_x and
 * layout_y in layouts), offset by the padding. It is as large as the farthest child reaches.
 */
public class KMSAbsoluteLayout extends ViewGroup
{
    public KMSAbsoluteLayout(Context context)
    {
        super(context);
    }

    public KMSAbsoluteLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KMSAbsoluteLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxWidth = 0;
        int maxHeight = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, count = getChildCount(); i < count; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                KMSAbsoluteLayout$LayoutParams lp = (KMSAbsoluteLayout$LayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, lp.positionX + child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, lp.positionY + child.getMeasuredHeight());
            }
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        for (int i = 0, count = getChildCount(); i < count; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                KMSAbsoluteLayout$LayoutParams lp = (KMSAbsoluteLayout$LayoutParams) child.getLayoutParams();
                int childLeft = getPaddingLeft() + lp.positionX;
                int childTop = getPaddingTop() + lp.positionY;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new KMSAbsoluteLayout$LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new KMSAbsoluteLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new KMSAbsoluteLayout$LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof KMSAbsoluteLayout$LayoutParams;
    }
}
