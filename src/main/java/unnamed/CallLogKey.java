package unnamed;

public final class CallLogKey extends CallLogKeyBase {
	public long date;

	public CallLogKey(int type, int isNew, int duration, String name, String number, long date) {
		super(type, isNew, duration, name, number);
		this.date = date;
	}

	/**
	 * Date is ignored, so keys differing only in time compare equal; name and number compare
	 * case-insensitively.
	 */
	@Override
	public final boolean equals(Object o) {
		CallLogKey key = (CallLogKey)o;
		return this.type == key.type && this.title.equalsIgnoreCase(key.title) && this.phoneNumber.equalsIgnoreCase(key.phoneNumber) && this.iconResId == key.iconResId && this.disabledIconResId == key.disabledIconResId;
	}
}
