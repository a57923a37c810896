/*
 * Java front for native code. The constructor rejects null and passes the registries to construct.
 * The native methods hash streams, look up hashes and verify signatures, and finalize calls close.
 */
package com.evvania.cryptoc;

import java.io.InputStream;

public final class SignatureChecker
{
	private int mNativePtr;

	public SignatureChecker(byte[][] registries)
	{
		if (registries == null)
			throw new IllegalArgumentException("Registries cannot be Null");
		construct(registries);
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		close();
		super.finalize();
	}
	
	private native void construct(byte[][] registries);
	
	public final native void close();
	
	public final native byte[] calculateHash(String hashName, InputStream inputStream);
	
	public final native boolean findHash(byte[] hashData);
	
	public final native boolean verifySignature(String hashName, byte[] hashData);
}
