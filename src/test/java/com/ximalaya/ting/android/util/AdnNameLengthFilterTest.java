/*
 * Robolectric tests of AdnNameLengthFilter set on a real EditText, so setText and append both pass
 * through the filter the way typing would.
 */
package com.ximalaya.ting.android.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdnNameLengthFilterTest {

	private EditText field(int max, boolean ellipsis) {
		EditText text = new EditText(RuntimeEnvironment.getApplication());
		text.setFilters(new InputFilter[] { new AdnNameLengthFilter(max, ellipsis) });
		return text;
	}

	@Test
	public void chineseCharactersCountTwiceAndTheRestIsCut() {
		EditText text = field(10, false);
		// Each Chinese character counts 2 against max 10. Six characters need 12, so five fit, and
		// the full field then takes nothing more.
		text.setText("一二三四五六");
		assertEquals("一二三四五", text.getText().toString());
		text.append("abc");
		assertEquals("一二三四五", text.getText().toString());
	}

	@Test
	public void latinFitsWholeAndACutAddsTheEllipsisWhenAsked() {
		assertEquals("abcdefghij", field(10, false).getText().append("abcdefghij").toString());
		EditText text = field(4, true);
		// Max 4 keeps "abcd" and adds "..." on top, so the result is longer than the limit.
		text.setText("abcdef");
		assertEquals("abcd...", text.getText().toString());
	}
}
