/* Stand-in for the Mono runtime's TypeManager: records each activation of a managed peer. */
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {
    public record Activation(String managedType, String signature, Object peer, List<Object> arguments) {}

    public static final List<Activation> activations = new CopyOnWriteArrayList<>();

    private TypeManager() {}

    public static void Activate(String managedType, String signature, Object peer, Object[] arguments) {
        activations.add(new Activation(managedType, signature, peer, java.util.Arrays.asList(arguments)));
    }
}
