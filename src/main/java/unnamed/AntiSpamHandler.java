/*
 * Decides for each incoming call or SMS whether to block it, allow it, or hand it to a listener,
 * using the anti-spam section of the settings. handleEvent leaves the event alone in several
 * cases: when DeviceFeatures.isRestricted() is false, when the mode setting is 0, for SMS of type
 * 2 or dated before a stored time, and for call-log type 2. Before matching, it rebuilds its
 * checkers and AntiSpamFilter from the current settings through refreshFilters. Blocking calls
 * execute(true) and then reportBlocked, allowing calls markDone, and the method returns the
 * event's final isDone state.
 */
package unnamed;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

public final class AntiSpamHandler
implements PriorityHandler {
    private EventListener listener;
    private AntiSpamFilter matcher;
    private ContactFlagChecker contactChecker;
    private NonNumericChecker numericChecker;

    /**
     * Setting the listener also refreshes the filters, so the matcher reflects the settings as
     * they are at this point.
     */
    public final void setListener(EventListener eventListener) {
        this.listener = eventListener;
        this.refreshFilters();
    }

    @Override
    public final synchronized boolean handleEvent(PhoneEvent phoneEvent) {
        boolean isDone = false;
        // Nothing is filtered and false is returned unless DeviceFeatures.isRestricted() reports
        // true.
        if (!DeviceFeatures.isRestricted()) return isDone;
        AntiSpamComponent antiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
        // Mode comes from value 2 of settings section 1. 0 turns filtering off. refreshFilters
        // passes the same number to AntiSpamFilter, where bit 1 selects list 1 and bit 2 selects
        // list 2.
        int mode = (Integer)antiSpamComponent.getValue(2);
        if (mode == 0) {
            return isDone;
        }
        if (phoneEvent instanceof SmsEvent) {
            SmsEvent smsEvent = (SmsEvent)phoneEvent;
            Long l = (Long)antiSpamComponent.getValue(3);
            // Type 2 SMS are skipped, and so are messages whose date is earlier than the time
            // stored as value 3.
            if (smsEvent.type == 2) return false;
            if (l > smsEvent.date) {
                return false;
            }
        }
        if (phoneEvent instanceof CallEvent && ((CallEvent)phoneEvent).callLogType == 2) {
            return false;
        }
        // Filters are rebuilt on every event, so settings changed since the last event apply
        // without calling setListener again.
        this.refreshFilters();
        switch (mode) {
            // Mode 1 blocks on a non-numeric sender, or on list-1 flags checked in the order 4
            // (number and text), 1 (number), 2 (text). An event matching none of these is left
            // untouched.
            case 1: {
                // nonNumericFlag is static. The numericChecker field only serves as an on/off
                // switch driven by setting 1.
                if (this.numericChecker != null && (NonNumericChecker.nonNumericFlag(phoneEvent) & 1) != 0) {
                    phoneEvent.execute(true);
                    AntiSpamHandler.reportBlocked(phoneEvent);
                    break;
                }
                if (this.matcher == null) break;
                int flags = this.matcher.matchFlags(phoneEvent);
                if ((flags & 4) != 0) {
                    phoneEvent.execute(true);
                    AntiSpamHandler.reportBlocked(phoneEvent);
                    break;
                }
                if ((flags & 1) != 0) {
                    phoneEvent.execute(true);
                    AntiSpamHandler.reportBlocked(phoneEvent);
                    break;
                }
                if ((flags & 2) == 0) break;
                phoneEvent.execute(true);
                AntiSpamHandler.reportBlocked(phoneEvent);
                break;
            }
            // Mode 2 allows known contacts and events matching list 2 (flags 32, 8, 16).
            // Everything else is blocked, as long as a matcher or contact checker exists.
            case 2: {
                if (this.contactChecker != null && (ContactFlagChecker.contactFlag(phoneEvent) & 8) != 0) {
                    phoneEvent.markDone();
                    break;
                }
                if (this.matcher != null) {
                    int flags = this.matcher.matchFlags(phoneEvent);
                    if ((flags & 32) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                    if ((flags & 8) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                    if ((flags & 16) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                }
                if (this.matcher == null && this.contactChecker == null) break;
                phoneEvent.execute(true);
                AntiSpamHandler.reportBlocked(phoneEvent);
                break;
            }
            // Mode 3 checks both lists in a fixed priority, and the first hit wins: 4 block, 32
            // allow, 1 block, 8 allow, non-numeric block, contact allow, 2 block, 16 allow. For
            // example, a sender matching a list-1 number rule and a list-2 number rule is blocked,
            // because bit 1 is tested before bit 8.
            case 3: {
                if (this.matcher != null) {
                    int flags = this.matcher.matchFlags(phoneEvent);
                    if ((flags & 4) != 0) {
                        phoneEvent.execute(true);
                        AntiSpamHandler.reportBlocked(phoneEvent);
                        break;
                    }
                    if ((flags & 32) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                    if ((flags & 1) != 0) {
                        phoneEvent.execute(true);
                        AntiSpamHandler.reportBlocked(phoneEvent);
                        break;
                    }
                    if ((flags & 8) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                    if (this.numericChecker != null && (NonNumericChecker.nonNumericFlag(phoneEvent) & 1) != 0) {
                        phoneEvent.execute(true);
                        AntiSpamHandler.reportBlocked(phoneEvent);
                        break;
                    }
                    if (this.contactChecker != null && (ContactFlagChecker.contactFlag(phoneEvent) & 8) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                    if ((flags & 2) != 0) {
                        phoneEvent.execute(true);
                        AntiSpamHandler.reportBlocked(phoneEvent);
                        break;
                    }
                    if ((flags & 16) != 0) {
                        phoneEvent.markDone();
                        break;
                    }
                }
                // When nothing matched in mode 3, the listener decides. A listener that was never
                // set means the event stays undecided.
                if (this.listener == null) break;
                this.listener.onEvent(phoneEvent);
                break;
            }
        }
        // The result reflects whatever execute or markDone did. Events untouched by every branch
        // report their existing state.
        isDone = phoneEvent.isDone();
        return isDone;
    }

    /**
     * Only calls with callType 3 and SMS of type 0 are reported, under report ids 57 and 56
     * respectively. Private numbers are logged with a localized label instead of the address.
     */
    private static void reportBlocked(PhoneEvent phoneEvent) {
        if (phoneEvent instanceof CallEvent) {
            if (((CallEvent)phoneEvent).callType != 3) return;
            if (DeviceInfo.isPrivateNumber(phoneEvent.address)) {
                Reports.add(57, KMSApplication.sAppContext.getString(R.string.str_reports_as_private_number));
                return;
            }
            Reports.add(57, phoneEvent.address);
            return;
        }
        if (!(phoneEvent instanceof SmsEvent)) return;
        if (((SmsEvent)phoneEvent).type != 0) return;
        Reports.add(56, phoneEvent.address);
    }

    /**
     * numericChecker follows setting 1. contactChecker is created only when setting 0 is on and
     * mode has bit 2. matcher is rebuilt with the current mode, or set to null when the mode is 0.
     */
    private void refreshFilters() {
        int mode;
        AntiSpamComponent antiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
        if ((Boolean)antiSpamComponent.getValue(1)) {
            if (this.numericChecker == null) {
                this.numericChecker = new NonNumericChecker();
            }
        } else {
            this.numericChecker = null;
        }
        if ((Boolean)antiSpamComponent.getValue(0)) {
            mode = (Integer)antiSpamComponent.getValue(2);
            if ((mode & 2) != 0 && this.contactChecker == null) {
                this.contactChecker = new ContactFlagChecker();
            }
        } else {
            this.contactChecker = null;
        }
        // A fresh AntiSpamFilter is built each time, so a changed mode takes effect on the next
        // event.
        if ((mode = ((Integer)antiSpamComponent.getValue(2))) != 0) {
            this.matcher = new AntiSpamFilter(mode);
            return;
        }
        this.matcher = null;
    }

    /**
     * Fixed priority 0.
     */
    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Builds the matcher lazily on first use. It can still return null when the mode setting is 0.
     */
    public final SpamFilter getMatcher() {
        if (this.matcher != null) return this.matcher;
        this.refreshFilters();
        return this.matcher;
    }
}
