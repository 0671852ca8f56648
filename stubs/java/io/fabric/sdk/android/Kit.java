// Stand-in for Fabric, a retired service that no registry here serves: the base of the kits
// handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
