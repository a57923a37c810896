/*
 * Builds MainWindow on restricted devices and MainScreenPresenter everywhere else.
 */
package unnamed;

import com.evvania.gui.KMSBaseActivity;

public final class MainWindowFactory
{
    public static BaseScreen create(KMSBaseActivity activity)
    {
        return DeviceFeatures.isRestricted() ? new MainWindow(activity) : new MainScreenPresenter(activity);
    }
}
