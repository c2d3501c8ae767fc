/*
 * Operations on a list field of a message object, found by its field offset: a makes it
 * read-only, b merges another message's list into it, c gives a list that can be changed.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public abstract class O_2 {
   public abstract void a(long offset, Object message);

   public abstract void b(long offset, Object message, Object other);

   public abstract List c(long offset, Object message);
}
