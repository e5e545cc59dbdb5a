// Stand-in for the handler strategy of the t2bus event-bus library, which no registry serves.
package nl.javadude.t2bus;

/**
 * Carries out each handler call of one post, for example on another thread.
 */
public interface EventHandlerStrategy {
    void handle(Runnable handlerCall);
}
