// Stand-in for the MSA OAID SDK's IdSupplier: the device ids the SDK hands its listener.
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
