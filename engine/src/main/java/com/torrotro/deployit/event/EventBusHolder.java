/*
 * Owns the process-wide event bus and fills in the user name of auditable events before they are
 * posted. After Spring builds the bean, registerListeners subscribes, in this order: a new
 * instance of each class annotated DeployitEventListener found by classpath scan, each Spring bean
 * implementing SpringInstantiatedListener, and the ServerState singleton. The static register,
 * deregister and publish methods act on the same bus, so callers can use them without the bean.
 */
package com.torrotro.deployit.event;

import com.torrotro.deployit.ServerState;
import com.torrotro.deployit.engine.spi.event.AuditableDeployitEvent;
import com.torrotro.deployit.engine.spi.event.DeployitEventListener;
import com.torrotro.deployit.engine.spi.event.SpringInstantiatedListener;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nl.javadude.scannit.Scannit;
import nl.javadude.t2bus.EventHandlerStrategy;
import nl.javadude.t2bus.T2Bus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class EventBusHolder {

	private static final Logger logger = LoggerFactory.getLogger(EventBusHolder.class);
	
	/**
	 * Static, so every caller and every instance share one bus.
	 */
	private static final AtomicReference<T2Bus> EVENT_BUS = new AtomicReference<T2Bus>(new T2Bus());

	/**
	 * With required = false the context starts even without such beans; the empty list then stays
	 * and the loop below does nothing.
	 */
	@Autowired(required = false)
	List<SpringInstantiatedListener> springlisteners = new ArrayList<SpringInstantiatedListener>();
	
	@PostConstruct
	public void registerListeners() throws InstantiationException,
			IllegalAccessException {
		logger.info("Finding all Listeners...");
		Scannit scannit = Scannit.getInstance();
		for (Class<?> clazz : scannit
				.getTypesAnnotatedWith(DeployitEventListener.class)) {
			logger.info("Registering Listener: {}", clazz);
			// newInstance needs an accessible no-argument constructor on each annotated class; if
			// it fails, the exception aborts bean startup.
			register(clazz.newInstance());
		}

		for (SpringInstantiatedListener springlistener : springlisteners) {
			logger.info("Registering spring-instantiated object: {}",
					springlistener);
			register(springlistener);
		}

		register(ServerState.getInstance());
	}

	public static void register(Object listener) {
		EVENT_BUS.get().register(listener);
	}

	public static void deregister(Object listener) {
		EVENT_BUS.get().unregister(listener);
	}

	public static void publish(Object event) {
		// The name is set before posting, so subscribers already see it.
		fillUsername(event);
		EVENT_BUS.get().post(event);
	}

	public static void publish(Object event, EventHandlerStrategy strategy) {
		fillUsername(event);
		EVENT_BUS.get().post(event, strategy);
	}

	private static void fillUsername(Object event) {
		// Only auditable events whose username is null or "unknown" are filled. The name comes
		// from the current thread's Spring Security authentication, and "system" is used when
		// there is no authentication or its name is null. For example, an event published from a
		// thread with no authentication gets "system".
		if (event instanceof AuditableDeployitEvent
				&& !isUserNameAlreadyFilled((AuditableDeployitEvent) event)) {
			Authentication authentication = SecurityContextHolder.getContext()
					.getAuthentication();
			String userName = null;
			if (authentication != null) {
				userName = authentication.getName();
			}
			((AuditableDeployitEvent) event).username = (userName != null) ? userName : "system";
		}
	}

	private static boolean isUserNameAlreadyFilled(AuditableDeployitEvent event) {
		return event.username != null
				&& !"unknown".equals(event.username);
	}

}
