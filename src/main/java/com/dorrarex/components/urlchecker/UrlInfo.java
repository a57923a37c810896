package com.dorrarex.components.urlchecker;

/**
 * What the reputation service knows of a web address: bit n of mCategories is the category of
 * value n, and mVerdict is 0 when the address is unrated.
 */
public final class UrlInfo {
    public long mCategories;
    public int mVerdict;
}
