package net.belreto.sound;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.impl.Launcher;

/**
 * Starts the mod the way the README's start command does, through the stand-in launcher (mixins
 * woven, fresh classes each time) in the given game folder, feeds it host lines and returns what
 * the client printed.
 */
final class Game {
    static String run(Path gameDir, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8)) {
            Launcher.launch(gameDir, new BufferedReader(new StringReader(String.join("\n", lines))), print);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A properties file of the game folder, e.g. config/deathsound.properties. */
    static Properties read(Path gameDir, String file) throws Exception {
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve(file))) {
            props.load(reader);
        }
        return props;
    }
}
