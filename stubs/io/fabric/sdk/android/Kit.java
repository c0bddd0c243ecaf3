// Stand-in for Fabric's Kit (not served).
package io.fabric.sdk.android;

public abstract class Kit {
}
