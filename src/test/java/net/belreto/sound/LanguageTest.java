/*
 * Checks that en_us.json translates every key the mod uses: four keys listed by hand plus the
 * first string argument of each method_43471 or method_43473 call found in the .java files under
 * src/main/java. Keys missing from the JSON stay in the set and are printed by the failing
 * assertion.
 */
package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

class LanguageTest {
    @Test
    void everyKeyTheSourcesUseIsTranslated() throws Exception {
        Map<?, ?> lang = new Gson().fromJson(Files.readString(Path.of("src/main/resources/assets/deathsound/lang/en_us.json")), Map.class);
        Set<String> keys = new TreeSet<>(List.of("key.deathsounds.toggle",
                "deathsound.filter.mode.everyone", "deathsound.filter.mode.others", "deathsound.filter.mode.list"));
        // Only a string literal written directly as the first argument is captured, so keys passed
        // any other way must be in the hand-written set above.
        Pattern call = Pattern.compile("method_4347[13]\\(\"([^\"]+)\"[,)]");
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                Matcher m = call.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        keys.removeAll(lang.keySet());
        assertEquals(Set.of(), keys);
    }
}
