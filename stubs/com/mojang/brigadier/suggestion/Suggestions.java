// Stand-in for Brigadier's Suggestions (com.mojang:brigadier, not served here): written from its callers.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(Collection<String> texts) {
        list = texts.stream().distinct().sorted().toList();
    }

    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
