// Stand-in for Minecraft's Util (class_156): opening a folder prints it.
package net.minecraft;

import java.io.File;

public class class_156 {
    public static class_158 method_668() {
        return new class_158();
    }

    public static class class_158 {
        public void method_672(File file) {
            class_310.method_1551().print("[Open] " + file.getAbsolutePath());
        }
    }
}
