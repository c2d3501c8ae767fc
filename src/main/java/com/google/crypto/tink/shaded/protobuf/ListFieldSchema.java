/*
 * Operations on a list field of a message object, found by its field offset: makeImmutableListAt
 * makes it read-only, mergeListsAt merges another message's list into it, mutableListAt gives a
 * list that can be changed.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public abstract class ListFieldSchema {
   public abstract void makeImmutableListAt(long offset, Object message);

   public abstract void mergeListsAt(long offset, Object message, Object other);

   public abstract List mutableListAt(long offset, Object message);
}
