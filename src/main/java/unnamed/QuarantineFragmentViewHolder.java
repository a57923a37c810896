/*
 * Holds one quarantine row's position and its four text views; the constructor ignores the
 * fragment it is given and sets no field.
 */
package unnamed;

import android.widget.TextView;

final class QuarantineFragmentViewHolder
{
    public int position;
    public TextView detailText;
    public TextView mainText;
    public TextView statusText;
    public TextView subTitle;

    QuarantineFragmentViewHolder(QuarantineFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private QuarantineFragmentViewHolder(QuarantineFragment fragment, byte unused)
    {
    }
}
