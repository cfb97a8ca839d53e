/*
 * Test runner for the stand-in phone: Robolectric's sandbox would load
 * com.android.internal.telephony.ITelephony from android-all, which has no endCall(); this runner
 * has it take the replacement in stubs/main instead, so CallBlockReceiver runs unchanged.
 */
package com.sellemex.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class PhoneTestRunner extends RobolectricTestRunner {
	public PhoneTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony")
				.build();
	}
}
