/*
 * Holds one black- or white-list rule that matches calls and/or SMS by phone number and/or message
 * text. Bit flags choose which event types and which mask fields apply. Two items are equal when
 * they share at least one event type, flag the same fields and agree on every flagged mask, with
 * the text compared case-insensitively. hashCode mixes only the flags and the flagged masks, so
 * equal items hash alike.
 */
package com.evvania.free.antispam;

import java.io.Serializable;

import unnamed.HashCombiner;

public class AntiSpamItem implements Serializable{
    private static final long serialVersionUID = 1;
    public static final int BLACK_ITEM = 1;
    public static final int WHITE_ITEM = 2;
    
    public static final int PHONE_NUMBER_MASK = 1;
    public static final int TEXT_MASK = 2;
    
    
    public static final int VOICE = 1;
    public static final int SMS =  2;
    
    public int mItemType;
    public int mCellEventTypes; // voice, sms
    public int mCellValidFields; // phone_number, text
    public String mPhoneNumberMask;
    public String mTextMask;
	
    public static final int MAX_TEXT_LENGTH = 140;
    
    public AntiSpamItem() {
    
    }
    
    public AntiSpamItem(int inItemType) {
        mItemType = inItemType;
    }
    
    /**
     * Copies each field; the mask strings are shared with the source, which cannot leak changes
     * because String is immutable.
     */
    public AntiSpamItem(AntiSpamItem item) {
        mItemType = item.mItemType;
        mCellEventTypes = item.mCellEventTypes;
        mCellValidFields = item.mCellValidFields;
        mPhoneNumberMask = item.mPhoneNumberMask;
        mTextMask = item.mTextMask;
    }
    
    public boolean equals(Object inItem) {
        boolean rcEquals = false;
        
        
        do {
            if (   null == inItem 
                || !(inItem instanceof AntiSpamItem)) {
                break;
            }
            
            AntiSpamItem antiSpamItem = (AntiSpamItem) inItem;
            if (antiSpamItem == this) {
                rcEquals = true;
                break;
            }
            
            // Event types only need to overlap, not match: VOICE|SMS (3) against SMS (2) gives 3 &
            // 2 = 2, so the comparison goes on. The field flags, by contrast, must be identical.
            if (   0 == (mCellEventTypes & antiSpamItem.mCellEventTypes) 
                || mCellValidFields != antiSpamItem.mCellValidFields) { 
                break;
            }
            
            // Gathers one bit for each flagged mask that agrees. It equals mCellValidFields only
            // when every flagged mask matched. With no flags set, 0 == 0, so any two items with
            // overlapping event types are equal.
            int validFields = 0;
            if (   0 != (mCellValidFields & PHONE_NUMBER_MASK)
                && mPhoneNumberMask.equals(antiSpamItem.mPhoneNumberMask)) {
                
                validFields |= PHONE_NUMBER_MASK;
            } 
            
            if (   0 != (mCellValidFields & TEXT_MASK)
                && mTextMask.equalsIgnoreCase(antiSpamItem.mTextMask)) {
                
                validFields |= TEXT_MASK;
            }
            
            
            if (validFields == mCellValidFields) {
                rcEquals = true;
                break;
            }
            
        } while (false);
           
        return rcEquals;
    }
    
    /**
     * mCellEventTypes is left out because equals only requires overlap, so equal items may differ
     * in it.
     */
    @Override
    public int hashCode() {
        int result = 23;
        
            result = HashCombiner.combine(result, mCellValidFields);
            // A mask is hashed only when its flag is set, matching what equals compares.
            if (0 != (mCellValidFields & PHONE_NUMBER_MASK)) {
                result = HashCombiner.combine(result, mPhoneNumberMask.hashCode());
            }
            if (0 != (mCellValidFields & TEXT_MASK)) {
                result = HashCombiner.combine(result, caseInsensitiveHash(mTextMask));
            }
        return result;
    }
    
    /**
     * Folds characters the way String.hashCode does, but upper- then lower-cases each one first.
     * Strings that differ only in letter case, such as "Ab" and "aB", therefore hash alike.
     */
    private static int caseInsensitiveHash(String inText) {
        int hash = 0;
        for (int i = 0; i < inText.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(inText.charAt(i)));
        }
        return hash;
    }

}
