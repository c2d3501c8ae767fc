/*
 * Holds protobuf string list elements, each stored as a String, a byte-string of type i or a byte
 * array, and converts them to String when they are read. get decodes raw entries with charset
 * G_2.a and caches the text back into the list when y0_2.a.c returns true for the byte range.
 * remove and set decode the entry they hand back without caching it. Every mutator calls g()
 * first, then changes the backing ArrayList, and all but set increment modCount. b copies the
 * elements into a larger list, and f exposes an unmodifiable view of the raw entries.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends b_2 implements L_2, RandomAccess {
   public final ArrayList list;

   static {
      LazyStringArrayList frozen = new LazyStringArrayList(10);
      frozen.X = false;
   }

   public LazyStringArrayList(int capacity) {
      // capacity only sizes the backing ArrayList; the list starts empty.
      this((ArrayList)(new ArrayList(capacity)));
   }

   public LazyStringArrayList(ArrayList elements) {
      // The given ArrayList becomes the backing store directly, with no copy, so changes through
      // either reference are shared.
      this.list = elements;
   }

   @Override
   public final void add(int index, Object element) {
      // A non-String element throws ClassCastException here, before g() runs, leaving the list
      // unchanged.
      String value = (String)element;
      this.g();
      this.list.add(index, value);
      ++this.modCount;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      this.g();
      Object source = collection;
      // From another L_2, the raw entries returned by f() are copied, so byte-form entries are
      // added as they are instead of being decoded through get.
      if (collection instanceof L_2) {
         source = ((L_2)collection).f();
      }

      boolean changed = this.list.addAll(index, (Collection)source);
      // modCount rises even when nothing was added, for example for an empty collection.
      ++this.modCount;
      return changed;
   }

   @Override
   public final boolean addAll(Collection collection) {
      return this.addAll(this.list.size(), collection);
   }

   @Override
   public final F_2 b(int capacity) {
      ArrayList elements = this.list;
      // The new capacity must hold every current element: 5 elements with capacity 4 throw
      // IllegalArgumentException, while capacity 10 gives a fresh list with spare room.
      if (capacity >= elements.size()) {
         ArrayList copy = new ArrayList(capacity);
         copy.addAll(elements);
         return new LazyStringArrayList((ArrayList)copy);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final void c(i byteString) {
      this.g();
      // The byte-string is stored undecoded and is converted only when it is read.
      this.list.add(byteString);
      ++this.modCount;
   }

   @Override
   public final void clear() {
      this.g();
      this.list.clear();
      ++this.modCount;
   }

   @Override
   public final L_2 d() {
      // When X is true, a q0_2 wrapping this list is returned; otherwise the list itself is
      // returned.
      return this.X ? new q0_2(this) : this;
   }

   @Override
   public final Object e(int index) {
      // Unlike get, e returns the stored entry as it is, without decoding or caching.
      return this.list.get(index);
   }

   @Override
   public final List f() {
      List view = Collections.unmodifiableList(this.list);
      return view;
   }

   // Raw entries are decoded; when the bytes are valid UTF-8 the decoded text replaces them.
   @Override
   public final Object get(int index) {
      ArrayList elements = this.list;
      Object raw = elements.get(index);
      if (raw instanceof String) {
         return (String)raw;
      } else {
         String text;
         if (raw instanceof i) {
            i byteString = (i)raw;
            Charset charset = G_2.a;
            // An empty byte-string gives the empty string without reading b0.
            if (byteString.size() == 0) {
               text = "";
            } else {
               h_2 literal = (h_2)byteString;
               // Decoding reads size() bytes of b0 starting at l().
               text = new String(literal.b0, literal.l(), byteString.size(), charset);
            }

            h_2 literal = (h_2)byteString;
            int offset = literal.l();
            byte[] data = literal.b0;
            // end is the offset plus the size; offset 4 and size 6 check bytes 4 through 9, with
            // end 10.
            int end = literal.size() + offset;
            if (y0_2.a.c(data, offset, end)) {
               // The cached text replaces the raw entry without calling g() or changing modCount.
               elements.set(index, text);
            }

            return text;
         } else {
            // Any entry that is neither a String nor an i is taken to be a byte array; the whole
            // array is decoded and checked.
            byte[] data = (byte[])raw;
            String decoded = new String(data, G_2.a);
            if (y0_2.a.c(data, 0, data.length)) {
               elements.set(index, decoded);
            }

            return decoded;
         }
      }
   }

   @Override
   public final Object remove(int index) {
      // The removed entry is decoded but not cached, since it is no longer in the list.
      this.g();
      Object removed = this.list.remove(index);
      ++this.modCount;
      if (removed instanceof String) {
         return (String)removed;
      } else if (removed instanceof i) {
         i byteString = (i)removed;
         Charset charset = G_2.a;
         if (byteString.size() == 0) {
            return "";
         } else {
            h_2 literal = (h_2)byteString;
            return new String(literal.b0, literal.l(), byteString.size(), charset);
         }
      } else {
         byte[] data = (byte[])removed;
         return new String(data, G_2.a);
      }
   }

   @Override
   public final Object set(int index, Object element) {
      String value = (String)element;
      // The size does not change, so modCount is left as it is; the previous entry is returned
      // decoded.
      this.g();
      Object previous = this.list.set(index, value);
      if (previous instanceof String) {
         return (String)previous;
      } else if (previous instanceof i) {
         i byteString = (i)previous;
         Charset charset = G_2.a;
         if (byteString.size() == 0) {
            return "";
         } else {
            h_2 literal = (h_2)byteString;
            return new String(literal.b0, literal.l(), byteString.size(), charset);
         }
      } else {
         byte[] data = (byte[])previous;
         return new String(data, G_2.a);
      }
   }

   @Override
   public final int size() {
      return this.list.size();
   }
}
