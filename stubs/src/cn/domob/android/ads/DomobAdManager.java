// Stand-in for the Domob ad SDK, which no registry serves: the error codes a failed banner reports.
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
		NO_FILL
	}
}
