/*
 * Marks the protobuf lists that can be frozen in place through b_2.X.
 */
package com.google.crypto.tink.shaded.protobuf;

public interface e0_2 {
}
