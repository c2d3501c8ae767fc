/*
 * A protobuf list that can hand out a copy of itself with a larger capacity.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface F_2 extends List {
   F_2 b(int capacity);
}
