// Part of the Fabric Loader stand-in: the class loader that the game and the mods run in. Each of
// their classes passes through the Mixin transformer before it is defined, as in Fabric Loader.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class GameClassLoader extends ClassLoader {
    /** Loaded once, by the launcher's own class loader, and shared with the game. */
    private static final String[] SHARED = {
            "net.fabricmc.loader.", "net.fabricmc.api.", "org.spongepowered.", "org.objectweb.asm.",
            "org.slf4j.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian."
    };

    static {
        registerAsParallelCapable();
    }

    GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = readClass(name);
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = MixinServiceStandIn.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    /** The class file from the class path, or null for JDK and shared classes. */
    private byte[] readClass(String name) throws ClassNotFoundException {
        for (String prefix : SHARED) {
            if (name.startsWith(prefix)) return null;
        }
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || url.getProtocol().equals("jrt")) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }
}
