/*
 * Links game logic to the UDP data server held by the activity. The send methods queue control
 * messages through NetDataServer.registerMessage. checkControlThread takes received control
 * messages and applies them to the activity as a new level, a reset, a disconnect or a state
 * resync. Nothing is sent or applied while the activity has no data server.
 */
package lv.pridatec.engsimple;

import android.util.Log;

public class NetController {
    GameLogic		mGameLogic	=	null;
    SimpleActivity  mGameMain   =   null;
    /**
     * Hash of the last state sent; sendState skips any state whose hash equals it, so an unchanged
     * state goes out only once.
     */
    String          hashSent    =   "";


    public NetController(final GameLogic pGameLogic){
        mGameLogic  =   pGameLogic;
        mGameMain   =   mGameLogic.getGameMain();
    }

    /**
     * Handles at most one queued control message per call, so it has to be polled repeatedly to
     * drain the queue.
     */
    public synchronized void checkControlThread(){
        if (mGameMain.mNetDataServer != null){
            GameMessage msg =   mGameMain.mNetDataServer.getReceivedControl();
            if (msg != null){
                if (msg.mMessageType.equalsIgnoreCase(Utils.MESSAGE_ACTION_NEWLVL)){
                    mGameMain.reload(false, true);
                }
                if (msg.mMessageType.equalsIgnoreCase(Utils.MESSAGE_RESET)){
                    mGameMain.newGame(true);
                }
                if (msg.mMessageType.equalsIgnoreCase(Utils.MESSAGE_SHUTDOWN)){
                    mGameMain.showPanicMessage(Utils.DISCONNECTED_MSG);
                    mGameMain.setGameToCP();
                }
                if (msg.mMessageType.equalsIgnoreCase(Utils.MESSAGE_STATE)){
                    StateMessage localState =   mGameMain.getState(false);
                    // On a hash mismatch the local state is removed and the received one
                    // installed, so the sender's state replaces this side's.
                    if (!localState.getHash().equals(msg.mStateMessage.mHash)){
                        Log.w("GAMESTATE","LocalHash:"+localState.toString());
                        Log.w("GAMESTATE","NetHash:"+msg.mStateMessage.toString());
                        mGameMain.getStateAndRemove(false);
                        mGameMain.setState(msg.mStateMessage);
                        Log.w("GAMESTATE","Hashes are not equal! Set server state!");
                    }
                }
            }
        }
        // A terminated data-server thread means the link has ended, so the game is handed to
        // setGameToCP even when no shutdown message was read.
        if (mGameMain.mNetDataServer != null){
            if (mGameMain.mNetDataServer.getState() == Thread.State.TERMINATED){
                mGameMain.setGameToCP();
            }
        }
    }

    public void sendNewLevel(){
        if (mGameMain.mNetDataServer != null){
            GameMessage msg =   new GameMessage(mGameMain.mNetDataServer.getInteractionId(), Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_ACTION_NEWLVL, new ActionMessage());
            mGameMain.mNetDataServer.registerMessage(msg);
        }
    }

    public void sendReset(){
        if (mGameMain.mNetDataServer != null){
            GameMessage msg =   new GameMessage(mGameMain.mNetDataServer.getInteractionId(), Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_RESET, new ActionMessage());
            mGameMain.mNetDataServer.registerMessage(msg);
        }
    }

    /**
     * Only the server side sends state, and only when the hash differs from hashSent; a client
     * never updates hashSent and never queues a state message.
     */
    public void sendState(final StateMessage state){
        String  hash    =   state.computeHash();
        if (mGameMain.mNetDataServer != null){
            if (!hashSent.equals(hash)){
                if (mGameMain.isServer){
                    hashSent    =   hash;
                    GameMessage msg =   new GameMessage(mGameMain.mNetDataServer.getInteractionId(), Utils.MESSAGE_CLASS_CONTROL, Utils.MESSAGE_STATE, state);
                    mGameMain.mNetDataServer.registerMessage(msg);
                }
            }
        }
    }
}
