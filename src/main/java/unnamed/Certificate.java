/*
 * Holds a certificate's type, public part and private key, set through setters. toString prints
 * all three, the private key included.
 */
package unnamed;

public final class Certificate {
	
	private int certType;
	private String publicCert;
 	private String privateKey;
	
	public final void setCertType(int certType) {
		this.certType = certType;
	}
	
	public final void setPublicCert(String publicCert) {
		this.publicCert = publicCert;
	}
	
	public final void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	
	@Override
	public final String toString() {
		return "Certificate{" + 
			   "mCertType=" + 
			   this.certType + ", " + 
			   "mPublicCert=" + "'" + this.publicCert + "', " + 
			   "mPrivateKey=" + "'" + this.privateKey + 
			   "'}";
	}
}
