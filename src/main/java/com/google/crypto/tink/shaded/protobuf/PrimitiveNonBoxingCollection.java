/*
 * Marks the protobuf lists that can be frozen in place through AbstractProtobufList.isMutable.
 */
package com.google.crypto.tink.shaded.protobuf;

public interface PrimitiveNonBoxingCollection {
}
