/*
 * Shares one zero-length byte array for callers that need an empty one.
 */
package app.util;

public final class ByteConstants {
	
    // 空数据 
	public static final byte[] EMPTY_BYTES = new byte[] { };
}
