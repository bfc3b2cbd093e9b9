/*
 * Central store of shared constants (layout sizes, physics tuning, UI type codes, network message
 * tags and preference keys) plus small stateless helpers. The helpers provide a shared Gson
 * instance, SHA-1 hex hashing, saving and loading a capped list of strings in SharedPreferences,
 * and mapping game type and hardness codes to labels. writeStringSet and readStringSet must be
 * given the same set name for the data to round-trip.
 */
package lv.pridatec.engsimple;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.andengine.util.color.Color;

public class Utils {
	public static final float SCOREBOARD_YPOS=80;
	public static final float HISCORE_YPOS=80;
	public static final boolean IS_DEBUG=false;
	public static final int EMPTY_ID=-1;
	public static final String DIR_NAME="KillerCheckers";
	public static final String SCREENSHOT_PREFIX="KillerCheckers";
	public static final String UI_SCREENSHOT_MSG="Check it out! ";
	public static final String UI_SCREENSHOT_URL="https://play.google.com/store/apps/details?id=lv.pridatec.engsimple";
	public static final String MY_AD_UNIT_ID="";
	public static final int PORT_HANDSHAKE=6794;
	public static final int PORT_DATA=6795;
	
	public static final float PUNCH_MULTIPLIER_CP=30;
	
	public static final float PUNCH_MULTIPLIER=0.265f;
	
	public static final float ANGULAR_DAMPING=100.5f;
	public static final float LINEAR_DAMPING=1.35f;
	
	/**
	 * Works out to 56 + 40 = 96; PIECEIMG_SIZE is a compile-time constant, so using it before its
	 * declaration is allowed.
	 */
	public static final float MAX_GRAB_DISTANCE=Utils.PIECEIMG_SIZE + 40;

	public static final int TYPE_PIECE = 1;
	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_BUTTON_REFRESH = 3;
	public static final int TYPE_BUTTON_GAMETYPE_CP = 4;
	public static final int TYPE_BUTTON_GAMETYPE_HS = 5;
	public static final int TYPE_BUTTON_SNDON=6;
	public static final int TYPE_BUTTON_SNDOFF=7;
	public static final int TYPE_BUTTON_HARD=8;
	public static final int TYPE_BUTTON_EASY=9;
	public static final int TYPE_BUTTON_MEDIUM=10;
	public static final int TYPE_BUTTON_HISCORE=11;
	public static final int TYPE_BUTTON_CLASSIC=12;
	public static final int TYPE_BUTTON_TRON=13;
	public static final int TYPE_BUTTON_GAMETYPE_NET=14;
	public static final int TYPE_BUTTON_CAPTURE=15;
	
	/**
	 * These equal TYPE_BUTTON_SNDON and TYPE_BUTTON_SNDOFF (6 and 7).
	 */
	public static final int SOUND_ON=6;
	public static final int SOUND_OFF=7;
	
	public static final int MESSAGE_CLASS_PLAYER=1;
	public static final int MESSAGE_CLASS_CONTROL=2;
	public static final String MESSAGE_HANDSHAKE="KillerCheckers HS";
	public static final String MESSAGE_SRV_HANDSHAKE="KillerCheckers SERVER";
	public static final String MESSAGE_CL_HANDSHAKE="KillerCheckers CLIENT";
	public static final String MESSAGE_TURN_RECORD="MSG_TURN_RECORD";
	public static final String MESSAGE_RESET="MSG_RESET";
	public static final String MESSAGE_HASH="MSG_HASH";
	public static final String MESSAGE_STATE="MSG_STATE";
	public static final String MESSAGE_HEARTBEAT="MSG_HEARTBEAT";
	public static final int MESSAGE_TIMEOUT=5000;
	public static final int MESSAGE_HEARTBEAT_FREQ=200;
	public static final String MESSAGE_ACTION_NEWLVL = "MSG_NEW_LEVEL";
	public static final String MESSAGE_SHUTDOWN="MSG_SHUTDOWN";
	public static final String DISCONNECTED_MSG = "disconnected";
	
	/**
	 * Same values as the matching TYPE_BUTTON_GAMETYPE codes (4, 5, 14), so a button type code and
	 * a game type compare equal.
	 */
	public static final int GAMETYPE_CP=4;
	public static final int GAMETYPE_HS=5;
	public static final int GAMETYPE_NET=14;
	public static final int MENU_START_GAME=1;
	public static final int MENU_EXIT=2;
	public static final int MENU_HIGHSCORE=3;
	public static final int MENU_HIGHSCORE_START=1000;
	public static final int MENU_RESUME_GAME=4;
	/**
	* Total board size.
	*/
	public static final int BOARD_SIZE=480;
	public static final int BOARD_TOP=160;
	
	public static final int PIECE_SIZE=48;
	public static final int PIECEIMG_SIZE=56;
	public static final int PIECE_WHITE=1;
	public static final int PIECE_BLACK=2;
	public static final float MIN_SPEED_FOR_TURN=1;
	public static final float SWIPE_TOO_LONG=144;
	
	public static final int TURN_NONE=0;
	public static final int TURN_WHITE=1;
	public static final int TURN_BLACK=2;
	
	/**
	 * These share the values 8, 9 and 10 with TYPE_BUTTON_HARD, TYPE_BUTTON_EASY and
	 * TYPE_BUTTON_MEDIUM.
	 */
	public static final int HARDNESS_HARD=8;
	public static final int HARDNESS_EASY=9;
	public static final int HARDNESS_MEDIUM=10;
	
	/**
	 * Equal to MAX_GRAB_DISTANCE, which is 96.
	 */
	public static final float MAX_SPEED=MAX_GRAB_DISTANCE;
	
	public static final int EASY_RAND=98;
	
	public static final long VIBRATE_IMPACT=30;
	public static final long VIBRATE_LAUNCH=10;
	
	public static final int PREFERENCE_FIRSTTIME=0;
	public static final int PREFERENCE_NOTFIRSTTIME=1;
	
	public static final String PREFERENCE_STR_FIRSTTIME="IS_FIRSTTIME";
	public static final String PREFERENCE_HISCORES="HI_SCORES";
	public static final String PREFERENCE_SAVESTATE_CP="SAVE_STATE_COMPUTER";
	public static final String PREFERENCE_SAVESTATE_HS="SAVE_STATE_HOTSEAT";
	public static final String PREFERENCE_HARDNESS="IS_HARD";
	public static final String PREFERENCE_MIN_SCORE="MIN_SCORE";
	public static final String PREFERENCE_MAX_SCORE="MAX_SCORE";
	public static final String PREFERENCE_TOTAL_SCORE="TOTAL_SCORE";
	public static final String PREFERENCE_SOUND="IS_SOUND_ON";
	public static final String PREFERENCE_SKIN="SKIN";
	public static final String PREFERENCE_SKIN_CLASSIC="classic";
	public static final String PREFERENCE_SKIN_TRON="tron";
	
	public static Color fntColorTron = new Color(0.8f, 0.8f, 0.8f, 0.4f);
	public static Color fntColor = new Color(0, 0, 0, 0.4f);
	public static Color fntColorRed = new Color(1,0,0,0.4f);
	/**
	 * Shared Gson instance; StateMessage.toJson serializes through it.
	 */
	public static Gson jsonSerializer = new Gson();
	
	/**
	 * Returns PUNCH_MULTIPLIER, not PUNCH_MULTIPLIER_CP.
	 */
	public static float getPunchMultiplier(){
		return PUNCH_MULTIPLIER;
	}
	
	/**
	 * Adding 0x100 before formatting forces three hex digits, and dropping the first one keeps
	 * exactly two per byte, including a leading zero. For example, byte 0x0A gives 266, which
	 * becomes "10a" and then "0a". Byte -1 is masked to 255, giving 511, which becomes "1ff" and
	 * then "ff".
	 */
	public static String byteArrayToHexString(byte[] b) {
	  String result = "";
	  for (int i=0; i < b.length; i++) {
	    result +=
	          Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
	  }
	  return result;
	}
	
	/**
	 * Digests the bytes with SHA-1 and returns the 20-byte result as 40 lowercase hex characters.
	 */
	public static String toSHA1(byte[] convertme) {
	    MessageDigest md = null;
	    try {
	        md = MessageDigest.getInstance("SHA-1");
	    }
	    catch(NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return byteArrayToHexString(md.digest(convertme));
	}
	
	/**
	 * Empties target, then probes keys setName_0 through setName_99 and adds each stored value, so
	 * gaps between indices are simply skipped and repeated values collapse in the set.
	 */
	public static void readStringSet(SharedPreferences mPref, String setName, Set<String> target)
	{
		target.clear();
		for (int i=0;i<100;i++){
			String currentStr=mPref.getString(setName+"_"+i, null);
			if (currentStr!=null){
				target.add(currentStr);
			}
		}
	}
	
	public static void writeStringSet(SharedPreferences mPref, String setName, Set<String> target)
	{
		SharedPreferences.Editor edit = mPref.edit();
		
		// Clears every slot readStringSet can see within this same edit, so entries from an
		// earlier, longer list don't survive.
		for (int j=0;j<100;j++){
			edit.remove(setName+"_"+j);
		}
		
		// Sorting through HiScoreComparator decides which ten strings are kept; strings the
		// comparator treats as equal are stored only once.
		HiScoreComparator cpr = new HiScoreComparator();
		TreeSet<String> tmpTreeSet = new TreeSet<String>(cpr);
		tmpTreeSet.addAll(target);
		Iterator<String> itr = tmpTreeSet.iterator();
		int i=0;
		while(itr.hasNext()){
			String currentStr=itr.next();
			edit.putString(setName+"_"+i, currentStr);
			Log.w("PREFERENCE", "Added string:"+setName+"_"+i+"/" +currentStr);
			i++;
			// i is checked after the increment, so only slots 0 to 9 are written: with 12 strings,
			// the first ten in comparator order are saved and two are dropped.
			if (i>9){
				break;// keep at most 10 records
			}
		}
		
	    // commit writes synchronously, so the removals and the new values are applied together.
	    edit.commit();
	}
	
	/**
	 * Codes without a case, such as GAMETYPE_NET, return an empty string.
	 */
	public static String gametypeToString(int gametype){
		String rslt="";
		switch(gametype){
			case GAMETYPE_CP:
				rslt = "Android";
				break;
			case GAMETYPE_HS:
				rslt = "Hotseat";
				break;
		}
		return rslt;
	}
	
	/**
	 * Unknown codes give an empty string.
	 */
	public static String hardnessToString(int hardness){
		String rslt="";
		switch(hardness){
			case HARDNESS_HARD:
				rslt = "Hard";
				break;
			case HARDNESS_EASY:
				rslt = "Easy";
				break;
			case HARDNESS_MEDIUM:
				rslt = "Medium";
				break;
		}
		return rslt;
	}
	
	
	
}
