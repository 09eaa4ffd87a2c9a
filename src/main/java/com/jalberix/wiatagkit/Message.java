/*
 * Builds one binary packet in a fluent style: each setter records a value on a shared
 * PacketBlocksBuilder and returns this so calls chain, and build() then serializes a time header
 * followed by tagged blocks. Blocks appear in a fixed order by kind, and each is written only when
 * its value was set. One instance can be built more than once; unless time() was called, each
 * build restamps the clock.
 */
package com.jalberix.wiatagkit;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.PacketBlocksBuilder;

public class Message {

    public PacketBlocksBuilder packetBlocksBuilder = new PacketBlocksBuilder();
    /**
     * Stays true until time() is called, after which build keeps the given timestamp instead of
     * the clock.
     */
    public boolean useCurrentTime = true;

    public Message time(long timeMillis) {
        useCurrentTime = false;
        // Stored as whole seconds in an int, so 12,345 ms becomes 12 and the millisecond remainder
        // is dropped.
        packetBlocksBuilder.time = (int) (timeMillis / 1000L);
        return this;
    }

    public Message text(String text) {
        packetBlocksBuilder.text = text;
        return this;
    }

    public Message image(String name, byte[] data) {
        packetBlocksBuilder.imageName = name;
        packetBlocksBuilder.imageData = data;
        return this;
    }

    public Message location(Location location) {
        packetBlocksBuilder.location = location.pb;
        return this;
    }

    public Message accuracy(Float accuracy) {
        packetBlocksBuilder.accuracy = accuracy;
        return this;
    }

    public Message sos() {
        packetBlocksBuilder.sos = true;
        return this;
    }

    public Message batteryLevel(byte level) {
        packetBlocksBuilder.batteryLevel = level;
        return this;
    }

    /**
     * Each addParam overload keeps its own map, created on first use; repeating a name within one
     * type overwrites the earlier value, while the same name used in two types yields two blocks.
     */
    public Message addParam(String name, String value) {
        if (packetBlocksBuilder.stringParams == null) {
            packetBlocksBuilder.stringParams = new HashMap<>();
        }
        packetBlocksBuilder.stringParams.put(name, value);
        return this;
    }

    public Message addParam(String name, byte[] value) {
        if (packetBlocksBuilder.bytesParams == null) {
            packetBlocksBuilder.bytesParams = new HashMap<>();
        }
        packetBlocksBuilder.bytesParams.put(name, value);
        return this;
    }

    public Message addParam(String name, int value) {
        if (packetBlocksBuilder.intParams == null) {
            packetBlocksBuilder.intParams = new HashMap<>();
        }
        packetBlocksBuilder.intParams.put(name, value);
        return this;
    }

    public Message addParam(String name, float value) {
        if (packetBlocksBuilder.floatParams == null) {
            packetBlocksBuilder.floatParams = new HashMap<>();
        }
        packetBlocksBuilder.floatParams.put(name, value);
        return this;
    }

    public Message addParam(String name, long value) {
        if (packetBlocksBuilder.longParams == null) {
            packetBlocksBuilder.longParams = new HashMap<>();
        }
        packetBlocksBuilder.longParams.put(name, value);
        return this;
    }

    public Message addParam(String name, double value) {
        if (packetBlocksBuilder.doubleParams == null) {
            packetBlocksBuilder.doubleParams = new HashMap<>();
        }
        packetBlocksBuilder.doubleParams.put(name, value);
        return this;
    }

    public Message lbs(Lbs lbs) {
        packetBlocksBuilder.lbs = lbs.lbs;
        return this;
    }

    /**
     * Writes in this fixed order: header, string, bytes, int, float, long and double params,
     * location, text, image, accuracy, sos, battery, lbs; multi-byte numbers are big-endian,
     * ByteBuffer's default.
     */
    public byte[] build() {
        // Checked on every call, so two builds of one instance without time() can carry different
        // timestamps.
        if (useCurrentTime) {
            packetBlocksBuilder.time = (int) (new Date().getTime() / 1000L);
        }
        Objects.requireNonNull(packetBlocksBuilder);
        byte[] bytes;
        try {
            // Each block starts with a one-byte type tag; names are zero-terminated
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Header is tag 10 then four time bytes; a time of 258 gives 0A 00 00 01 02.
            stream.write(10);
            stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.time).array());
            // Tag 1 carries key and value text, both zero-terminated, so neither may itself
            // contain a zero byte; entries within one map come out in HashMap iteration order,
            // which is unspecified.
            if (packetBlocksBuilder.stringParams != null) {
                for (Map.Entry<String, String> entry : packetBlocksBuilder.stringParams.entrySet()) {
                    stream.write(1);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(entry.getValue().getBytes());
                    stream.write(0);
                }
            }
            if (packetBlocksBuilder.bytesParams != null) {
                for (Map.Entry<String, byte[]> entry : packetBlocksBuilder.bytesParams.entrySet()) {
                    stream.write(2);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    // Byte values are length-prefixed with a four-byte count instead, so a 3-byte
                    // value goes out as 00 00 00 03 then its bytes and may contain zeros.
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().length).array());
                    stream.write(entry.getValue());
                }
            }
            // Tags 3 and 4 carry four-byte int and IEEE float values; tags 5 and 6 below use eight
            // bytes for long and double.
            if (packetBlocksBuilder.intParams != null) {
                for (Map.Entry<String, Integer> entry : packetBlocksBuilder.intParams.entrySet()) {
                    stream.write(3);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().intValue()).array());
                }
            }
            if (packetBlocksBuilder.floatParams != null) {
                for (Map.Entry<String, Float> entry : packetBlocksBuilder.floatParams.entrySet()) {
                    stream.write(4);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putFloat(entry.getValue().floatValue()).array());
                }
            }
            if (packetBlocksBuilder.longParams != null) {
                for (Map.Entry<String, Long> entry : packetBlocksBuilder.longParams.entrySet()) {
                    stream.write(5);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putLong(entry.getValue().longValue()).array());
                }
            }
            if (packetBlocksBuilder.doubleParams != null) {
                for (Map.Entry<String, Double> entry : packetBlocksBuilder.doubleParams.entrySet()) {
                    stream.write(6);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putDouble(entry.getValue().doubleValue()).array());
                }
            }
            // Location and lbs contents come from their own toBytes, written right after the tag
            // with no length prefix.
            if (packetBlocksBuilder.location != null) {
                stream.write(11);
                stream.write(packetBlocksBuilder.location.toBytes());
            }
            if (packetBlocksBuilder.text != null) {
                stream.write(12);
                stream.write(packetBlocksBuilder.text.getBytes());
                stream.write(0);
            }
            // The image block needs both name and data; setting only one writes nothing.
            if (packetBlocksBuilder.imageName != null && packetBlocksBuilder.imageData != null) {
                stream.write(13);
                stream.write(packetBlocksBuilder.imageName.getBytes());
                stream.write(0);
                stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.imageData.length).array());
                stream.write(packetBlocksBuilder.imageData);
            }
            // Written only when accuracy is not -1.0F, so that exact value never reaches the
            // packet.
            if (packetBlocksBuilder.accuracy != -1.0F) {
                stream.write(14);
                stream.write(ByteBuffer.allocate(4).putFloat(packetBlocksBuilder.accuracy).array());
            }
            // Tag 15 is a bare flag with no payload; sos() can set it but nothing here clears it.
            if (packetBlocksBuilder.sos) {
                stream.write(15);
            }
            // Likewise skipped when the level is 127; write(int) keeps only the low eight bits, so
            // a level of -1 goes out as 0xFF.
            if (packetBlocksBuilder.batteryLevel != 127) {
                stream.write(16);
                stream.write(packetBlocksBuilder.batteryLevel);
            }
            if (packetBlocksBuilder.lbs != null) {
                stream.write(18);
                stream.write(packetBlocksBuilder.lbs.toBytes());
            }
            bytes = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }

}
