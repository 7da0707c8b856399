// Stand-in for the ad service's internal round interface (the service is not rebuilt): the one
// method that BitStateRoundTransform implements.
package com.google.android.gms.crypto;

interface RoundTransform {
	void apply(byte[] srcKey, byte[] dstKey);
}
