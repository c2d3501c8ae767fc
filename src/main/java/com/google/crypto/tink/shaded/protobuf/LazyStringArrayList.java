/*
 * Holds protobuf string list elements, each stored as a String, a ByteString or a byte
 * array, and converts them to String when they are read. get decodes raw entries with charset
 * Internal.UTF_8 and caches the text back into the list when Utf8.processor.isValidUtf8 returns
 * true for the byte range. remove and set decode the entry they hand back without caching it.
 * Every mutator calls ensureIsMutable() first, then changes the backing ArrayList, and all but set
 * increment modCount. mutableCopyWithCapacity copies the elements into a larger list, and
 * getUnderlyingElements exposes an unmodifiable view of the raw entries.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements LazyStringList, RandomAccess {
   public final ArrayList list;

   static {
      LazyStringArrayList frozen = new LazyStringArrayList(10);
      frozen.isMutable = false;
   }

   public LazyStringArrayList(int capacity) {
      // capacity only sizes the backing ArrayList; the list starts empty.
      this(new ArrayList(capacity));
   }

   public LazyStringArrayList(ArrayList elements) {
      // The given ArrayList becomes the backing store directly, with no copy, so changes through
      // either reference are shared.
      this.list = elements;
   }

   @Override
   public final void add(int index, Object element) {
      // A non-String element throws ClassCastException here, before ensureIsMutable() runs,
      // leaving the list unchanged.
      String value = (String)element;
      this.ensureIsMutable();
      this.list.add(index, value);
      ++this.modCount;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      this.ensureIsMutable();
      Collection source = collection;
      // From another LazyStringList, the raw entries returned by getUnderlyingElements() are
      // copied, so byte-form entries are added as they are instead of being decoded through get.
      if (collection instanceof LazyStringList) {
         source = ((LazyStringList)collection).getUnderlyingElements();
      }

      boolean changed = this.list.addAll(index, source);
      // modCount rises even when nothing was added, for example for an empty collection.
      ++this.modCount;
      return changed;
   }

   @Override
   public final boolean addAll(Collection collection) {
      return this.addAll(this.list.size(), collection);
   }

   @Override
   public final Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
      ArrayList elements = this.list;
      // The new capacity must hold every current element: 5 elements with capacity 4 throw
      // IllegalArgumentException, while capacity 10 gives a fresh list with spare room.
      if (capacity >= elements.size()) {
         ArrayList copy = new ArrayList(capacity);
         copy.addAll(elements);
         return new LazyStringArrayList(copy);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final void add(ByteString byteString) {
      this.ensureIsMutable();
      // The byte-string is stored undecoded and is converted only when it is read.
      this.list.add(byteString);
      ++this.modCount;
   }

   @Override
   public final void clear() {
      this.ensureIsMutable();
      this.list.clear();
      ++this.modCount;
   }

   @Override
   public final LazyStringList getUnmodifiableView() {
      // When isMutable is true, an UnmodifiableLazyStringList wrapping this list is returned;
      // otherwise the list itself is returned.
      return this.isMutable ? new UnmodifiableLazyStringList(this) : this;
   }

   @Override
   public final Object getRaw(int index) {
      // Unlike get, getRaw returns the stored entry as it is, without decoding or caching.
      return this.list.get(index);
   }

   @Override
   public final List getUnderlyingElements() {
      return Collections.unmodifiableList(this.list);
   }

   // Raw entries are decoded; when the bytes are valid UTF-8 the decoded text replaces them.
   @Override
   public final Object get(int index) {
      ArrayList elements = this.list;
      Object raw = elements.get(index);
      if (raw instanceof String) {
         return raw;
      } else {
         String text;
         if (raw instanceof ByteString) {
            ByteString byteString = (ByteString)raw;
            Charset charset = Internal.UTF_8;
            // An empty byte-string gives the empty string without reading bytes.
            if (byteString.size() == 0) {
               text = "";
            } else {
               ByteString.LiteralByteString literal = (ByteString.LiteralByteString)byteString;
               // Decoding reads size() bytes starting at getOffsetIntoBytes().
               text = new String(literal.bytes, literal.getOffsetIntoBytes(), byteString.size(), charset);
            }

            ByteString.LiteralByteString literal = (ByteString.LiteralByteString)byteString;
            int offset = literal.getOffsetIntoBytes();
            byte[] data = literal.bytes;
            // end is the offset plus the size; offset 4 and size 6 check bytes 4 through 9, with
            // end 10.
            int end = literal.size() + offset;
            if (Utf8.processor.isValidUtf8(data, offset, end)) {
               // The cached text replaces the raw entry without calling ensureIsMutable() or
               // changing modCount.
               elements.set(index, text);
            }

            return text;
         } else {
            // Any entry that is neither a String nor a ByteString is taken to be a byte array;
            // the whole array is decoded and checked.
            byte[] data = (byte[])raw;
            String decoded = new String(data, Internal.UTF_8);
            if (Utf8.processor.isValidUtf8(data, 0, data.length)) {
               elements.set(index, decoded);
            }

            return decoded;
         }
      }
   }

   @Override
   public final Object remove(int index) {
      // The removed entry is decoded but not cached, since it is no longer in the list.
      this.ensureIsMutable();
      Object removed = this.list.remove(index);
      ++this.modCount;
      if (removed instanceof String) {
         return removed;
      } else if (removed instanceof ByteString) {
         ByteString byteString = (ByteString)removed;
         Charset charset = Internal.UTF_8;
         if (byteString.size() == 0) {
            return "";
         } else {
            ByteString.LiteralByteString literal = (ByteString.LiteralByteString)byteString;
            return new String(literal.bytes, literal.getOffsetIntoBytes(), byteString.size(), charset);
         }
      } else {
         byte[] data = (byte[])removed;
         return new String(data, Internal.UTF_8);
      }
   }

   @Override
   public final Object set(int index, Object element) {
      String value = (String)element;
      // The size does not change, so modCount is left as it is; the previous entry is returned
      // decoded.
      this.ensureIsMutable();
      Object previous = this.list.set(index, value);
      if (previous instanceof String) {
         return previous;
      } else if (previous instanceof ByteString) {
         ByteString byteString = (ByteString)previous;
         Charset charset = Internal.UTF_8;
         if (byteString.size() == 0) {
            return "";
         } else {
            ByteString.LiteralByteString literal = (ByteString.LiteralByteString)byteString;
            return new String(literal.bytes, literal.getOffsetIntoBytes(), byteString.size(), charset);
         }
      } else {
         byte[] data = (byte[])previous;
         return new String(data, Internal.UTF_8);
      }
   }

   @Override
   public final int size() {
      return this.list.size();
   }
}
