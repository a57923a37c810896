package com.dorrarex.kts.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.AbsoluteLayoutStyleable;

public class KMSAbsoluteLayout$LayoutParams extends ViewGroup.LayoutParams
{
  public int positionX;
  public int positionY;
  
  public KMSAbsoluteLayout$LayoutParams(int width, int height, int x, int y)
  {
    super(width, height);
    this.positionX = x;
    this.positionY = y;
  }
  
  public KMSAbsoluteLayout$LayoutParams(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray array = context.obtainStyledAttributes(attrs, AbsoluteLayoutStyleable.KMSAbsoluteLayout_Layout);
    // Missing attributes default to 0 pixels. Index 0 holds x and index 1 holds y.
    this.positionX = array.getDimensionPixelOffset(0, 0);
    this.positionY = array.getDimensionPixelOffset(1, 0);
    // The array must not be read after it is recycled.
    array.recycle();
  }
  
  public KMSAbsoluteLayout$LayoutParams(ViewGroup.LayoutParams source)
  {
    // Copied params keep the position at its default of 0.
    super(source);
  }
}
