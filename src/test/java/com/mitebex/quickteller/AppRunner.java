package com.mitebex.quickteller;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the host, installing the manifest's content providers before the application
 * starts, as Android does. The VM names itself as Android's, so that libraries which ask (Retrofit)
 * hand their callbacks to the main thread as they do on a device.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
