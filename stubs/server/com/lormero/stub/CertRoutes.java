/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 */
package com.lormero.stub;

class CertRoutes {

	static void register(StubServer s) {
	}
}
