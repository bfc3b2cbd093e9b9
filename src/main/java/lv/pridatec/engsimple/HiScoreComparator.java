package lv.pridatec.engsimple;

import android.util.Log;

import java.util.Comparator;

/**
 * Entries must start with a number followed by a space after the first character. Higher scores
 * sort first.
 */
public class HiScoreComparator implements Comparator<String> {
    @Override
    public int compare(String arg0, String arg1) {
        Log.w("COMPARE", "ARG0:"+arg0+": arg1:"+arg1+":");
        arg0    =   arg0.trim();
        int firstSpace  =   arg0.indexOf(" ",1);
        Log.w("COMPARE","ARG0:"+arg0+": firstSpace:"+firstSpace+" trimmable:"+arg0.substring(0,firstSpace));
        // Integer.decode also accepts hex and octal forms such as "0x1F".
        int score0 =   Integer.decode(arg0.substring(0,firstSpace).trim());

        arg1    =   arg1.trim();
        firstSpace  =   arg1.indexOf(" ",1);
        int score1 =   Integer.decode(arg1.substring(0,firstSpace).trim());
        Log.w("COMPARE", "score0:"+score0+": score1:"+score1+":");
        int sign;

        // equal scores are ordered by the rest of the entry, so duplicates with other dates are kept in sorted sets
        if (score1  - score0 ==  0 ){
            sign=   arg0.compareTo(arg1);
        }  else {
            // Example: score0 = 50 and score1 = 80 gives 30, so the 80 entry sorts first.
            sign  =   score1  - score0;
        }
        return sign;
	}
}
