/*
 * Wraps one annotated field: the constructor reads its Property annotation, picks its PropertyKind
 * from the Java type and makes it accessible, and get then reads the field from an item.
 */
package com.torrotro.deployit.plugin.api.reflect;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Property;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A property of a configuration item: a field annotated with {@link Property}.
 */
public class PropertyDescriptor {

    private final Field field;
    private final Property property;
    private final PropertyKind kind;

    PropertyDescriptor(Field field) {
        this.field = field;
        this.property = field.getAnnotation(Property.class);
        this.kind = kindOf(field);
        // Lets get read fields that are not public, such as Host's package-private ones in
        // ValidatorTest.
        field.setAccessible(true);
    }

    /**
     * Taken from the field's Java type; a set or list is of strings when its element type is
     * String, else of CIs. Other types throw IllegalArgumentException.
     */
    private static PropertyKind kindOf(Field field) {
        // Checks go in this order and the first match wins: List<String> gives LIST_OF_STRING, a
        // Date subclass gives DATE, and any Map gives MAP_STRING_STRING whatever its type
        // arguments.
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            return PropertyKind.BOOLEAN;
        } else if (type == int.class || type == Integer.class) {
            return PropertyKind.INTEGER;
        } else if (type == String.class) {
            return PropertyKind.STRING;
        } else if (type.isEnum()) {
            return PropertyKind.ENUM;
        } else if (Date.class.isAssignableFrom(type)) {
            return PropertyKind.DATE;
        } else if (ConfigurationItem.class.isAssignableFrom(type)) {
            return PropertyKind.CI;
        } else if (Set.class.isAssignableFrom(type)) {
            return ofStrings(field) ? PropertyKind.SET_OF_STRING : PropertyKind.SET_OF_CI;
        } else if (List.class.isAssignableFrom(type)) {
            return ofStrings(field) ? PropertyKind.LIST_OF_STRING : PropertyKind.LIST_OF_CI;
        } else if (Map.class.isAssignableFrom(type)) {
            return PropertyKind.MAP_STRING_STRING;
        }
        // Thrown from the constructor, so building a Descriptor for a class with, say, a
        // Collection or long field fails.
        throw new IllegalArgumentException("Property " + field + " has an unsupported type");
    }

    private static boolean ofStrings(Field field) {
        // Only an exact String type argument counts: a raw Set or a Set<? extends String> is taken
        // as a set of CIs.
        return field.getGenericType() instanceof ParameterizedType
                && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == String.class;
    }

    public String getName() {
        return field.getName();
    }

    public PropertyKind getKind() {
        return kind;
    }

    public boolean isRequired() {
        return property.required();
    }

    /**
     * Descriptor treats an empty hint as none.
     */
    String getInputHint() {
        return property.inputHint();
    }

    /**
     * The value the item holds in this property's field.
     */
    public Object get(ConfigurationItem ci) {
        try {
            // An item of another class makes Field.get throw IllegalArgumentException, which is
            // not caught here.
            return field.get(ci);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
