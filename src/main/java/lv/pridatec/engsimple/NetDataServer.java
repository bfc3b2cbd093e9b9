/*
 * Keeps one UDP link to a single known peer on Utils.PORT_DATA. The run loop reads datagrams,
 * parses each as a GameMessage and files those carrying this link's interaction id into a player
 * queue or a control queue. Other threads drain these queues through getReceivedPlayer and
 * getReceivedControl under the object lock. Sending goes through registerToSend, which queues text
 * and writes the oldest entry at once, and a NetDataHeartbeat thread keeps calling it. Silence or
 * failed sends lasting past Utils.MESSAGE_TIMEOUT end in shutdown, which queues a SHUTDOWN control
 * message for the game.
 */
package lv.pridatec.engsimple;

import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

public class NetDataServer extends Thread {
    /**
     * Time of the last successful write; registerToSend seeds it while it is still 0, so the send
     * timeout counts from the first send.
     */
    private long lastMessageSent    =   0;
    private int mInteractionId  =   0;
    private NetDataHeartbeat beater =   null;
    /**
     * Text that doHeartbeat sends; registerToSend replaces it with the queue head on every call,
     * so the heartbeat repeats the latest text sent rather than a fixed message.
     */
    private String heartBeatMessage =   null;
    private boolean heartBeatSent   =   false;
    /**
     * Previous text received; an identical datagram is only logged, so repeated heartbeat copies
     * are not queued twice.
     */
    private String remoteHeartBeatMessage   =   null;
    private InetAddress mOwnIP		=	null;
    private InetAddress mFoundPeer	= 	null;
    private boolean isServer		=	false;
    private DatagramSocket sckt		=	null;
    private LinkedList<GameMessage>  receivedPlayer =   new LinkedList<GameMessage>();
    private LinkedList<GameMessage>  receivedControl   =   new LinkedList<GameMessage>();
    private LinkedList<String>  toSend      =   new LinkedList<String>();
    private boolean stopServer      =   false;

    public NetDataServer(final InetAddress ownIP, final InetAddress foundPeer, final boolean isServer, int interactionId) {
        mOwnIP		=	ownIP;
        mFoundPeer	=	foundPeer;
        setInteractionId(interactionId);
        this.isServer	=	isServer;
        GameMessage hbeat   =   new GameMessage(interactionId, Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_HEARTBEAT, null);
        heartBeatMessage    =   hbeat.toString();
        openSocket();
    }

    public void setStopServer(boolean stop){
        stopServer  =   stop;
    }

    /**
     * Server and client bind the same port because the peer always sends to Utils.PORT_DATA; a
     * bind failure is only logged and leaves sckt null.
     */
    private void openSocket(){
        try {
            Log.w("TCP_INIT", "HEAR THE VOID STARTED");
            if (isServer){
                Log.w("TCP_INIT", "SERVER INITIALIZATION STARTED");
                sckt	=	new DatagramSocket(Utils.PORT_DATA);
			} else {
                Log.w("TCP_INIT", "CLIENT INITIALIZATION STARTED");
                sckt	=	new DatagramSocket(Utils.PORT_DATA);
			}
            sckt.setSoTimeout(Utils.MESSAGE_TIMEOUT);
        } catch (java.io.IOException e) {
            Log.w("TCP_INIT","Failed with exception "+e.getMessage());
            e.printStackTrace();
        }	      
	}

    /**
     * The head is removed before sending, so a failed send loses that entry; returns true only
     * when a datagram went out.
     */
    private boolean writeToClient(){
        if ((!toSend.isEmpty())&&(mFoundPeer!=null)&&(sckt!=null)){
            String message  =   toSend.removeFirst();
            DatagramPacket  pckt    =   new DatagramPacket(message.getBytes(), message.length(), mFoundPeer, Utils.PORT_DATA);
            try {
                sckt.send(pckt);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String receiveRaw() throws IOException{
        // A datagram longer than this buffer is cut to 1500 bytes by receive.
        byte[] message = new byte[1500];
        final DatagramPacket	p	=	new DatagramPacket(message, message.length);
        sckt.receive(p);
        return new String(p.getData(), 0, p.getLength());
    }

    /**
     * Returns after one datagram with this link's id and skips datagrams with other ids; a read
     * timeout, or spending more than Utils.MESSAGE_TIMEOUT on other ids, leads to shutdown.
     * Socket-closed and interrupt errors are rethrown so run leaves its loop; other I/O errors are
     * only logged.
     */
    private void readFromClient() throws InterruptedIOException,SocketException {
        try{
            long    receiveStart    =   System.currentTimeMillis();
            do {
                final String receivedStr    =   receiveRaw();
                final GameMessage msg       =   GameMessage.fillFromString(receivedStr);
                if (msg.mInteractionId  ==  mInteractionId){
                    if (!receivedStr.equals(remoteHeartBeatMessage)){
                        remoteHeartBeatMessage  =   receivedStr;
                        Log.w("DATAGRAM","DATA RECEIVED"+receivedStr);
                        synchronized (this){
                            if (msg.mInteractionId  ==  mInteractionId){
                                if (msg.mMessageClass   ==  Utils.MESSAGE_CLASS_PLAYER){
                                    receivedPlayer.add(msg);
                                } else {
                                    // New level, reset and shutdown clear both queues, so messages
                                    // received before them are not applied afterwards.
                                    if (msg.mMessageType.equals(Utils.MESSAGE_ACTION_NEWLVL)||msg.mMessageType.equals(Utils.MESSAGE_RESET)||msg.mMessageType.equals(Utils.MESSAGE_SHUTDOWN)){
                                        receivedPlayer.clear();
                                        receivedControl.clear();
                                    }
                                    receivedControl.add(msg);
                                }
                            }
                        }
                        return;
                    } else {
                        Log.i("HEARTBEAT_R",""+receivedStr);
                        return;
                    }
                }

            } while (System.currentTimeMillis() - receiveStart   <=  Utils.MESSAGE_TIMEOUT);

            throw new SocketTimeoutException("Heartbeat timeout");

        } catch (SocketTimeoutException ex){
            Log.w("DATA_RECEIVE","Timeouted");
            shutdown();

        } catch (SocketException se){
            Log.w("DATA_RECEIVE","SOCKET CLOSED");
            se.printStackTrace();
            throw se;
        } catch (InterruptedIOException se){
            Log.w("DATA_RECEIVE","THREAD IS INTERRUPTED");
            se.printStackTrace();
            throw se;
        } catch (IOException e) {
            Log.w("DATA_RECEIVE", "EXCEPTION IN READING"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the socket is open, so the SHUTDOWN message is queued once; closing the
     * socket also makes a receive blocked in run throw SocketException.
     */
    public synchronized void shutdown(){

        if (sckt != null){
            GameMessage msg =   new GameMessage(mInteractionId, Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_SHUTDOWN, null);
            receivedControl.add(msg);
            stopServer  =   true;
            sckt.close();
            sckt    =   null;
        }
    }

    /**
     * Writes the queue head at once and makes it the heartbeat text. If nothing could be written
     * for longer than Utils.MESSAGE_TIMEOUT since the last success, the link is shut down; the
     * result tells whether a datagram went out.
     */
    public synchronized boolean registerToSend(String message){
        toSend.add(message);
        if (lastMessageSent ==  0){
            lastMessageSent =   System.currentTimeMillis();
        }
        String actualMsg    =   toSend.getFirst();
        if (!actualMsg.equals(heartBeatMessage)){
            Log.w("DATA_SEND",message);
            heartBeatSent   =   false;
        } else {
            Log.i("HEARTBEAT_S",""+message);
        }
        heartBeatMessage    =   actualMsg;
        heartBeatSent   =   writeToClient();
        if (heartBeatSent){
           lastMessageSent =   System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastMessageSent) > Utils.MESSAGE_TIMEOUT){
                shutdown();
            }
        }
        return heartBeatSent;
    }

    public synchronized GameMessage getReceivedPlayer(){
        return (!receivedPlayer.isEmpty()) ? receivedPlayer.removeFirst() : null;
    }

    public synchronized GameMessage getReceivedControl(){
        return (!receivedControl.isEmpty()) ? receivedControl.removeFirst() : null;
    }

    public void registerMessage(final GameMessage msg){
        registerToSend(msg.toString());
    }

    /**
     * Reads until stopServer is set by shutdown, setStopServer or the heartbeat thread dying, then
     * closes the socket and stops the heartbeat, waiting at most 200 ms for it.
     */
    public void run(){
        try {

            Log.w("TCP_SERVER", "INIT DONE, STARTING CYCLE");
            beater  =   new NetDataHeartbeat(this);
            beater.start();

            while (!stopServer){
                Log.i("TCP_RECEIVE", "READ MESSAGE");
                readFromClient();
                if (!beater.isAlive()){
                    stopServer  =   true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("TCP_SERVER", "EXCEPTION IN MAIN CYCLE"+e.getMessage());
        }
        Log.w("TCP_END","Cleaning out");
        if (sckt != null){
            sckt.close();
            sckt    =   null;
        }
        if (beater  != null){
            beater.stopHeartbeat();
            try {
                beater.interrupt();
                beater.join(200);
            } catch (InterruptedException e){
                e.printStackTrace();
            }
        }
        Log.w("TCP_SERVER","FINISHED");
    }

    public void doHeartbeat(){
          registerToSend(heartBeatMessage);
    }

    public int getInteractionId() {
        return mInteractionId;
    }

    private void setInteractionId(int mInteractionId) {
        this.mInteractionId = mInteractionId;
    }
}
