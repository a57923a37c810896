package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

/** What the phone does for the app under Robolectric: binds its service and runs its start. */
public final class Phone {
    private Phone() {
    }

    /** The daemon service that initialize() binds, as the system would hand it over. */
    public static KMSDaemon bindDaemon() {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        KMSDaemon daemon = Robolectric.setupService(KMSDaemon.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KMSDaemon.class), daemon.onBind(null));
        return daemon;
    }

    /** Opens the launcher, which starts the protection, and waits until initialize() is done. */
    public static KMSEnterCodeActivity start() throws InterruptedException {
        bindDaemon();
        KMSEnterCodeActivity launcher = Robolectric.buildActivity(KMSEnterCodeActivity.class).setup().get();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        for (int i = 0; i < 200 && !app.isStarted(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("the application initialized", app.isStarted());
        return launcher;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 1280);
        Bitmap bitmap = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
