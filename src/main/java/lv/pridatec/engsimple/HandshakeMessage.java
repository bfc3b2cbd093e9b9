/*
 * Carries the sender's own address and interaction id inside handshake messages, so the receiver
 * knows where to reply.
 */
package lv.pridatec.engsimple;

import java.net.InetAddress;

public class HandshakeMessage{
    int				interactionId	=   0;
    InetAddress     ownAddress      =   null;

    public HandshakeMessage(final InetAddress pOwnAddress, final int pInteractionID){
        interactionId   =   pInteractionID;
        ownAddress      =   pOwnAddress;
    }
}
