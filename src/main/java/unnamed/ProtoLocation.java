/*
 * An immutable position serialized for the location block; toBytes writes the fields in
 * declaration order into a buffer of exactly LENGTH bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * A position as the location block (tag 11) carries it, 29 bytes big-endian:
 * longitude, latitude, altitude (float64 each, degrees and metres), speed (int16, km/h),
 * course (int16, degrees) and satellites (uint8).
 */
public class ProtoLocation {
    /**
     * 8 + 8 + 8 for the three doubles, 2 + 2 for speed and course, and 1 for satellites make 29.
     */
    public static final int LENGTH = 29;

    public final double longitude;
    public final double latitude;
    public final double altitude;
    public final short speed;
    public final short course;
    public final byte satellites;

    public ProtoLocation(double longitude, double latitude, double altitude, short speed, short course, byte satellites) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.course = course;
        this.satellites = satellites;
    }

    public byte[] toBytes() {
        // The buffer is filled exactly, so array() returns all of it; for example, speed 60 is
        // written as 00 3C.
        return ByteBuffer.allocate(LENGTH)
                .putDouble(longitude)
                .putDouble(latitude)
                .putDouble(altitude)
                .putShort(speed)
                .putShort(course)
                .put(satellites)
                .array();
    }
}
