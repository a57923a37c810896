/*
 * Holds the fields of one license key, each set on its own, and renders them in two forms: an XML
 * element under a tag the caller chooses, and a byte form for hashing via HashSerializer. String
 * fields start as empty strings, not null, and integer fields start at zero.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final public class LicenseKey implements HashSerializable {

	private int keyType;
	private int keyProdSuiteId;
	private int keyAppId;
	private int keyLicPeriod;
	private int keyLicCount;

	private String installDate = "";
	private String expirationDate = "";
	private String serial = "";
	private String majorVersion = "";
	private String productName = "";

	public final byte[] serializeForHash() throws IOException {

		// The order here matches toXml and is part of the hashed form. Reordering these lines
		// changes the bytes produced for the same key.
		Vector vect = new Vector();
		vect.addElement(new Integer(keyType));
		vect.addElement(new Integer(keyProdSuiteId));
		vect.addElement(new Integer(keyAppId));
		vect.addElement(installDate);
		vect.addElement(expirationDate);
		vect.addElement(new Integer(keyLicPeriod));
		vect.addElement(serial);
		vect.addElement(majorVersion);
		vect.addElement(productName);
		vect.addElement(new Integer(keyLicCount));
		return HashSerializer.serialize(vect);
	}

	public final String toXml(String tag) {
		final StringBuffer xmlOut = new StringBuffer();

		// String fields are appended without escaping, unlike in ErrorEvent and NamedValue. A null
		// passed in through a setter appears here as the text null.
		xmlOut.append("<").append(tag).append(">");
		xmlOut.append("<keyType>").append(keyType).append("</keyType>");
		xmlOut.append("<keyProdSuiteID>").append(keyProdSuiteId).append("</keyProdSuiteID>");
		xmlOut.append("<keyAppID>").append(keyAppId).append("</keyAppID>");
		xmlOut.append("<keyInstallDate>").append(installDate).append("</keyInstallDate>");
		xmlOut.append("<keyExpirationDate>").append(expirationDate).append("</keyExpirationDate>");
		xmlOut.append("<keyLicPeriod>").append(keyLicPeriod).append("</keyLicPeriod>");
		xmlOut.append("<keySerial>").append(serial).append("</keySerial>");
		xmlOut.append("<keyMajVer>").append(majorVersion).append("</keyMajVer>");
		xmlOut.append("<keyProdName>").append(productName).append("</keyProdName>");
		xmlOut.append("<keyLicCount>").append(keyLicCount).append("</keyLicCount>");
        
		xmlOut.append("</").append(tag).append(">");
		return xmlOut.toString();

	}

	/**
	 * Setters store values exactly as given, with no range check. A null string passed to a setter
	 * replaces the empty default.
	 */
	public final void setKeyType(int keyType) {
		this.keyType = keyType;
	}

	public final void setProdSuiteId(int keyProdSuiteId) {
		this.keyProdSuiteId = keyProdSuiteId;
	}

	public final void setAppId(int keyAppId) {
		this.keyAppId = keyAppId;
	}

	public final void setInstallDate(String installDate) {
		this.installDate = installDate;
	}

	public final void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public final void setLicPeriod(int keyLicPeriod) {
		this.keyLicPeriod = keyLicPeriod;
	}

	public final void setSerial(String serial) {
		this.serial = serial;
	}

	public final void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final void setLicCount(int keyLicCount) {
		this.keyLicCount = keyLicCount;
	}

}
