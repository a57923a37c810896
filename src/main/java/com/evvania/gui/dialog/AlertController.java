/*
 * Builds an alert dialog inside a given Window from values stored beforehand. Callers set the
 * title, message, icon, custom view, list and button text or click messages first; installContent
 * then picks one of two layouts, inflates it and runs setupPanels, which fills the message,
 * buttons, title, custom view and list in that order and hides panels with nothing to show. The
 * view fields stay null until that setup runs, so setTitle, setMessage and setIcon change the
 * screen only after install. All three buttons share one click listener built from this
 * controller, and the static accessors expose the private buttons, messages, handler and dialog to
 * code outside the instance.
 */
package com.evvania.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.AlertButtonListener;
import unnamed.DeviceFeatures;
import unnamed.DialogHandler;

public final class AlertController {
    private ListAdapter listAdapter;
    private CharSequence message;
    private ListView listView;
    
    private View view;
    private boolean viewSpacingSpecified = false;
    private int viewSpacingLeft = 0;
    private int viewSpacingTop = 0;
    private int viewSpacingRight = 0;
    private int viewSpacingBottom = 0;

    private Button buttonPositive;
    private CharSequence buttonPositiveText;
    private Message buttonPositiveMessage;

    private Button buttonNegative;
    private CharSequence buttonNegativeText;
    private Message buttonNegativeMessage;
    
    private Button buttonNeutral;
    private CharSequence buttonNeutralText;
    private Message buttonNeutralMessage;
    
    private ScrollView scrollView;
    private TextView messageView;
    /**
     * Position of the list row to show as checked; -1 means none, and setupPanels acts on it only
     * when it is 0 or more.
     */
    private int checkedItem = -1;

    private final DialogInterface dialog;
    private final Window window;

    private CharSequence title;
    private View customTitleView;
    
    private ImageView iconView;
    /**
     * -1 means no icon was chosen and the default image is kept, 0 means hide the icon, and a
     * positive value is a drawable resource id.
     */
    private int iconId = -1;
    private Drawable iconDrawable;

    private TextView titleView;

    private Handler handler;
    
	private View.OnClickListener buttonHandler = new AlertButtonListener(this);

    /** The list view a dialog's items are shown in (see DialogParams). */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }
    }

    public static int setCheckedItem(AlertController ctrl, int value) {
        ctrl.checkedItem = value;
        return value;
    }
    public static Button getButtonPositive(AlertController ctrl) {
        return ctrl.buttonPositive;
    }

    public static ListAdapter setListAdapter(AlertController ctrl, ListAdapter value) {
        ctrl.listAdapter = value;
        return value;
    }
    public static ListView setListView(AlertController ctrl, ListView value) {
        ctrl.listView = value;
        return value;
    }
    public static Message getButtonPositiveMessage(AlertController ctrl) {
        return ctrl.buttonPositiveMessage;
    }
    public static Button getButtonNegative(AlertController ctrl) {
        return ctrl.buttonNegative;
    }
    public static Message getButtonNegativeMessage(AlertController ctrl) {
        return ctrl.buttonNegativeMessage;
    }
    public static Button getButtonNeutral(AlertController ctrl) {
        return ctrl.buttonNeutral;
    }
    public static Message getButtonNeutralMessage(AlertController ctrl) {
        return ctrl.buttonNeutralMessage;
    }
    public static DialogInterface getDialog(AlertController ctrl) {
        return ctrl.dialog;
    }
    public static Handler getHandler(AlertController ctrl) {
        return ctrl.handler;
    }

    public AlertController(DialogInterface di, Window window) {
        this.dialog = di;
        this.window = window;
        // Button clicks registered with a listener are wrapped in Messages obtained from this
        // handler (see setButton).
        this.handler = new DialogHandler(di);
    }

    /**
     * Searches depth-first, walking each group's children from last to first, and returns true as
     * soon as any view reports itself as a text editor; a plain view that is not an editor yields
     * false.
     */
    private static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) return true;
        else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int i = vg.getChildCount();
            while (i > 0) {
                View v = vg.getChildAt(--i);
                if (containsTextEditor(v)) return true;
            }
            return false;
        }
        else return false;
    }

	public final void installContent() {
        // Must come before setContentView, since the window rejects feature requests once content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if (view == null || !containsTextEditor(view)) {
            // With no custom view, or one without any text field, the window is marked as not
            // needing the input method, so the keyboard is not tied to this dialog.
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Both layouts are used with the same view ids, so setupPanels works the same on either.
        if (DeviceFeatures.isRestricted())
        	window.setContentView(R.layout.alert_dialog);
        else
        	window.setContentView(R.layout.alert_dialog_kts);
        window.clearFlags(134217728);
        setupPanels();
	}

	public final void setTitle(CharSequence title) {
        this.title = title;
        // titleView is set only when setupTitle found a non-empty title, so before install, or
        // when the dialog was built without a title, only the stored value changes.
        if (titleView != null) {
            titleView.setText(title);
        }
	}

	public final void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) messageView.setText(message);
	}
	
	public final void setView(View view) {
        this.view = view;
        // Clears any padding flag left by an earlier setViewWithPadding call, so the new view is
        // added without padding.
        viewSpacingSpecified = false;
	}

	public final void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.view = view;
        viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
	}

	/**
	 * Only stores text and message; the buttons are built from them when installContent runs, so
	 * calls after that do not reach the screen.
	 */
	public final void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        // A listener replaces any message passed in: the handler's message carries whichButton as
        // its what field and the listener as its object. With no listener the given msg is kept as
        // it is, and it may be null.
        if (listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            buttonPositiveText = text;
            buttonPositiveMessage = msg;
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            buttonNegativeText = text;
            buttonNegativeMessage = msg;
            break;
            
        case DialogInterface.BUTTON_NEUTRAL:
            buttonNeutralText = text;
            buttonNeutralMessage = msg;
            break;

        // Only the three DialogInterface button constants are accepted; any other value throws
        // before either field is changed.
        default:
            throw new IllegalArgumentException("Button does not exist");
        }
	}
	
	public final void setIcon(int iconId) {
		this.iconId = iconId;
		if (iconView != null) {
			// A negative id, such as the default -1, leaves the view unchanged.
			if (iconId > 0) iconView.setImageResource(this.iconId);
			else if (iconId == 0) iconView.setVisibility(View.GONE);
		}
	}

	public final boolean handleKeyDown(KeyEvent event) {
		// Returns false before installContent, while scrollView is still null; otherwise the
		// scroll view decides whether it used the key. handleKeyUp below works the same way.
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public final boolean handleKeyUp(KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	private void setupPanels() {
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
        // setupMessage must run first, because when there is no message it moves listView into
        // contentPanel in place of the scroll view.
        setupMessage(contentPanel);
        boolean hasButtons = setupButtons();
        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        boolean hasTitle = setupTitle(topPanel);
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // buttonPanel is hidden only when setupButtons found no button with text.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        if (view != null) {
            FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                        viewSpacingBottom);
            }
            // With a list present the custom panel's weight drops to 0, so it takes only the
            // height it needs and the list gets the rest.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        
        // if topPanel is visible, add a divider
        if (hasTitle && (message != null || (view != null))) {
            View divider = window.findViewById(R.id.titleDivider);
            divider.setVisibility(View.VISIBLE);
        }
        
        View whiteTitleDivider = window.findViewById(R.id.whiteTitleDivider);
        // whiteTitleDivider may be null, so it is checked; it is hidden whenever a custom view is
        // present or there is no title.
        if ((view != null || !hasTitle) && whiteTitleDivider != null) whiteTitleDivider.setVisibility(View.GONE);
        
        // Both a list view and an adapter are needed before the list is filled. For example,
        // checkedItem 2 marks row 2 as checked and scrolls so that it is shown.
        if(listView != null && listAdapter != null) {
        	contentPanel.setBackgroundColor(Color.WHITE);
        	if (whiteTitleDivider != null) whiteTitleDivider.setVisibility(View.GONE);
        	listView.setAdapter(listAdapter);
        	if (checkedItem >= 0) {
        		listView.setItemChecked(checkedItem, true);
        		listView.setSelection(checkedItem);
        	}
        }
	}
	
	/**
	 * Returns false only when there is no custom title view and the title text is null or empty;
	 * in that case the whole top panel is hidden.
	 */
	private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        if (customTitleView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, lp);
            // A custom title view takes the place of the built-in title and icon row.
            window.findViewById(R.id.title_template).setVisibility(View.GONE);
        } else {
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            iconView = (ImageView) window.findViewById(R.id.icon);
			if (hasTextTitle) {
	            titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);
                // The arrow image is the default; a positive iconId or a set drawable replaces it,
                // in that order of preference.
                iconView.setImageResource(R.drawable.ico_dialog_arrow_30);
                if (iconId > 0) iconView.setImageResource(iconId);
                else if (iconDrawable != null) iconView.setImageDrawable(iconDrawable);
                else if (iconId == 0) {
                    // When the icon is hidden, the title takes over the icon's padding, so the
                    // text keeps its indent.
                    titleView.setPadding(iconView.getPaddingLeft(),
                        iconView.getPaddingTop(),
                        iconView.getPaddingRight(),
                        iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // Hide the title template
                window.findViewById(R.id.title_template).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
	}
	
	private void setupMessage(LinearLayout contentPanel) {
        // The scroll view is made non-focusable; key events reach it only through handleKeyDown
        // and handleKeyUp.
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(R.id.message);
        // If the layout has no message view, the method returns early, so the list is not moved
        // into the content panel.
        if (messageView == null) return;
        if (message != null) messageView.setText(message);
        else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
            if(listView != null) {
	            // With no message, the list replaces the scroll view and takes a weight of 1.0
	            // with zero height, so it fills the space the other panels leave.
	            contentPanel.removeView(window.findViewById(R.id.scrollView));
	            
	            contentPanel.addView(listView, new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	            contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT, 0, 1.0f));
            } else {
            	// With neither a message nor a list the content panel is hidden.
            	contentPanel.setVisibility(View.GONE);
            }
        }
	}
	
	private boolean setupButtons() {
        // Each visible button sets one bit of whichButtons. For example, if only the negative
        // button has text the mask is 2 and that button is centered; if the positive and neutral
        // buttons have text the mask is 5 and nothing is centered.
        final int BIT_BUTTON_POSITIVE = 1;
        final int BIT_BUTTON_NEGATIVE = 2;
        final int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        buttonPositive = (Button) window.findViewById(R.id.button1);
        // The shared listener is attached even to buttons that end up hidden.
        buttonPositive.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(buttonPositiveText)) {
            buttonPositive.setVisibility(View.GONE);
        } else {
            buttonPositive.setText(buttonPositiveText);
            buttonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        buttonNegative = (Button) window.findViewById(R.id.button2);
        buttonNegative.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(buttonNegativeText)) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            buttonNegative.setText(buttonNegativeText);
            buttonNegative.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        buttonNeutral = (Button) window.findViewById(R.id.button3);
        buttonNeutral.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(buttonNeutralText)) {
            buttonNeutral.setVisibility(View.GONE);
        } else {
            buttonNeutral.setText(buttonNeutralText);
            buttonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        if (whichButtons == BIT_BUTTON_POSITIVE) {
		    centerButton(buttonPositive);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(buttonNegative);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerButton(buttonNeutral);
	    }
        // True when at least one button has text, which tells setupPanels whether to keep the
        // button panel.
        return whichButtons == 0 ? false : true;
	}
	
	// Center the button if it is the only button
	private void centerButton(Button button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
        // A weight of 0.5 together with the two spacers made visible below keeps the single button
        // narrower than the full width and centered.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
        final View leftSpacer = window.findViewById(R.id.leftSpacer);
        leftSpacer.setVisibility(View.VISIBLE);
        final View rightSpacer = window.findViewById(R.id.rightSpacer);
        rightSpacer.setVisibility(View.VISIBLE);
	}
}
