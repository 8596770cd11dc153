// Stand-in for Minecraft's MutableText (class_5250): content plus appended texts. Colours are not
// kept, since the stand-in client prints plain text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(class_7417 content) {
        this.content = content;
    }

    /**
     * The formatting is ignored and the same text comes back unchanged, unlike Minecraft's
     * MutableText, which adds it to the text's style.
     */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content.resolve());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}
