/*
 * Two-value list mode with a fixed int mapping. valueOf(int) turns 0 into BlackList and 1 into
 * WhiteList and throws IllegalArgumentException for any other number; intValue returns the
 * ordinal.
 */
package com.evvania.libadminkit;

public enum Settings$AppControlSettings$Mode
{
    BlackList, 
    WhiteList;
    
    public static Settings$AppControlSettings$Mode valueOf(final int n) {
        switch (n) {
            case 0: {
                return Settings$AppControlSettings$Mode.BlackList;
            }
            case 1: {
                return Settings$AppControlSettings$Mode.WhiteList;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * Depends on declaration order, so valueOf(m.intValue()) gives back m; reordering the
     * constants changes every int.
     */
    public final int intValue() {
        return this.ordinal();
    }
}
