// Stand-in for the ad service's internal round interface (the service is not rebuilt): the one
// method that ab, ac and y implement.
package com.google.android.gms.b;

interface v {
	void a(byte[] data, byte[] key);
}
