/*
 * Opponent driven by the network: each makeTurn call takes at most one queued player message from
 * NetDataServer and passes its TurnRecord to registerTurnMade when the type is a turn record.
 * Messages of other types are taken off the queue and dropped.
 */
package lv.pridatec.engsimple;

import android.util.Log;

public class NetPlayer extends PlayerBase{
    private NetDataServer mDataServer   =   null;

    public NetPlayer(final GameLogic pGameLogic, int pPlayerColor, final NetDataServer pDataServer){
        super(pGameLogic, pPlayerColor);
        mDataServer =   pDataServer;
    }

    @Override
	void makeTurn(){
        final GameMessage msg   =   mDataServer.getReceivedPlayer();
        if (msg != null){
            Log.w("NET_RECEIVED","Data:"+msg.toString());
            if (msg.mMessageType.equalsIgnoreCase(Utils.MESSAGE_TURN_RECORD)){
                TurnRecord turn	=	msg.mTurnRecord;
                registerTurnMade(turn);
            }
        }
	}
}
