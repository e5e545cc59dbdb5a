/*
 * Merges several dictionaries into one lookup table and uses it to fill mustache placeholders in
 * property values and deployed names. create adds the dictionaries in order, keeping for each key
 * the first dictionary that defines it. It then expands references between entries and writes the
 * expanded values back. Each resolve call renders through a MustachePlaceholderReplacer built from
 * a fresh snapshot of the entries. Each string that renders fully also records its placeholders,
 * with their rendered values, in resolvedPlaceholders, which persists across calls on the same
 * instance.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.core.AbstractStringView;
import com.torrotro.deployit.core.ListOfStringView;
import com.torrotro.deployit.core.MapStringStringView;
import com.torrotro.deployit.core.SetOfStringView;
import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;
import com.torrotro.deployit.plugin.api.udm.EmbeddedDeployedContainer;
import com.torrotro.deployit.plugin.api.udm.IDictionary;
import com.torrotro.deployit.plugin.api.udm.IEncryptedDictionary;
import com.torrotro.deployit.server.api.util.IdGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ConsolidatedDictionary {

    /**
     * Maps each key to its current value and the id of the dictionary that supplied it; values are
     * overwritten once, after cross-entry expansion in create.
     */
    private Map<String, DictionaryValue> entries = new HashMap<String, DictionaryValue>();
    /**
     * Maps each placeholder name to its rendered value, accumulated over every resolve call; this
     * class only adds or overwrites entries.
     */
    private Map<String, String> resolvedPlaceholders = new HashMap<String, String>();

    public static ConsolidatedDictionary create(Collection<IDictionary> dicts) {
        ConsolidatedDictionary dictionary = new ConsolidatedDictionary();
        Checks.checkNotNull(dicts, "Should not have null dictionaries");

        // Order matters: addDictionary skips keys already present, so an earlier dictionary wins
        // over a later one with the same key.
        for (IDictionary dict : dicts) {
            dictionary.addDictionary(dict);
        }

        // References such as a="{{b}}" are resolved against the merged entries; a cycle, an
        // unknown key or an unterminated marker throws PlaceHolderStateException out of create.
        MapStringStringView expandedMap = PlaceholderExpander.expand(dictionary.getEntries());
        // replaceStringValue changes only the value, so each key keeps the dictionary id recorded
        // for it.
        expandedMap.getWrapped().forEach(dictionary::replaceStringValue);

        return dictionary;
    }

    private void addDictionary(IDictionary dictionary) {
        MapStringStringView dictEntries = toMapStringStringView(dictionary);
        dictEntries.keySet().stream()
                .filter(key -> !entries.containsKey(key))
                .forEach(key -> entries.put(key, new DictionaryValue(dictEntries.getWrappedValue(key), dictionary.getId())));
    }

    public MapStringStringView getEntries() {
        return new MapStringStringView(getWrapped());
    }

    /**
     * Chooses by runtime type: the cast selects the IEncryptedDictionary overload, and any other
     * dictionary has a copy of its entries passed through encrypt().
     */
    private MapStringStringView toMapStringStringView(IDictionary dictionary) {
        if (dictionary instanceof IEncryptedDictionary) return toMapStringStringView((IEncryptedDictionary) dictionary);
        return toEncryptedMapStringStringView(dictionary);
    }

    private MapStringStringView toEncryptedMapStringStringView(IDictionary dictionary) {
        return MapStringStringView
                .copy(dictionary.getEntries())
                .encrypt();
    }

    /**
     * Encrypted entries are put after the plain ones, so when both maps hold a key the encrypted
     * entry is kept.
     */
    private MapStringStringView toMapStringStringView(IEncryptedDictionary encryptedDictionary) {
        MapStringStringView dictEntries = MapStringStringView.copy(encryptedDictionary.getEntries());
        dictEntries.putAll(MapStringStringView.from(encryptedDictionary.getEncryptedEntries()));
        return dictEntries;
    }

    private void replaceStringValue(String key, StringValue newValue) {
        DictionaryValue dictionaryValue = entries.get(key);
        if (dictionaryValue != null) {
            dictionaryValue.value = newValue;
        }
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    /**
     * Unlike get, this returns the StringValue itself, so an EncryptedStringValue stays
     * distinguishable; null for an unknown key.
     */
    public StringValue resolveScannedPlaceholder(String filePlaceholder) {
        DictionaryValue wrappedValue = entries.get(filePlaceholder);
        return wrappedValue != null ? wrappedValue.value : null;
    }

    public String resolveScannedPlaceholderDictionaryId(String filePlaceholder) {
        DictionaryValue wrappedValue = entries.get(filePlaceholder);
        return wrappedValue != null ? wrappedValue.dictionaryId : null;
    }

    public String get(String key) {
        DictionaryValue wrappedValue = entries.get(key);
        return wrappedValue != null ? wrappedValue.value.toString() : null;
    }

    public String getDictionaryId(String key) {
        DictionaryValue wrappedValue = entries.get(key);
        return wrappedValue != null ? wrappedValue.dictionaryId : null;
    }

    /**
     * Builds a new map on each call, so a replacer made from it does not see later changes to
     * entries.
     */
    public Map<String, StringValue> getWrapped() {
        return entries
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().value));
    }

    /**
     * Special values are not interpreted here, so '<ignore>' or '<empty>' are substituted
     * literally, and a missing dictionary key propagates as DictionaryValueException. On success
     * the id is rebuilt from the container and the new name.
     */
    public void resolveDeployedName(EmbeddedDeployedContainer<?, ?> deployed) throws DictionaryValueException {
        String name = deployed.getName();

        if (MustachePlaceholderScanner.hasPlaceholders(name)) {
            MustachePlaceholderReplacer replacer = new MustachePlaceholderReplacer(getWrapped(), false);
            String newName = resolve(replacer, name).toPublicFacingValue();
            checkNewNameValid(deployed.getId(), newName);
            deployed.setId(IdGenerator.generateId(deployed.getContainer(), newName));
        }
    }

    /**
     * For example, a name resolving to "web/1" is rejected for its slash, and one resolving to ""
     * as empty.
     */
    private void checkNewNameValid(String id, String newName) throws DictionaryValueException {
        if (newName.contains("/")) {
            throw new DictionaryValueException("Replaced name [%s] contains extra slashes, was: [%s]", newName, id);
        } else if (newName.isEmpty()) {
            throw new DictionaryValueException("Replaced name for [%s] resolved to empty value.", id);
        }
    }

    /**
     * With this form, missing names found in collection or map elements go into a set that is then
     * discarded; a STRING value with a missing key still throws.
     */
    public Object resolve(Object value, PropertyDescriptor deployablePropDesc) throws DictionaryValueException {
        return resolve(value, deployablePropDesc, new HashSet<>());
    }

    @SuppressWarnings("unchecked")
    public Object resolve(Object value, PropertyDescriptor deployablePropDesc, Set<String> missingPlaceholdersAggregator) throws DictionaryValueException {
        if (value == null) {
            return null;
        }

        MustachePlaceholderReplacer replacer = new MustachePlaceholderReplacer(getWrapped(), false);

        switch (deployablePropDesc.getKind()) {
            case BOOLEAN:
            case INTEGER:
            case LIST_OF_CI:
            case CI:
            case DATE:
            case SET_OF_CI:
            case ENUM:
                //no-op
                return value;

            case STRING:
                // Not caught here: a missing dictionary key in a single string reaches the caller
                // as DictionaryValueException.
                return resolve(replacer, (String) value);
            case SET_OF_STRING:
                return resolveCollection((Set<String>) value, new SetOfStringView(), replacer, missingPlaceholdersAggregator);
            case LIST_OF_STRING:
                return resolveCollection((List<String>) value, new ListOfStringView(), replacer, missingPlaceholdersAggregator);
            case MAP_STRING_STRING:
                return resolveMap((Map<String, String>) value, replacer, missingPlaceholdersAggregator);
            default:
                throw new IllegalStateException("Unknown property kind: " + deployablePropDesc.getKind());
        }
    }

    /**
     * Each value is resolved on its own; one with a missing key is kept unrendered and its missing
     * names are aggregated, so the other entries still resolve. Keys are copied unrendered.
     */
    private Object resolveMap(Map<String, String> value, MustachePlaceholderReplacer replacer, Set<String> missingPlaceholdersAggregator) {
        MapStringStringView resolvedMap = new MapStringStringView();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            try {
                resolvedMap.put(entry.getKey(), resolve(replacer, entry.getValue()));
            } catch (DictionaryValueException e) {
                resolvedMap.put(entry.getKey(), entry.getValue());
                missingPlaceholdersAggregator.addAll(e.getMissingValues());
            }
        }
        return resolvedMap;
    }

    /**
     * On failure the original string is kept and its missing names aggregated; the passed-in view
     * is filled in iteration order and returned.
     */
    private Collection<String> resolveCollection(Collection<String> value, AbstractStringView<?> resolved, MustachePlaceholderReplacer replacer, Set<String> missingPlaceholdersAggregator) {
        for (String s : value) {
            try {
                resolved.add(resolve(replacer, s));
            } catch (DictionaryValueException e) {
                resolved.add(s);
                missingPlaceholdersAggregator.addAll(e.getMissingValues());
            }
        }
        return resolved;
    }

    /**
     * Pairs each '{{' with the next '}}' and records name to rendered value. For "x{{a}}y{{b}}"
     * the first pass finds 1 and 4, giving "a" from placeholder "{{a}}"; the second finds 7 and
     * 10, giving "b"; the third finds no '{{' and stops. startIndex starts at -2 so the first
     * search begins at 0.
     */
    private void collectAllPlaceholders(MustachePlaceholderReplacer replacer, String key) throws DictionaryValueException {
        int endIndex = 0;
        int startIndex = -2;
        while (startIndex != -1) {
            startIndex = key.indexOf("{{", startIndex + 2);
            endIndex = key.indexOf("}}", endIndex + 2);
            if (startIndex != -1 && endIndex != -1) {
                String keyName = key.substring(startIndex + 2, endIndex);
                String placeholder = key.substring(startIndex, endIndex + 2);
                resolvedPlaceholders.put(keyName, replacer.replace(placeholder).toString());
            }
        }
    }

    /**
     * Replacing the whole string first means a missing key throws before anything is recorded.
     */
    private StringValue resolve(MustachePlaceholderReplacer replacer, String key) throws DictionaryValueException {
        StringValue stringValue = replacer.replace(key);
        collectAllPlaceholders(replacer, key);
        return stringValue;
    }

    public Map<String, String> getResolvedPlaceholders() {
        return resolvedPlaceholders;
    }

    /**
     * A mutable holder, so expansion can swap the value while the originating dictionary id stays
     * attached.
     */
    private class DictionaryValue {
        private StringValue value;
        private String dictionaryId;

        public DictionaryValue(StringValue value, String dictionaryId) {
            this.value = value;
            this.dictionaryId = dictionaryId;
        }
    }
}
