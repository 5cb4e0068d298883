/*
 * Mutable state shared with PacketCodec; sequence becomes each packet's first header byte.
 */
package unnamed;

class TransferState
{
    public boolean enabled;
    public int sequence;
    public int count;
    
    public TransferState() {
        this.enabled = false;
        this.sequence = 0;
        this.count = 0;
    }
}
