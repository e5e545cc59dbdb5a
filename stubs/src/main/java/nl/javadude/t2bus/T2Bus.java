// Stand-in for the bus of the t2bus event-bus library, which no registry serves: a working
// synchronous bus.
package nl.javadude.t2bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event to every public one-argument {@link Subscribe} method of the
 * registered listeners whose parameter type accepts the event.
 */
public class T2Bus {

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        post(event, Runnable::run);
    }

    public void post(Object event, EventHandlerStrategy strategy) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    strategy.handle(() -> invoke(listener, method, event));
                }
            }
        }
    }

    private static void invoke(Object listener, Method method, Object event) {
        try {
            method.invoke(listener, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
