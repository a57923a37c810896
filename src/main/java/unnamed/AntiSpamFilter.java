package unnamed;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.ContactsBlocker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class AntiSpamFilter
implements SpamFilter {
    private int mode;

    public AntiSpamFilter(int n) {
        this.mode = n;
    }

    private int matchEvents(PhoneEvent phoneEvent, int listType, int numberFlag, int textFlag, int bothFlag) {
        Enumeration enumeration = AntiSpamStorage.instance().getIterator(listType);
        int result = 0;
        while (enumeration.hasMoreElements()) {
            AntiSpamItem antiSpamItem = (AntiSpamItem)enumeration.nextElement();
            if ((antiSpamItem.mCellEventTypes & 2) != 0 && phoneEvent instanceof SmsEvent) {
                SmsEvent smsEvent = (SmsEvent)phoneEvent;
                int itemFlags;
                if ((antiSpamItem.mCellValidFields & 1) != 0 && (antiSpamItem.mCellValidFields & 2) != 0) {
                    if (this.matchPattern(antiSpamItem.mPhoneNumberMask, smsEvent.address)
                            && smsEvent.body.toLowerCase().indexOf(antiSpamItem.mTextMask.toLowerCase()) >= 0) {
                        itemFlags = 0 | bothFlag;
                    } else {
                        itemFlags = 0;
                    }
                } else if ((antiSpamItem.mCellValidFields & 1) != 0 && (antiSpamItem.mCellValidFields & 2) == 0) {
                    if (this.matchPattern(antiSpamItem.mPhoneNumberMask, smsEvent.address)) {
                        itemFlags = 0 | numberFlag;
                    } else {
                        itemFlags = 0;
                    }
                } else if ((antiSpamItem.mCellValidFields & 2) != 0 && (antiSpamItem.mCellValidFields & 1) == 0
                        && smsEvent.body.toLowerCase().indexOf(antiSpamItem.mTextMask.toLowerCase()) >= 0) {
                    itemFlags = 0 | textFlag;
                } else {
                    itemFlags = 0;
                }
                result |= itemFlags;
                continue;
            }
            if ((antiSpamItem.mCellEventTypes & 1) != 0 && phoneEvent instanceof CallEvent) {
                CallEvent callEvent = (CallEvent)phoneEvent;
                if ((antiSpamItem.mCellValidFields & 1) != 0 && this.matchPattern(antiSpamItem.mPhoneNumberMask, callEvent.address)) {
                    result |= numberFlag;
                }
            }
        }
        return result;
    }

    public final int matchFlags(PhoneEvent phoneEvent) {
        int n = 0;
        if ((this.mode & 1) != 0) {
            n = this.matchEvents(phoneEvent, 1, 1, 2, 4) | 0;
        }
        return (this.mode & 2) != 0 ? n | this.matchEvents(phoneEvent, 2, 8, 16, 32) : n;
    }

    private boolean matchPattern(String pattern, String number) {
        boolean matched = false;
        if (pattern != null && number != null) {
            if (!this.hasWildcards(pattern)) {
                // Without wildcards only the last seven characters are compared
                matched = pattern.length() > 7 ? number.endsWith(pattern.substring(pattern.length() - 7)) : number.endsWith(pattern);
            } else {
                // '*' matches any run of characters, '?' matches a single one
                String text = number + '\u0000';
                String mask = pattern + '\u0000';
                int length = mask.length();
                boolean[] next = new boolean[length + 1];
                boolean[] current = new boolean[length + 1];
                current[0] = true;
                int n = 0;
                while (n < text.length()) {
                    char c = text.charAt(n);
                    next = new boolean[length + 1];
                    for (int i = 0; i < length; i++) {
                        char c2 = mask.charAt(i);
                        if (current[i] && c2 == '*') {
                            current[i + 1] = true;
                        }
                        if (current[i] && c2 == c) {
                            next[i + 1] = true;
                        }
                        if (current[i] && c2 == '?') {
                            next[i + 1] = true;
                        }
                        if (current[i] && c2 == '*') {
                            next[i] = true;
                        }
                        if (current[i] && c2 == '*') {
                            next[i + 1] = true;
                        }
                    }
                    ++n;
                    current = next;
                }
                matched = next[length];
            }
        }
        return matched;
    }

    @Override
    public final boolean isNumberBlocked(String number) {
        Enumeration enumeration = AntiSpamStorage.instance().getIterator(1);
        while (enumeration.hasMoreElements()) {
            AntiSpamItem antiSpamItem = (AntiSpamItem)enumeration.nextElement();
            if (ContactsBlocker.isCallBlockingItem(antiSpamItem) && this.matchPattern(antiSpamItem.mPhoneNumberMask, number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasWildcards(String number) {
        return number != null && (number.indexOf(63) >= 0 || number.indexOf(42) >= 0);
    }

    @Override
    public final List getBlockedNumbers() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Enumeration enumeration = AntiSpamStorage.instance().getIterator(1);
        while (enumeration.hasMoreElements()) {
            AntiSpamItem antiSpamItem = (AntiSpamItem)enumeration.nextElement();
            if (!ContactsBlocker.isCallBlockingItem(antiSpamItem) || this.hasWildcards(antiSpamItem.mPhoneNumberMask)) continue;
            arrayList.add(antiSpamItem.mPhoneNumberMask);
        }
        return arrayList;
    }

    @Override
    public final boolean hasWildcardEntries() {
        Enumeration enumeration = AntiSpamStorage.instance().getIterator(1);
        while (enumeration.hasMoreElements()) {
            AntiSpamItem antiSpamItem = (AntiSpamItem)enumeration.nextElement();
            if (ContactsBlocker.isCallBlockingItem(antiSpamItem) && this.hasWildcards(antiSpamItem.mPhoneNumberMask)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean matchesAnyPattern(String number) {
        Enumeration enumeration = AntiSpamStorage.instance().getIterator(1);
        while (enumeration.hasMoreElements()) {
            AntiSpamItem antiSpamItem = (AntiSpamItem)enumeration.nextElement();
            if (this.matchPattern(antiSpamItem.mPhoneNumberMask, number)) {
                return true;
            }
        }
        return false;
    }
}
