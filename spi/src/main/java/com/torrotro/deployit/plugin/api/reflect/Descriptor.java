/*
 * Builds, once per class, an ordered map from property name to PropertyDescriptor, and uses it to
 * validate items and to create them. validate reports required properties with no value first and
 * then appends validateInputHint's results, each in property order. newInstance creates an item,
 * sets its id, then runs every post-constructor Scannit finds whose Process type is among the
 * item's configuration-item types as gathered by collectTypes.
 */
package com.torrotro.deployit.plugin.api.reflect;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.javadude.scannit.Scannit;

/**
 * What a class of configuration items holds: the fields annotated with {@link Property}, its
 * superclasses' first.
 */
public class Descriptor {

    private final Class<?> clazz;

    /**
     * Keyed by field name in insertion order; a subclass field that reuses a superclass field's
     * name replaces its descriptor but keeps the superclass's place.
     */
    private final Map<String, PropertyDescriptor> properties = new LinkedHashMap<>();

    Descriptor(Class<?> clazz) {
        this.clazz = clazz;
        // Adding each class at index 0 puts the root first, so for C extends B the loop yields
        // Object, B, C and B's properties come before C's.
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Property.class)) {
                    properties.put(field.getName(), new PropertyDescriptor(field));
                }
            }
        }
    }

    /**
     * The property of that name, or null.
     */
    public PropertyDescriptor getPropertyDescriptor(String name) {
        return properties.get(name);
    }

    /**
     * One message for each required property that has no value, then the input-hint failures.
     */
    public List<ValidationMessage> validate(ConfigurationItem ci) {
        List<ValidationMessage> messages = new ArrayList<>();
        for (PropertyDescriptor pd : properties.values()) {
            // A required property that is null gets only this message, since validateInputHint
            // skips null values.
            if (pd.isRequired() && isEmpty(pd.get(ci))) {
                messages.add(new ValidationMessage(ci.getId(), pd.getName(), "Value is required"));
            }
        }
        messages.addAll(validateInputHint(ci));
        return messages;
    }

    /**
     * One message for each value that does not match its property's input hint; a collection's
     * elements and a map's values are checked one by one.
     */
    public List<ValidationMessage> validateInputHint(ConfigurationItem ci) {
        List<ValidationMessage> messages = new ArrayList<>();
        for (PropertyDescriptor pd : properties.values()) {
            String regex = pd.getInputHint();
            Object value = pd.get(ci);
            // An empty inputHint means the property has no hint.
            if (regex.isEmpty() || value == null) {
                continue;
            }
            for (Object each : valuesOf(value)) {
                // matches needs the whole text to match: for the hint [0-9]+, "80" passes while
                // "x" or "8a" fails. Null elements are skipped and anything else is checked by its
                // String.valueOf.
                if (each != null && !String.valueOf(each).matches(regex)) {
                    messages.add(new ValidationMessage(ci.getId(), pd.getName(),
                            String.format("Value [%s] does not match [%s]", each, regex)));
                }
            }
        }
        return messages;
    }

    /**
     * Null, the empty string and empty collections or maps count as missing; a blank string such
     * as " " does not.
     */
    private static boolean isEmpty(Object value) {
        return value == null
                || "".equals(value)
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }

    private static Collection<?> valuesOf(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).values();
        }
        return Collections.singleton(value);
    }

    /**
     * Creates an item of this class with the given id, then runs each post-constructor whose
     * {@link Process} type is the type of the class or of one of its supertypes. The
     * post-constructors are found with Scannit, which the caller must have booted.
     */
    @SuppressWarnings("unchecked")
    public <T extends ConfigurationItem> T newInstance(String id) {
        try {
            // Needs an accessible no-arg constructor; if T does not fit this class, the unchecked
            // cast fails only in the caller.
            T ci = (T) clazz.getDeclaredConstructor().newInstance();
            ci.setId(id);
            Set<Type> types = new HashSet<>();
            collectTypes(clazz, types);
            for (Class<?> pc : Scannit.getInstance().getTypesAnnotatedWith(Process.class)) {
                // Types compare by name, so the Process type of a supertype matches; a matching
                // class that does not implement ConfigurationItemPostConstructor fails with
                // ClassCastException, which the catch below does not wrap.
                if (types.contains(Type.valueOf(pc.getAnnotation(Process.class).type()))) {
                    ((ConfigurationItemPostConstructor) pc.getDeclaredConstructor().newInstance()).process(ci);
                }
            }
            return ci;
        } catch (ReflectiveOperationException e) {
            throw new DeployitException(e, "Could not create [%s] of %s", id, clazz);
        }
    }

    /**
     * The types of the class and of its superclasses and interfaces that are configuration items.
     */
    private static void collectTypes(Class<?> c, Set<Type> types) {
        // Stops at classes and interfaces outside the ConfigurationItem hierarchy, such as Object;
        // each type met is also passed to Type.valueOf, which builds its descriptor if none
        // exists.
        if (c == null || !ConfigurationItem.class.isAssignableFrom(c)) {
            return;
        }
        types.add(Type.valueOf(c));
        collectTypes(c.getSuperclass(), types);
        for (Class<?> i : c.getInterfaces()) {
            collectTypes(i, types);
        }
    }
}
