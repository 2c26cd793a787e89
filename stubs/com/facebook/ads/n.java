// Stand-in for the ad network SDK's ad listener (not rebuilt here).
package com.facebook.ads;

public interface n {
	void a(a_2 ad);

	void a(a_2 ad, b error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
