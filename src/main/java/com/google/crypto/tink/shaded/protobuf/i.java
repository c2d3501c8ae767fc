/*
 * An immutable string of bytes.
 */
package com.google.crypto.tink.shaded.protobuf;

public abstract class i {
   public abstract int size();
}
