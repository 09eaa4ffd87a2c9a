/*
 * A plain holder with public fields and no logic of its own; each field feeds one block of the
 * message body listed in Packet.
 */
package unnamed;

import java.util.Map;

/**
 * The blocks of one message, filled by com.jalberix.wiatagkit.Message and written by its build().
 * accuracy -1 and batteryLevel 127 mean "not set"; the maps stay null until a param is added.
 */
public class PacketBlocksBuilder {
    /**
     * Seconds, the int32 of the time block (tag 10).
     */
    public int time;
    public String text;
    public String imageName;
    public byte[] imageData;
    /**
     * Written as the 29-byte location block (tag 11).
     */
    public ProtoLocation location;
    public Float accuracy = -1.0F;
    public boolean sos = false;
    public byte batteryLevel = 127;
    public Map<String, String> stringParams;
    public Map<String, byte[]> bytesParams;
    public Map<String, Integer> intParams;
    public Map<String, Float> floatParams;
    public Map<String, Long> longParams;
    public Map<String, Double> doubleParams;
    public LbsData lbs;
}
