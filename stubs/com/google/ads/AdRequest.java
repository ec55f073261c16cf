// Stand-in for the ad SDK (not the SDK itself): a request carries nothing, as Jedi sets nothing on it.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
