// Stand-in for the MSA identifier SDK (a device service, not rebuilt here): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
