// Stand-in for the MSA identifier SDK (a device service, not rebuilt here): its result listener.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
