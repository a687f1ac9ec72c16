package app.multilink;

/**
 * A Multi-Link command response: its type byte, the client id and the command key it answers.
 */
public abstract class MultiLinkMessage {
    private final int type;
    private final long clientId;
    private final int key;

    protected MultiLinkMessage(int type, long clientId, int key) {
        this.type = type;
        this.clientId = clientId;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public long getClientId() {
        return clientId;
    }

    public int getKey() {
        return key;
    }
}
