package mobi.quadelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceUtilTest {

	@Test
	public void tapsInsideTheClickWindowAreDropped() {
		long last = 50000L;
		assertTrue(ResourceUtil.isFastClick(last, last + 999));
		assertFalse(ResourceUtil.isFastClick(last, last + 1000));
		// the first tap ever (last time 0) passes
		assertFalse(ResourceUtil.isRepeatedClick(0L, System.currentTimeMillis()));
	}

	@Test
	public void absentConfigKeyIsNull() {
		assertEquals("1", ResourceUtil.getConfig("isGetName"));
		assertNull(ResourceUtil.getConfig("noSuchKey"));
		assertNull(Utils.getConfig("noSuchKey"));
	}
}
