/*
 * Checks the protobuf message classes against bytes built field by field. enc writes tagged fields
 * with CodedOutputStream, and the tests parse those bytes into ServerMessage, EntryList and the
 * other types, check the getters, and serialize back with ser expecting the same bytes. Other
 * tests feed in missing required fields, unknown fields, repeated fields, negative varints and
 * broken input to check what parsing accepts or rejects.
 */
package com.google.android.youtube9nze.core.model.proto;

import static org.junit.Assert.*;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UninitializedMessageException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class ProtoMessagesTest {
  /**
   * Has both fields set, so it builds without error and serves as a valid nested message in the
   * other tests.
   */
  private final TitleInfo client =
      TitleInfo.newBuilder().setFirst("ann").setSecond("ann@example.com").build();

  /** Fields as (number, value) pairs; a byte[] value is a nested message, an Integer a varint. */
  private static byte[] enc(Object... fields) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = new CodedOutputStream(bytes);
    // Walks the arguments in pairs; an odd count would throw on fields[n + 1].
    for (int n = 0; n < fields.length; n += 2) {
      int field = (Integer) fields[n];
      Object v = fields[n + 1];
      if (v instanceof String) out.writeString(field, (String) v);
      else if (v instanceof Boolean) out.writeBool(field, (boolean) (Boolean) v);
      else if (v instanceof MessageLite) out.writeMessage(field, (MessageLite) v);
      else if (v instanceof Integer) { out.writeTag(field, 0); out.writeRawVarint32((Integer) v); }
      else {
        // Wire type 2 with the array's length as a varint, then the array itself, so any byte[]
        // nests as a length-delimited field.
        out.writeTag(field, 2);
        out.writeRawVarint32(((byte[]) v).length);
        bytes.write((byte[]) v);
      }
    }
    return bytes.toByteArray();
  }

  private static byte[] ser(MessageLite message) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    message.writeTo(new CodedOutputStream(bytes));
    // Also checks that getSerializedSize matches the number of bytes actually written.
    assertEquals(message.getSerializedSize(), bytes.size());
    return bytes.toByteArray();
  }

  private static byte[] cat(byte[] a, byte[] b) {
    byte[] all = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  private static ServerMessage parse(byte[] data) throws IOException {
    return ServerMessage.parseFrom(new ByteArrayInputStream(data));
  }

  private static byte[] record(int count) throws IOException {
    // Fields 1 to 5, 7 and 11 are filled; field 3 and field 11 are what getUrl and getCount read
    // back below.
    return enc(1, "n", 2, "d", 3, "http://localhost/", 4, "t", 5, "l", 7, true, 11, count);
  }

  @Test
  public void buildsSerializesAndParsesBack() throws IOException {
    LabeledItems items = LabeledItems.newBuilder().setLabel("tags")
        .addAllItems(Arrays.asList("a", "b")).build();
    assertArrayEquals(enc(1, "tags", 2, "a", 2, "b"), ser(items));

    byte[] list = enc(1, record(300), 1, record(300));
    EntryList entries = EntryList.parseFrom(new ByteArrayInputStream(list));
    Record r = (Record) entries.getEntries().get(1);
    assertEquals(2, entries.getEntries().size());
    assertEquals("http://localhost/", r.getUrl());
    assertEquals(300, r.getCount());
    assertTrue(r.getVisible());
    // Nothing in the record sets enabled, so it reports absent rather than a default.
    assertFalse(r.hasEnabled());
    // Serializing gives back the identical bytes, so field order and lengths are kept.
    assertArrayEquals(list, ser(entries));

    // TitleInfo has the layout of ClientInfo's name and email and of ItemInfo.
    byte[] data = enc(1, client, 2, "srv", 3, client, 4, r, 5, r);
    ServerMessage m = parse(data);
    assertEquals("ann@example.com", m.getInfo().getEmail());
    assertEquals("srv", m.getName());
    assertEquals("ann", ((ItemInfo) m.getItems().get(0)).getName());
    // Field 5 appears once, so there is one extra record; the record in field 4 is not counted
    // here.
    assertEquals(1, m.getExtraRecords().size());
    assertArrayEquals(data, ser(m));
  }

  @Test
  public void missingRequiredFieldIsRejected() throws IOException {
    assertThrows(UninitializedMessageException.class,
        () -> TitleInfo.newBuilder().setFirst("ann").build());
    assertThrows(UninitializedMessageException.class, () -> LabeledItems.newBuilder().build());
    // The nested field 1 has a name but no email, so the missing field is caught inside a nested
    // message during parsing.
    assertThrows(InvalidProtocolBufferException.class, () -> parse(enc(1, enc(1, "ann"))));
    byte[] noCount = enc(1, "n", 2, "d", 3, "u", 4, "t", 5, "l");
    // noCount leaves out fields 7 and 11, and it is rejected both as field 4 of a ServerMessage
    // and as an EntryList entry.
    assertThrows(InvalidProtocolBufferException.class,
        () -> parse(enc(1, client, 4, noCount)));
    assertThrows(InvalidProtocolBufferException.class,
        () -> EntryList.parseFrom(new ByteArrayInputStream(enc(1, noCount))));
  }

  @Test
  public void unknownFieldsOfEveryWireTypeAreSkipped() throws IOException {
    // field 15 as varint, fixed64, fixed32, length-delimited and a group holding a varint
    byte[] unknown = {0x78, (byte) 0x96, 1, 0x79, 1, 2, 3, 4, 5, 6, 7, 8, 0x7D, 1, 2, 3, 4,
        0x7A, 2, 9, 9, 0x7B, 0x08, 1, 0x7C};
    // The unknown bytes lead both the outer message and the nested field 1, so skipping must work
    // at both levels without disturbing the known fields that follow.
    ServerMessage m = parse(cat(unknown,
        enc(1, cat(unknown, enc(1, "ann", 2, "e")), 2, "srv")));
    assertEquals("e", m.getInfo().getEmail());
    assertEquals("srv", m.getName());
  }

  @Test
  public void repeatedFieldsOverwriteOrMerge() throws IOException {
    // The two field 1 messages merge: the second sets only the name, so the email e from the first
    // survives, while the scalar field 2 takes its last value, y.
    ServerMessage m = parse(enc(1, enc(1, "a", 2, "e"), 1, enc(1, "b"), 2, "x", 2, "y"));
    assertEquals("b", m.getInfo().getName());
    assertEquals("e", m.getInfo().getEmail());
    assertEquals("y", m.getName());
  }

  @Test
  public void negativeCountTakesTenBytesAndReadsBack() throws IOException {
    EntryList once = EntryList.parseFrom(new ByteArrayInputStream(enc(1, record(-2))));
    byte[] data = ser(once);
    // record(0) is 35 bytes as enc builds it, two of them the count's tag and its one-byte zero.
    // When reserialized, -2 takes ten bytes, and at 44 bytes the entry's length prefix still fits
    // in one byte, which makes exactly nine more.
    assertEquals(enc(1, record(0)).length + 9, data.length);
    EntryList twice = EntryList.parseFrom(new ByteArrayInputStream(data));
    assertEquals(-2, ((Record) twice.getEntries().get(0)).getCount());
  }

  @Test
  public void malformedInputIsRejected() throws IOException {
    byte[] name = enc(2, "srv");
    byte[][] bad = {
        Arrays.copyOf(name, name.length - 1), // truncated string
        enc(3, new byte[] {0x0A, 5, 'a'}), // nested string runs past its message
        {0x12, (byte) 0x80}, // truncated varint
        {0x1C}, // end-group tag with no group
        enc(3, new byte[] {0x0C}), // end-group tag inside a nested message
        {0x7B, 0x7C - 8}, // group closed by another field's end tag
        {0x0E}, // wire type 6
        {0}, // tag 0
    };
    // Each bad tail follows a valid field 1, so the failure has to come from the tail itself.
    for (byte[] tail : bad) {
      assertThrows(InvalidProtocolBufferException.class, () -> parse(cat(enc(1, client), tail)));
    }
  }
}
