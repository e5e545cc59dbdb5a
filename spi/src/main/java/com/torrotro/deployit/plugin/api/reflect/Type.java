/*
 * Maps classes to type names and keeps a shared registry from name to Descriptor, filled only by
 * valueOf(Class); a Type itself carries just its name and compares by it.
 */
package com.torrotro.deployit.plugin.api.reflect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name of a kind of configuration item: the last segment of the class's package, a dot and
 * the class's simple name, such as "udm.Dictionary". Classes in the subpackages of
 * plugin.api.udm take the prefix "udm" as well, so plugin.api.udm.artifact.DerivedArtifact is
 * "udm.DerivedArtifact".
 */
public final class Type {

    private static final String UDM_PACKAGE = "com.torrotro.deployit.plugin.api.udm";

    /**
     * One descriptor per name, made the first time valueOf(Class) meets the name.
     */
    private static final Map<String, Descriptor> DESCRIPTORS = new ConcurrentHashMap<>();

    private final String name;

    private Type(String name) {
        this.name = name;
    }

    public static Type valueOf(Class<?> clazz) {
        String pkg = clazz.getPackageName();
        // com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact gives
        // udm.DeployedArtifact; a class in the default package gets an empty prefix, giving .Name.
        String prefix = pkg.startsWith(UDM_PACKAGE + ".") ? "udm" : pkg.substring(pkg.lastIndexOf('.') + 1);
        // getSimpleName is empty for anonymous classes, and classes with the same last package
        // segment and simple name share one name.
        Type type = new Type(prefix + "." + clazz.getSimpleName());
        // Only the first class met under a name gets its descriptor built, and a failure while
        // building it leaves no entry.
        DESCRIPTORS.computeIfAbsent(type.name, n -> new Descriptor(clazz));
        return type;
    }

    /**
     * The type of that name; it has a descriptor only if valueOf(Class) has met a class of the
     * name.
     */
    public static Type valueOf(String name) {
        return new Type(name);
    }

    /**
     * The descriptor of the class of this name, or null if no such class has been met.
     */
    public Descriptor getDescriptor() {
        return DESCRIPTORS.get(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Type && ((Type) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
