package unnamed;

/**
 * Call log storage from API level 5: as the legacy storage, but rows are deleted in one batch
 * (CallLogBatchManager).
 */
public final class ModernCallLogStorage extends LegacyCallLogStorage {
	public ModernCallLogStorage() {
		super(new CallLogBatchManager());
	}
}
