/*
 * UTF-8 checks: a.c(bytes, from, to) tells whether that byte range is well-formed UTF-8.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

public final class y0_2 {
   public static final y0_2 a = new y0_2();

   public final boolean c(byte[] bytes, int from, int to) {
      try {
         // The decoder reports malformed input instead of replacing it.
         G_2.a.newDecoder().decode(ByteBuffer.wrap(bytes, from, to - from));
         return true;
      } catch (CharacterCodingException e) {
         return false;
      }
   }
}
