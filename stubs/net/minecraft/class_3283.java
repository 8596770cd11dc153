// Stand-in for Minecraft's ResourcePackManager (class_3283): finds the folder packs in resourcepacks/
// as file/<folder> and keeps the list of enabled ones.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_3283 {
    private final class_310 client;
    private final File directory;
    private final Set<String> available = new LinkedHashSet<>();
    private List<String> enabled = List.of("vanilla");

    public class_3283(class_310 client, File directory) {
        this.client = client;
        this.directory = directory;
    }

    public void method_14445() {
        available.clear();
        available.add("vanilla");
        File[] folders = directory.listFiles(folder -> new File(folder, "pack.mcmeta").isFile());
        if (folders != null) {
            for (File folder : folders) available.add("file/" + folder.getName());
        }
    }

    public Collection<String> method_29210() {
        return enabled;
    }

    /** Packs that were not found by the last scan are left out, as in the game. */
    public void method_14447(Collection<String> ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            if (available.contains(id) && !list.contains(id)) list.add(id);
        }
        enabled = List.copyOf(list);
        client.print("[Resource packs] Enabled: " + String.join(", ", enabled));
    }
}
