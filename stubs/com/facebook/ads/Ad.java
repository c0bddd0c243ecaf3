// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt): no ad is ever delivered.
package com.facebook.ads;

public interface Ad {
}
