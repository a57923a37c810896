package unnamed;

/*
 * MCC codes for which a MNC longer than two characters is kept as is; for any
 * other MCC such a MNC is truncated to two characters.
 */
public interface MccList {
	public static final int[] mccCodes = {
			365, 344,
			722, 342,
			348, 302,
			346, 732,
			708, 338,
			334, 714,
			374, 376,
			310, 311,
			316
	};

}
