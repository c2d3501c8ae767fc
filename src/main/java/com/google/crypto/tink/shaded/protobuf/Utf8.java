/*
 * UTF-8 checks: processor.isValidUtf8(bytes, from, to) tells whether that byte range is
 * well-formed UTF-8.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

public final class Utf8 {
   public static final Processor processor = new Processor();

   public static final class Processor {
      public final boolean isValidUtf8(byte[] bytes, int from, int to) {
         try {
            // The decoder reports malformed input instead of replacing it.
            Internal.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes, from, to - from));
            return true;
         } catch (CharacterCodingException e) {
            return false;
         }
      }
   }
}
