/*
 * Opens the guide screen and presses its start button. It then checks that the guide-seen tag was
 * saved to preferences and that MainActivity is the next activity started.
 */
package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zj.qixiangboshi.activity.GuideAty;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {

	@Test
	public void lastButtonRecordsGuideSeenAndOpensMain() {
		GuideAty guide = Robolectric.buildActivity(GuideAty.class).setup().get();
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertEquals(Constants.TAG_GUIDE, SharedPreferenceTool.getSeeGuideTag(guide));
		// Reads the class of the intent that the guide screen started.
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
