/*
 * Parses two source files line by line into maps from "type.name" to a hex value. A line
 * containing "class X" sets the current type, and a line containing "int name = 0x...;" adds an
 * entry under it; entries under styleable are left out. The test requires the built file to give
 * more than 250 entries, each with the same value in the committed file.
 */
package com.bridanix.beta.weathermaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt builds keeps the id that the committed R.java gives it. */
public class RTest {

	private static Map<String, String> ids(String file) throws Exception {
		Map<String, String> ids = new HashMap<String, String>();
		String type = "";
		for (String line : Files.readAllLines(Paths.get(file))) {
			// The class pattern is tried first, so a line matching both counts only as a type
			// header.
			Matcher c = Pattern.compile("class (\\w+)").matcher(line);
			Matcher i = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-f]+);").matcher(line);
			if (c.find()) type = c.group(1);
			else if (i.find() && !type.equals("styleable")) ids.put(type + "." + i.group(1), i.group(2));
		}
		return ids;
	}

	@Test
	public void shippedResourcesKeepTheirCommittedIds() throws Exception {
		Map<String, String> built = ids("target/generated-sources/r/com/bridanix/beta/weathermaps/R.java");
		Map<String, String> committed = ids("src/main/java/com/bridanix/beta/weathermaps/R.java");
		// Stops an empty or unparsed built file from passing with nothing to compare.
		assertTrue(built.size() > 250);
		for (Map.Entry<String, String> e : built.entrySet()) {
			// The key is the failure message; a key missing from the committed file gives null and
			// fails.
			assertEquals(e.getKey(), committed.get(e.getKey()), e.getValue());
		}
	}
}
