/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/** Texts are not laid out in lines here: the alignment is not used. */
public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
