package unnamed;

import android.widget.TextView;

/**
 * Caches one row's text views and position. The fragment argument is not stored.
 */
final class ViewHolder2
{
    public int position;
    public TextView detailText;
    public TextView mainText;
    public TextView statusText;
    public TextView subTitle;

    ViewHolder2(QuarantineFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private ViewHolder2(QuarantineFragment fragment, byte unused)
    {
    }
}
