package unnamed;

/**
 * One call log row as read by queryCallLogs; every field except id is written to the backup in
 * backupCallLogs.
 */
public final class CallLogEntry {
	/**
	 * Provider _id of the row; backupCallLogs returns these, and deleteCallLogs takes the same
	 * kind of id.
	 */
	private long id;
	private String name;
	private String numberLabel;
	private int numberType;
	private long date;
	private int type;
	private long duration;
	private int isNew;
	private String number;

	public final long getId() {
		return this.id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNumberLabel() {
		return this.numberLabel;
	}

	public final void setNumberLabel(String numberLabel) {
		this.numberLabel = numberLabel;
	}

	public final int getNumberType() {
		return this.numberType;
	}

	public final void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public final long getDate() {
		return this.date;
	}

	public final void setDate(long date) {
		this.date = date;
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final long getDuration() {
		return this.duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final int getIsNew() {
		return this.isNew;
	}

	public final void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public final String getNumber() {
		return this.number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}
}
