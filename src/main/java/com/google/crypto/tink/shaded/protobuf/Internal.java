/*
 * The charset that protobuf strings are encoded in, and the protobuf list type.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Internal {
   public static final Charset UTF_8 = StandardCharsets.UTF_8;

   // A protobuf list that can hand out a copy of itself with a larger capacity.
   public interface ProtobufList extends List {
      ProtobufList mutableCopyWithCapacity(int capacity);
   }
}
