package com.evvania.antispam;

import java.io.Serializable;

import unnamed.HashCombiner;

/**
 * One black- or white-list entry: for which events it counts (mCellEventTypes: 1 calls, 2 SMS)
 * and which of its masks apply (mCellValidFields: 1 number mask, 2 text mask). The number mask
 * "-2" stands for private numbers.
 */
public class AntiSpamItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mItemType;
    public int mCellEventTypes;
    public int mCellValidFields;
    public String mPhoneNumberMask;
    public String mTextMask;

    public AntiSpamItem(int itemType) {
        mItemType = itemType;
    }

    /** Converts an entry imported from the free edition. */
    public AntiSpamItem(com.evvania.free.antispam.AntiSpamItem item) {
        mItemType = item.mItemType;
        mCellEventTypes = item.mCellEventTypes;
        mCellValidFields = item.mCellValidFields;
        mPhoneNumberMask = item.mPhoneNumberMask;
        mTextMask = item.mTextMask;
    }

    /**
     * Two entries are the same when they share an event type and have the same masks (number
     * exactly, text ignoring case).
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AntiSpamItem)) {
            return false;
        }
        AntiSpamItem item = (AntiSpamItem) other;
        if ((mCellEventTypes & item.mCellEventTypes) == 0 || mCellValidFields != item.mCellValidFields) {
            return false;
        }
        if ((mCellValidFields & 1) != 0 && !String.valueOf(mPhoneNumberMask).equals(String.valueOf(item.mPhoneNumberMask))) {
            return false;
        }
        return (mCellValidFields & 2) == 0 || String.valueOf(mTextMask).equalsIgnoreCase(String.valueOf(item.mTextMask));
    }

    @Override
    public int hashCode() {
        int hash = mCellValidFields;
        if ((mCellValidFields & 1) != 0 && mPhoneNumberMask != null) {
            hash = HashCombiner.combine(hash, mPhoneNumberMask.hashCode());
        }
        if ((mCellValidFields & 2) != 0 && mTextMask != null) {
            hash = HashCombiner.combine(hash, mTextMask.toLowerCase().hashCode());
        }
        return hash;
    }
}
