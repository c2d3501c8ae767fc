/*
 * A protobuf string list whose entries may also be byte-strings: getUnderlyingElements gives the
 * raw entries, getUnmodifiableView a read-only form, add(ByteString) adds a byte-string and getRaw
 * reads a raw entry.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface LazyStringList extends Internal.ProtobufList {
   List getUnderlyingElements();

   LazyStringList getUnmodifiableView();

   void add(ByteString byteString);

   Object getRaw(int index);
}
