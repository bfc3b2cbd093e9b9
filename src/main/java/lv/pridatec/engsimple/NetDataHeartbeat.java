/*
 * Background thread that calls the server's doHeartbeat and then sleeps
 * Utils.MESSAGE_HEARTBEAT_FREQ, repeating until stopHeartbeat sets the flag or an exception ends
 * it, including an interrupt during sleep. NetDataServer.run stops its own loop once this thread
 * is no longer alive.
 */
package lv.pridatec.engsimple;

import android.util.Log;

public class NetDataHeartbeat extends Thread{
    NetDataServer mServer   =   null;
    boolean doStop          =   false;

    public NetDataHeartbeat(final NetDataServer srv){
        mServer =   srv;
    }

    public void stopHeartbeat(){
        doStop  =   true;
    }

    @Override
    public void run(){
        try {
            Log.w("HEARTBEAT","STARTED");
            while (!doStop){
                mServer.doHeartbeat();
                Thread.sleep(Utils.MESSAGE_HEARTBEAT_FREQ);
            }
            Log.w("HEARTBEAT", "STOPPED");
        } catch (Exception e){
            e.printStackTrace();
            Log.w("HEARTBEAT","EXCEPTION STOP");

        }
    }
}
