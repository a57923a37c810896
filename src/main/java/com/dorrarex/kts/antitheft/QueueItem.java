package com.dorrarex.kts.antitheft;

import java.io.Serializable;

/**
 * Equality and hash use only the class and getUniqueId. Status and attempt count are ignored.
 */
public abstract class QueueItem implements Serializable {
    private static final long serialVersionUID = 2L;
    private QueueItem$ItemStatus mStatus = QueueItem$ItemStatus.NEW;
    private int mSendAttempt = 0;

    public QueueItem$ItemStatus getStatus() {
        return mStatus;
    }

    public void setStatus(QueueItem$ItemStatus status) {
        mStatus = status;
    }

    public int getSendAttempt() {
        return mSendAttempt;
    }

    /**
     * Returns the count after incrementing, so the first call yields 1.
     */
    public int increaseSendAttempts() {
        return ++mSendAttempt;
    }

    public abstract String getUniqueId();

    @Override
    public int hashCode() {
        // A null id hashes to 31.
        return 31 + (getUniqueId() == null ? 0 : getUniqueId().hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a CommandItem and a RequestItem with the same id
        // are never equal.
        if (getClass() != obj.getClass())
            return false;
        QueueItem other = (QueueItem) obj;
        if (getUniqueId() == null) {
            if (other.getUniqueId() != null)
                return false;
        } else if (!getUniqueId().equals(other.getUniqueId()))
            return false;
        return true;
    }
}
