package unnamed;

/**
 * Account auto-sync switch of API level 4: the same sync settings row as on API level 3.
 */
public final class CupcakeAutoSync extends LegacyAutoSync {
	public CupcakeAutoSync() {
	}
}
