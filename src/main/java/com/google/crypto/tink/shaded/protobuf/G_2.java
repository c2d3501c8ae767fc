/*
 * The charset that protobuf strings are encoded in.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class G_2 {
   public static final Charset a = StandardCharsets.UTF_8;
}
