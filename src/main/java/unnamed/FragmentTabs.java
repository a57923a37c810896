/*
 * Abstract contract for a tab host: find a tab's fragment by index or by tag, get a transaction,
 * switch from one tab to another, and report whether switching is allowed.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class FragmentTabs {
    public abstract Fragment getFragment(int i);

    public abstract Fragment findFragment(String s);

    public abstract FragmentTransaction getFragmentManager();

    public abstract void switchTab(int i, int j);

    public abstract boolean canSwitch();
}
