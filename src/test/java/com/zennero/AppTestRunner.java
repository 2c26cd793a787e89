package com.zennero;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Leaves org.apache.http to the normal class loader: android-all carries stale copies of some of
 * its classes, which break the app's Apache HTTP client under Robolectric's sandbox. The backend
 * stand-in is left there too, so that its servers and state are shared by every sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// one backend stand-in for the whole run, whichever sandbox a test runs in
				.doNotAcquirePackage("backend.")
				// keeps this configuration's sandbox apart from a plain runner's
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
				.build();
	}
}
