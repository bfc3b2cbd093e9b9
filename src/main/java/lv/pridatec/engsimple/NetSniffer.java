/*
 * Finds a peer on the local network and decides which side acts as server before the game link
 * starts. It picks its own site-local address, then repeatedly broadcasts a HANDSHAKE with that
 * address and an interaction id on Utils.PORT_HANDSHAKE while listening on the same port. A side
 * that receives HANDSHAKE becomes server, answers with SRV_HANDSHAKE and waits for CL_HANDSHAKE. A
 * side that receives SRV_HANDSHAKE becomes client, answers with CL_HANDSHAKE and stops. On success
 * run hands its own address, the peer, the role and the shared interaction id to setNetParams.
 */
package lv.pridatec.engsimple;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;

public class NetSniffer extends Thread{
    private DatagramSocket  listenSocket   =   null;
    public InetAddress ownIP		=	null;
    public InetAddress foundPeer	=	null;
    boolean	isServer		=	true;
    public SimpleActivity mSimpleActivity	=	null;
    /**
     * Random non-negative start value; firstPartDecode replaces it with the peer's, so both sides
     * end with the id broadcast by the side that becomes client.
     */
    public int interactionId    =   (int)(Math.random()*Integer.MAX_VALUE);
    private boolean connectSuccess  =   false;


    public NetSniffer(SimpleActivity pSimpleActivity){
        mSimpleActivity	=	pSimpleActivity;
    }

    /**
     * Loops past datagrams sent from ownIP, which drops this device's own broadcasts; each wait
     * may throw SocketTimeoutException after the socket timeout.
     */
    private synchronized String rawReceive(final DatagramPacket p)throws IOException{
        boolean local   =   true;
        while (local){
            listenSocket.receive(p);
            if (!p.getAddress().equals(ownIP)){
                local   =   false;
            }
        }
        final String				content	= new String(p.getData(), 0, p.getLength());
        Log.w("DATAGRAM","DATA RECEIVED"+content);
        return content;
    }

    /**
     * HANDSHAKE makes this side server and SRV_HANDSHAKE makes it client; isServer is set before
     * the address check, even for a message carrying ownIP. The peer's id and address are taken
     * and a reply is sent from a temporary socket only when the address is another one, and only
     * then is true returned.
     */
    private boolean firstPartDecode(final String content)throws IOException{
        final GameMessage msg   =   GameMessage.fillFromString(content);
        if ( (msg!= null) && (  (msg.mMessageType.equals(Utils.MESSAGE_HANDSHAKE))||(msg.mMessageType.equals(Utils.MESSAGE_SRV_HANDSHAKE)) ) ){
            if (msg.mMessageType.equals(Utils.MESSAGE_HANDSHAKE)){
                isServer	=	true;
            } else {
                isServer	=	false;
            }
            InetAddress peerAddress	=	msg.mHandshakeMessage.ownAddress;
            if (!peerAddress.equals(ownIP)){
                interactionId   =   msg.mHandshakeMessage.interactionId;
                foundPeer	=	peerAddress;
                DatagramSocket sckt	=	new DatagramSocket();
                GameMessage response;
                if (isServer){
                    response	=	new GameMessage(interactionId, Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_SRV_HANDSHAKE, new HandshakeMessage(ownIP,interactionId));
                } else {
                    response    =   new GameMessage(interactionId, Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_CL_HANDSHAKE, new HandshakeMessage(ownIP,interactionId));
                }
                String messageStr   =   response.toString();
                DatagramPacket pckt	=	new DatagramPacket(messageStr.getBytes(), messageStr.length(), foundPeer, Utils.PORT_HANDSHAKE);
                sckt.send(pckt);
                sckt.close();
                Log.w("DATAGRAM","CONTENT REPLY SENT:"+messageStr);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only CL_HANDSHAKE carrying the id adopted in firstPartDecode, which confirms that
     * the client answered this server.
     */
    private boolean secondPartDecode(final String content){
        final GameMessage msg   =   GameMessage.fillFromString(content);
        if ((msg!= null) && (msg.mMessageType.equals(Utils.MESSAGE_CL_HANDSHAKE))&&(msg.mInteractionId == interactionId)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * ownIP ends as the last site-local, non-loopback, non-link-local address enumerated, such as
     * a 192.168.x.x address. Each pass of the loop broadcasts, waits for a handshake and, on the
     * server side, waits for the confirmation.
     */
    public void handshake() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&&!inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        byte[] addrData		=	(inetAddress.getAddress()).clone();
                        ownIP	=	inetAddress;
                        String addrPart		=	new StringBuilder().append(addrData[0]&0xff).append(".").append(addrData[1]&0xff).append(".").append(addrData[2]&0xff).append(".").append((addrData[3]&0xff)).toString();
                        Log.w("AddrData","AddrData:"+addrPart);
                    }
                }
            }
            byte[] message = new byte[1500];
            final DatagramPacket	p	=	new DatagramPacket(message, message.length);
            listenSocket   =   new DatagramSocket(Utils.PORT_HANDSHAKE);
            // The one-second timeout bounds each wait, so an idle loop broadcasts again about once
            // a second.
            listenSocket.setSoTimeout(1* 1000);

                boolean doContinue	= true;
                while (doContinue){
                    Log.w("DATAGRAM","Start receiving sequence");
                    sniffNet();
                    boolean isDecodeOK  =   false;
                    String content  =   "";
                    try {
                        content =   rawReceive(p);
                    }  catch (IOException e){
                        if (e instanceof SocketTimeoutException){
                            Log.w("DATAGRAM","Timeouted");
                        } else {
                            throw e;
                        }
                    }
                    isDecodeOK  =   firstPartDecode(content);
                    // If the confirmation times out or does not match, the outer loop broadcasts
                    // again and the exchange starts over.
                    if (isServer&&(isDecodeOK)){
                        try {
                            content =   rawReceive(p);
                            if (secondPartDecode(content)){
                                doContinue	= false;
                                connectSuccess  =   true;
                            }
                        } catch (IOException e){
                            if (e instanceof SocketTimeoutException){
                                Log.w("CONFIRMATION","Timeouted");
                            } else {
                                throw e;
                            }
                        }
                    }
                    // The client finishes as soon as its CL_HANDSHAKE is sent, without waiting for
                    // an acknowledgement.
                    if (!isServer&&(isDecodeOK)){
                        doContinue	= false;
                        connectSuccess  =   true;
                    }


                }
        } catch (IOException e) {
            // Any other I/O error ends the search with connectSuccess still false, so run does not
            // call setNetParams.
            e.printStackTrace();
            if ((listenSocket!=null)&&(listenSocket.isBound()) ){
                listenSocket.close();
            }
        }
    }



    public void shutdown(){
        if (listenSocket   != null){
            listenSocket.close();
            listenSocket   =   null;
        }
    }

    public void sniffNet(){
        try (final DatagramSocket	s	=	new DatagramSocket()) {
            GameMessage msg =   new GameMessage(interactionId, Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_HANDSHAKE, new HandshakeMessage(ownIP, interactionId));
            String  messageStr  =   msg.toString();
            final byte[]	message	= messageStr.getBytes();
            final int		msg_length	= messageStr.length();
            s.setBroadcast(true);
            final InetAddress trgt	=	InetAddress.getByName(mSimpleActivity.mPreferences.getString("BROADCAST_ADDRESS", "255.255.255.255"));
            final DatagramPacket	p	=	new DatagramPacket(message, msg_length, trgt, Utils.PORT_HANDSHAKE);
            s.send(p);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are swallowed; the activity learns of the link only after a successful handshake.
     */
    public void run(){
        try{
            handshake();
            if (connectSuccess){
                mSimpleActivity.setNetParams(ownIP, foundPeer, isServer, interactionId);
            }
        }
        catch (Exception e){
        }
    }

}
