/*
 * Checks that Logger cuts tags to Android's 23-character limit and derives a class's tag from its
 * simple name.
 */
package com.renbetix.ads.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void tagsAreCutTo23Characters() {
		assertEquals("ClickDatabaseOpenHelper", Logger.truncateTag("ClickDatabaseOpenHelperForAds"));
		assertEquals("Logger", Logger.getTag(Logger.class));
	}
}
