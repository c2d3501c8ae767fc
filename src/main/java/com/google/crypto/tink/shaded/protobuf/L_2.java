/*
 * A protobuf string list whose entries may also be byte-strings: f gives the raw entries, d a
 * read-only form, c adds a byte-string and e reads a raw entry.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface L_2 extends F_2 {
   List f();

   L_2 d();

   void c(i byteString);

   Object e(int index);
}
