package com.dorrarex.kts.gui;

import com.google.android.apps.analytics.easytracking.TrackedFragmentActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.Readyable;

public class KMSBaseFragmentActivity extends TrackedFragmentActivity
  implements Readyable
{
  @Override
  public boolean isReady()
  {
    return true;
  }
  
  @Override
  protected void onPause()
  {
    // The count is decremented only when ready. That is always true here, unless a subclass
    // overrides isReady.
    if (isReady())
      ((KMSApplication)getApplication()).decrementActivityCount();
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    // When access is refused the activity finishes, but super.onResume still runs.
    if (((KMSApplication)getApplication()).checkActivityAccess(this, this))
      finish();
    super.onResume();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Because this runs after the layout is set, every layout given by id clears this window flag.
    getWindow().clearFlags(134217728);
  }
}
