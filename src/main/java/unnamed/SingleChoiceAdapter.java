/*
 * Adapter for a single-choice dialog list whose rows carry a title, a subtitle and a radio button,
 * all drawn from the shared DialogParams. It keeps DialogParams.checkedItem as the selected
 * position. It also remembers the radio button currently drawn as checked, so a tap can uncheck
 * that button directly without rebinding the list. Taps on a row or on its button both land in
 * onClick, which updates the selection and reports the position to the params listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrarex.kts.R;

final class SingleChoiceAdapter
        extends BaseAdapter
        implements View.OnClickListener {


    /**
     * The checked row's radio button, or null once that row's view has been recycled for another
     * position.
     */
    private RadioButton selectedButton;
    private DialogParams controller;
    private DialogInterface dialog;


    public SingleChoiceAdapter(DialogParams controller,
                               DialogInterface dialog) {
        super();
        this.controller = controller;
        this.dialog = dialog;
    }

    public final int getCount() {
        // subtitles must be at least as long as items, since getView indexes both by position.
        return this.controller.items.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup group) {
        // Recycled views are rebound in full below, including their radio state and tags.
        if (view == null) {
            view = this.controller.inflater.inflate(R.layout.select_dialog_singlechoice_with_subtitle, null);
        }

        DialogParams params = this.controller;
        CharSequence item = params.items[position];
        TextView textView = (TextView) view.findViewById(R.id.mainText);
        textView.setText(item);

        DialogParams subtitleParams = this.controller;
        CharSequence subtitle = subtitleParams.subtitles[position];
        textView = (TextView) view.findViewById(R.id.subTitle);
        textView.setText(subtitle);

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton1);
        if (radioButton != null) {
            Integer valueOf = position;
            // onClick reads this position tag back as the chosen row.
            radioButton.setTag(valueOf);
            radioButton.setOnClickListener(this);

            DialogParams checkedParams = this.controller;
            int checkedItem = checkedParams.checkedItem;

            if (position == checkedItem) {
                radioButton.setChecked(true);
                // The button currently bound to the checked row is remembered.
                this.selectedButton = radioButton;
            } else {
                radioButton.setChecked(false);
                // A recycled button that held the selection now shows another row, so it must not
                // later be unchecked as the previous choice.
                if (this.selectedButton == radioButton) {
                    this.selectedButton = null;
                }
            }
        }

        view.setTag(position);
        view.setOnClickListener(this);

        return view;
    }

    public final void onClick(View view) {
        if (!(view instanceof RadioButton)) {
            // A tap on the row is redirected to its radio button; rows without one are ignored.
            view = (RadioButton) view.findViewById(R.id.radioButton1);
        }

        if (view != null) {
            // Tapping the button that is already selected skips this block, but the listener is
            // still told below.
            if (view != this.selectedButton) {
                Integer tag = (Integer) view.getTag();
                int checkedItem = tag.intValue();
                this.controller.checkedItem = checkedItem;

                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton1);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                    if (this.selectedButton != null) {
                        RadioButton previousButton = this.selectedButton;
                        // The earlier row is unchecked through its remembered button; if that view
                        // was recycled, getView has already set selectedButton to null.
                        previousButton.setChecked(false);
                    }
                    this.selectedButton = radioButton;
                }
            }

            DialogParams params = this.controller;
            if (params.listener != null) {
                DialogInterface dialog = this.dialog;
                Integer tagValue = (Integer) view.getTag();
                int getTagValue = tagValue.intValue();
                params.listener.onClick(dialog, getTagValue);
            }
        }
    }
}
