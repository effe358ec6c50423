// Stand-in for the Xiaomi MIMC SDK: a group message.
package com.xiaomi.mimc;

public class MIMCGroupMessage {
    private final String packetId;
    private final long sequence;
    private final long timestamp;
    private final String fromAccount;
    private final String fromResource;
    private final long topicId;
    private final byte[] payload;

    public MIMCGroupMessage(String packetId, long sequence, long timestamp, String fromAccount, String fromResource,
                            long topicId, byte[] payload) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.fromAccount = fromAccount;
        this.fromResource = fromResource;
        this.topicId = topicId;
        this.payload = payload;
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

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromResource() {
        return fromResource;
    }

    public long getTopicId() {
        return topicId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
