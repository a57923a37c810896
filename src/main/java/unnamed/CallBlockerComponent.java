/*
 * Toggleable component registered under the name "CallBlocker". Enabling or disabling it switches
 * the CallBlockerActivity component on or off. It also exposes one shared composite matcher, which
 * stays empty and matches nothing until onInit adds a wildcard matcher.
 */
package unnamed;

import android.content.Context;

import com.evvania.call.CallBlockerActivity;

public class CallBlockerComponent extends ComponentToggle implements CallBlockerFilterProvider {

    private static final Class activityClass = CallBlockerActivity.class;
    private final CompositeSpamMatcher matcher = new CompositeSpamMatcher();

    public CallBlockerComponent() {
        super("CallBlocker");
    }

    @Override
    public final void onInit(Context context) {
        super.onInit(context);
        onEnable(context);
        // Each onInit call appends another WildcardSpamMatcher to the same composite.
        matcher.addMatcher(new WildcardSpamMatcher());
    }

    @Override
    public final void onEnable(Context context) {
        setComponentEnabled(context, activityClass, true);
    }

    @Override
    public final void onDisable(Context context) {
        setComponentEnabled(context, activityClass, false);
    }

    @Override
    public final SpamMatcher getMatcher() {
        return matcher;
    }
}
