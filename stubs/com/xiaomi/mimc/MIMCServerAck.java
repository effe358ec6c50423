// Stand-in for the Xiaomi MIMC SDK: the server's answer to a message sent.
package com.xiaomi.mimc;

public class MIMCServerAck {
    private final String packetId;
    private final long sequence;
    private final long timestamp;
    private final String desc;

    public MIMCServerAck(String packetId, long sequence, long timestamp, String desc) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.desc = desc;
    }

    public String getPacketId() {
        return packetId;
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDesc() {
        return desc;
    }
}
