// Stand-in for Forge's event bus: a registered class's static @SubscribeEvent methods receive each posted
// event that their parameter type accepts, in the order they were registered.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
    private final Set<Class<?>> registered = new HashSet<>();
    private final List<Method> listeners = new ArrayList<>();

    /** Registers the class's static listeners; a class registered before is not registered again. */
    public void register(Class<?> target) {
        if (!registered.add(target)) return;
        for (Method method : target.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            listeners.add(method);
        }
    }

    /** Sends the event to each listener that accepts it; true when it was cancelled. */
    public boolean post(Event event) {
        // Later listeners still get a cancelled event here; Forge skips them unless they set
        // receiveCanceled.
        for (Method listener : listeners) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
