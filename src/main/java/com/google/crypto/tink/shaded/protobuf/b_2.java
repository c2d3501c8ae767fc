/*
 * Base of the protobuf list types: a list that is mutable while X is true. New lists start
 * mutable; once X is cleared every change goes through g() and is refused.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

public abstract class b_2 extends AbstractList {
   public boolean X = true;

   public final void g() {
      if (!this.X) {
         throw new UnsupportedOperationException();
      }
   }
}
