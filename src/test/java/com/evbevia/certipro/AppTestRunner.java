package com.evbevia.certipro;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner whose sandbox leaves org.apache.http.* to the normal class path.
 * android-all ships 22 old org.apache.http classes (conn.ssl.SSLSocketFactory, the hostname
 * verifiers, conn.scheme.SocketFactory, params.HttpParams, ...) and the sandbox prefers them
 * to httpclient 4.5.14's, which breaks DefaultHttpClient on https with
 * IncompatibleClassChangeError (SSLSocketFactory does not implement SchemeSocketFactory).
 *
 * <p>The backend replacement's package is left to the class path too, so that every test sees the one server
 * that binds the port, whatever sandbox it runs in.
 *
 * <p>It also has Robolectric create the manifest's content providers before Application.onCreate,
 * as a device does (stock Robolectric creates none), so that
 * com.google.firebase.provider.FirebaseInitProvider initializes FirebaseApp.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // the backend replacement (stubs/backend) is one server per JVM, shared by every sandbox
                .doNotAcquirePackage("backend.")
                // InstrumentationConfiguration.equals() ignores packagesToNotAcquire, so without a
                // difference it does see, a sandbox made for a stock-runner test would be reused.
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        // AndroidTestEnvironment.setInstallContentProviders(boolean): public in Robolectric 4.18.1
        // but not called by the stock runner; it must be set before setUpApplicationState.
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // FirebaseApp keeps its instances in a static map that outlives the test's Application;
        // without this, the next test's FirebaseInitProvider would get the stale [DEFAULT] app.
        try {
            Class.forName("com.google.firebase.FirebaseApp", true,
                            bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getMethod("clearInstancesForTest").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
