// Stand-in for the MSA OAID SDK's IIdentifierListener: called once the ids are read.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
