/*
 * Exercises protobuf runtime list types through their package-level members. LazyStringArrayList
 * holds Strings and ByteStrings side by side and converts them on read. The full and lite list
 * field schemas reach a message's list field through a raw Unsafe field offset, and use it to
 * merge, freeze and reopen the list. Message is a bare holder whose public values field supplies
 * that offset.
 */
package com.google.crypto.tink.shaded.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class ProtobufListsTest {
    public static class Message {
        public List values;
    }

    private static long offset() throws Exception {
        java.lang.reflect.Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        // objectFieldOffset gives the offset of Message.values that the schema methods read and
        // write through; getField finds it only because the field is public.
        return ((Unsafe) field.get(null)).objectFieldOffset(Message.class.getField("values"));
    }

    @Test
    public void stringListDecodesAndCachesOnlyValidUtf8() {
        // A starting capacity of 2 is passed by the third add, so growth is exercised as well.
        LazyStringArrayList list = new LazyStringArrayList(2);
        list.add("a");
        list.add(new ByteString.LiteralByteString("bé".getBytes(StandardCharsets.UTF_8)));
        list.add(new ByteString.LiteralByteString(new byte[]{(byte) 0xC3}));
        // A readable ByteString is decoded on get and the String is cached in its slot. The
        // unreadable one decodes to the replacement character and keeps its ByteString, so each
        // later read decodes it again.
        assertEquals("bé", list.get(1));
        assertTrue(list.getRaw(1) instanceof String);
        assertEquals("\uFFFD", list.get(2));
        assertTrue(list.getRaw(2) instanceof ByteString.LiteralByteString);
        // set and remove return the previous element as a String.
        assertEquals("a", list.set(0, "z"));
        assertEquals("\uFFFD", list.remove(2));
        list.addAll(Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("z", "bé", "x", "y"), list);
        assertEquals(list, (List) list.mutableCopyWithCapacity(10));
        // A copy whose capacity is below the current size of 4 is refused.
        assertThrows(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(1));
        // While the list is mutable, getUnmodifiableView wraps it in a view that rejects writes.
        // Once isMutable is false, the list itself is returned, and it rejects add on its own.
        assertThrows(UnsupportedOperationException.class, () -> list.getUnmodifiableView().add(new ByteString.LiteralByteString(new byte[0])));
        list.isMutable = false;
        assertSame(list, list.getUnmodifiableView());
        assertThrows(UnsupportedOperationException.class, () -> list.add("w"));
    }

    @Test
    public void listFieldsAreFrozenMergedAndMadeMutable() throws Exception {
        long offset = offset();
        Message message = new Message();
        Message other = new Message();
        message.values = new ArrayList(List.of("a"));
        other.values = new ArrayList(List.of("b", "c"));
        ListFieldSchemaFull fields = new ListFieldSchemaFull();
        // The full schema appends other's elements to message's list in place: [a] plus [b, c]
        // gives [a, b, c].
        fields.mergeListsAt(offset, message, other);
        assertEquals(List.of("a", "b", "c"), message.values);
        fields.makeImmutableListAt(offset, message);
        assertThrows(UnsupportedOperationException.class, () -> message.values.add("d"));
        // mutableListAt puts a writable list with the same elements into the frozen field, so the
        // add goes through and shows up in message.values.
        fields.mutableListAt(offset, message).add("d");
        assertEquals(List.of("a", "b", "c", "d"), message.values);

        LazyStringArrayList frozen = new LazyStringArrayList(new ArrayList(List.of("x")));
        frozen.isMutable = false;
        message.values = frozen;
        ListFieldSchemaLite protoFields = new ListFieldSchemaLite();
        // The lite schema finds a frozen LazyStringArrayList here, so mutableListAt must swap in a
        // mutable copy for the add of y to succeed and appear in the field.
        protoFields.mutableListAt(offset, message).add("y");
        assertEquals(List.of("x", "y"), message.values);
        other.values = new LazyStringArrayList(new ArrayList(List.of("z")));
        // Merging appends z after x and y; freezing afterwards makes the field reject any further
        // add.
        protoFields.mergeListsAt(offset, message, other);
        assertEquals(List.of("x", "y", "z"), message.values);
        protoFields.makeImmutableListAt(offset, message);
        assertThrows(UnsupportedOperationException.class, () -> message.values.add("w"));
    }
}
