/*
 * Base of the protobuf list types: a list that is mutable while isMutable is true. New lists start
 * mutable; once isMutable is cleared every change goes through ensureIsMutable() and is refused.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

public abstract class AbstractProtobufList extends AbstractList {
   public boolean isMutable = true;

   public final void ensureIsMutable() {
      if (!this.isMutable) {
         throw new UnsupportedOperationException();
      }
   }
}
