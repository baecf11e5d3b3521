// Stand-in for the Domob ad SDK's DomobAdManager (not served on Maven Central): only its error
// code type, which the listener's failure callback names.
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
	}
}
