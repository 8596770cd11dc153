// Stand-in for Fabric Loader's EnvType (net.fabricmc:fabric-loader, not served here).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
