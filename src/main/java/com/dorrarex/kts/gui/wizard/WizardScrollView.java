/*
 * ScrollView that reports its vertical scroll offset to an optional ScrollObserver each time it
 * scrolls and after every layout pass.
 */
package com.dorrarex.kts.gui.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollObserver;

public class WizardScrollView extends ScrollView {
   private ScrollObserver mScrollObserver;

   public WizardScrollView(Context context) {
      super(context);
   }

   public WizardScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public WizardScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      super.onScrollChanged(left, top, oldLeft, oldTop);
      if (mScrollObserver != null) {
         mScrollObserver.onScrolled(top);
      }
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);

      // Reporting after layout also gives the observer the offset when no scroll event has
      // happened, such as on first display.
      if (mScrollObserver != null) {
         getScrollX();
         mScrollObserver.onScrolled(getScrollY());
      }
   }

   public void setScrollObserver(ScrollObserver observer) {
      mScrollObserver = observer;
   }
}
