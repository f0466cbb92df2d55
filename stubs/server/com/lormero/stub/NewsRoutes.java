/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 */
package com.lormero.stub;

class NewsRoutes {

	static void register(StubServer s) {
	}
}
