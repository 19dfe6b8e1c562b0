/*
 * An Android test case whose single test only prints a line.
 */
package com.ixravel.syrifen;

import android.test.AndroidTestCase;

public class MyTest extends AndroidTestCase{
	public void testSave() throws Throwable {
		System.out.println("aaaa");
	}
}
