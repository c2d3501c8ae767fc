/*
 * A byte-string over a whole byte array, b0, which starts at offset l().
 */
package com.google.crypto.tink.shaded.protobuf;

public class h_2 extends i {
   public final byte[] b0;

   public h_2(byte[] bytes) {
      this.b0 = bytes;
   }

   public int l() {
      return 0;
   }

   @Override
   public int size() {
      return this.b0.length;
   }
}
