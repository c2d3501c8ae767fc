/*
 * An immutable string of bytes.
 */
package com.google.crypto.tink.shaded.protobuf;

public abstract class ByteString {
   public abstract int size();

   // A byte-string over a whole byte array, which starts at offset getOffsetIntoBytes().
   public static class LiteralByteString extends ByteString {
      public final byte[] bytes;

      public LiteralByteString(byte[] bytes) {
         this.bytes = bytes;
      }

      public int getOffsetIntoBytes() {
         return 0;
      }

      @Override
      public int size() {
         return this.bytes.length;
      }
   }
}
