/*
 * Stand-in for the Mono runtime (mono.android.Runtime): no managed side runs here, so it keeps each
 * registration and each native call that a Java callable wrapper hands it, for a run to read.
 */
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Runtime {
    public record Registration(String managedType, Class<?> javaClass, String methods) {}

    public record Call(Object peer, String method, List<Object> arguments) {}

    public static final List<Registration> registrations = new CopyOnWriteArrayList<>();
    public static final List<Call> calls = new CopyOnWriteArrayList<>();

    private Runtime() {}

    public static void register(String managedType, Class<?> javaClass, String methods) {
        registrations.add(new Registration(managedType, javaClass, methods));
    }

    /** Where a wrapper's native n_* method lands (through its shadow). */
    public static void invoke(Object peer, String method, Object... arguments) {
        calls.add(new Call(peer, method, java.util.Arrays.asList(arguments)));
    }
}
