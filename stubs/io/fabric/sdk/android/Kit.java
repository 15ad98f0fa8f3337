// Stand-in for Fabric's Kit: the base type of the kits passed to Fabric.with; it carries nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
