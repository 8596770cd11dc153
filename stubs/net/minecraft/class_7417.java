// Stand-in for Minecraft's text content (class_7417): a literal string, or a translation key that
// is filled from every assets/<namespace>/lang/en_us.json on the class path, with its %s arguments.
package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public record class_7417(String literal, String key, Object... args) {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;

    public String resolve() {
        if (key == null) return literal;
        String format = language().getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(format);
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                value = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(class_7417.class.getClassLoader().getResources("assets"))) {
                    // Only directories on the class path are read and jar entries are skipped, so
                    // their keys print as themselves, unlike the game, which also loads language
                    // files packed in mod jars.
                    if (!assets.getProtocol().equals("file")) continue;
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }

    @Override
    public String toString() {
        return key == null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
