/*
 * Holds an ordered list of dictionaries with the application, version, environment and container
 * to filter them by, and turns them into one ConsolidatedDictionary. Each filterBy or
 * withAdditionalEntries call returns a new instance that reuses the list and changes one part of
 * the context, so calls chain from of(environment). consolidate asks each dictionary to applyTo
 * the context and drops those that return null. It keeps list order, which decides the winner for
 * a repeated key.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.plugin.api.udm.Application;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.Environment;
import com.torrotro.deployit.plugin.api.udm.IDictionary;
import com.torrotro.deployit.plugin.api.udm.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class Dictionaries {

    private final List<IDictionary> dictionaries;
    private final IDictionary.DictionaryContext context;

    private Dictionaries(List<IDictionary> dictionaries, Application application, Version applicationVersion, Environment environment, Container container) {
        this.dictionaries = dictionaries;
        // When a version is given, its own application replaces the application argument, so the
        // two cannot disagree.
        this.context = makeContext(applicationVersion == null ? application : applicationVersion.getApplication(), applicationVersion, environment, container);
    }

    public static Dictionaries of(Environment environment) {
        return new Dictionaries(environment.getDictionaries(), null, null, environment, null);
    }

    @Deprecated
    public Dictionaries filterBy(Application application) {
        // Passes a null version, so any version chosen earlier is dropped from the context.
        return new Dictionaries(dictionaries, application, null, context.getEnvironment(), context.getContainer());
    }

    public Dictionaries filterBy(Version applicationVersion) {
        return new Dictionaries(
                dictionaries,
                context.getApplication(),
                applicationVersion,
                context.getEnvironment(),
                context.getContainer());
    }

    public Dictionaries filterBy(Container container) {
        return new Dictionaries(
                dictionaries,
                context.getApplication(),
                context.getApplicationVersion(),
                context.getEnvironment(),
                container);
    }

    public Dictionaries withAdditionalEntries(Map<String, String> dictionaryEntries) {
        IDictionary dictionary = inMemoryStorage(dictionaryEntries);
        ArrayList<IDictionary> newDicts = new ArrayList<>();
        // The new entries go first, so in consolidation they override any dictionary defining the
        // same key.
        newDicts.add(dictionary);
        newDicts.addAll(dictionaries);
        return new Dictionaries(
                newDicts,
                context.getApplication(),
                context.getApplicationVersion(),
                context.getEnvironment(),
                context.getContainer()
        );
    }

    private static IDictionary inMemoryStorage(Map<String, String> map) {
        Dictionary dictionary = new Dictionary();
        dictionary.setEntries(map);
        return dictionary;
    }

    public ConsolidatedDictionary consolidate() {
        List<IDictionary> filteredDictionaries =
                dictionaries
                        .stream()
                        .map(d -> d.applyTo(context))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());

        return ConsolidatedDictionary.create(filteredDictionaries);
    }

    private static IDictionary.DictionaryContext makeContext(Application application, Version applicationVersion, Environment environment, Container container) {
        return new IDictionary.DictionaryContext(application, applicationVersion, environment, container);
    }
}
