// Stand-in for the ad SDK (not the SDK itself): the banner size that pl.eltatec.jedi.Jedi asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
