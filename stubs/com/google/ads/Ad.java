// Stand-in for the ad SDK (not the SDK itself): only what pl.eltatec.jedi.Jedi uses. It fetches and shows no ads.
package com.google.ads;

public interface Ad {
}
