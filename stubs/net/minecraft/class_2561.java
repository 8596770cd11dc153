// Stand-in for Minecraft's Text (class_2561): literal or translatable text. getString fills
// translation keys from the en_us.json files on the class path.
package net.minecraft;

public interface class_2561 {
    String getString();

    /** The content: a literal string or a translation key with its arguments. */
    class_7417 method_10851();

    class_5250 method_27661();

    static class_5250 method_43470(String text) {
        return new class_5250(new class_7417(text, null));
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_7417(null, key));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_7417(null, key, args));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    static class_2561 method_30163(String text) {
        return method_43470(text);
    }
}
