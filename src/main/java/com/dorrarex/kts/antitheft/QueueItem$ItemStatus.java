package com.dorrarex.kts.antitheft;

/**
 * State of an item in the offline queue. A new item has not been sent yet.
 */
public enum QueueItem$ItemStatus {
    NEW
}
