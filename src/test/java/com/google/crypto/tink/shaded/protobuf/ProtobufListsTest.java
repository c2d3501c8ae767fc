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
        return ((Unsafe) field.get(null)).objectFieldOffset(Message.class.getField("values"));
    }

    @Test
    public void stringListDecodesAndCachesOnlyValidUtf8() {
        LazyStringArrayList list = new LazyStringArrayList(2);
        list.add("a");
        list.c(new h_2("bé".getBytes(StandardCharsets.UTF_8)));
        list.c(new h_2(new byte[]{(byte) 0xC3}));
        assertEquals("bé", list.get(1));
        assertTrue(list.e(1) instanceof String);
        assertEquals("\uFFFD", list.get(2));
        assertTrue(list.e(2) instanceof h_2);
        assertEquals("a", list.set(0, "z"));
        assertEquals("\uFFFD", list.remove(2));
        list.addAll(Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("z", "bé", "x", "y"), list);
        assertEquals(list, (List) list.b(10));
        assertThrows(IllegalArgumentException.class, () -> list.b(1));
        assertThrows(UnsupportedOperationException.class, () -> list.d().c(new h_2(new byte[0])));
        list.X = false;
        assertSame(list, list.d());
        assertThrows(UnsupportedOperationException.class, () -> list.add("w"));
    }

    @Test
    public void listFieldsAreFrozenMergedAndMadeMutable() throws Exception {
        long offset = offset();
        Message message = new Message();
        Message other = new Message();
        message.values = new ArrayList(List.of("a"));
        other.values = new ArrayList(List.of("b", "c"));
        M_2 fields = new M_2();
        fields.b(offset, message, other);
        assertEquals(List.of("a", "b", "c"), message.values);
        fields.a(offset, message);
        assertThrows(UnsupportedOperationException.class, () -> message.values.add("d"));
        fields.c(offset, message).add("d");
        assertEquals(List.of("a", "b", "c", "d"), message.values);

        LazyStringArrayList frozen = new LazyStringArrayList(new ArrayList(List.of("x")));
        frozen.X = false;
        message.values = frozen;
        N_2 protoFields = new N_2();
        protoFields.c(offset, message).add("y");
        assertEquals(List.of("x", "y"), message.values);
        other.values = new LazyStringArrayList(new ArrayList(List.of("z")));
        protoFields.b(offset, message, other);
        assertEquals(List.of("x", "y", "z"), message.values);
        protoFields.a(offset, message);
        assertThrows(UnsupportedOperationException.class, () -> message.values.add("w"));
    }
}
