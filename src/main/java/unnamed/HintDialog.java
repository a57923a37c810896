/*
 * Shows a hint, taken from a string array resource, in a dialog with no title, a check box and a
 * button. The array's first item is the caption and its second the text. The check box turns hints
 * off through HintCheckListener, and the button closes the dialog through HintDismissListener.
 * With an array id of 0 no content is built, and the dialog closes itself once its window gains
 * focus.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class HintDialog extends Dialog
{
    /**
     * Zero means no hint array; onCreate then builds nothing and onWindowFocusChanged dismisses
     * the dialog.
     */
    private int hintArrayId = 0;

    public HintDialog(Context context, int HintArrayId)
    {
        super(context, R.style.KMSDialog);
        hintArrayId = HintArrayId;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        if (hintArrayId == 0) // nothing to show without a hint array
        return;
        
        Window window = getWindow();
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        setContentView(R.layout.hint_dialog);
        window.clearFlags(134217728);
        LinearLayout rback = (LinearLayout)findViewById(R.id.HintLayout);
        ViewGroup.LayoutParams layoutparams = rback.getLayoutParams();
        // Width is the shorter screen side minus 10 pixels, so it fits in either orientation; for
        // example, a 480 by 800 display gives 470.
        layoutparams.width = Math.min(display.getWidth(), display.getHeight()) - 10;
        rback.setLayoutParams(layoutparams);
        
        Resources resources = getContext().getResources();
        // The array needs at least two items; with fewer, the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String array[] = resources.getStringArray(hintArrayId);
        
        TextView htitle = (TextView)findViewById(R.id.HintCaption);
        htitle.setText((CharSequence) array[0]);
        
        TextView htext = (TextView)findViewById(R.id.HintText);
        htext.setText((CharSequence) array[1]);
        
        CheckBox checkBox = (CheckBox)findViewById(R.id.CheckBox01);
        checkBox.setOnCheckedChangeListener(new HintCheckListener(this));
        
        Button button = (Button)findViewById(R.id.Button01);
        button.setOnClickListener(new HintDismissListener(this));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            if (hintArrayId == 0) // a dialog without a hint array closes itself
            {
                this.dismiss();
            }
        }
    }
}
