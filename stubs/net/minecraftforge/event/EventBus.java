// Stand-in for Forge's EventBus (Forge cannot be had here): dispatches by reflection.
package net.minecraftforge.event;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.lang.reflect.Method;
import java.util.Map;

public class EventBus {
    private final ListMultimap<Object, Method> listeners = LinkedListMultimap.create();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(ForgeSubscribe.class) && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
                listeners.put(target, method);
            }
        }
    }

    /**
     * Listeners run in registration order with no priorities or cancellation, and nothing is
     * returned, unlike Forge, whose post honours EventPriority and returns whether the event was
     * cancelled.
     */
    public void post(Event event) {
        for (Map.Entry<Object, Method> listener : listeners.entries()) {
            if (!listener.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.getValue().invoke(listener.getKey(), event);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
