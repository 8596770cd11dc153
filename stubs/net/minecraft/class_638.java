// Stand-in for Minecraft's ClientWorld (class_638): keeps the entities by id and prints the sounds,
// entities and particles it is asked for. The particles of one effect are summed into one line.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class class_638 {
    private final class_310 client;
    private final Map<Integer, class_1297> entities = new HashMap<>();
    private String particle;
    private int particles;
    private double sumX, sumY, sumZ;

    public class_638(class_310 client) {
        this.client = client;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public void method_53875(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        if (entity instanceof class_1538 lightning) {
            client.print(String.format(Locale.ROOT, "[Entity] %s at %.1f, %.1f, %.1f%s", entity.method_5864(),
                    entity.method_23317(), entity.method_23318(), entity.method_23321(), lightning.isCosmetic() ? " (cosmetic)" : ""));
        }
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        client.print(String.format(Locale.ROOT, "[Sound] %s at %.1f, %.1f, %.1f (%s, volume %.2f, pitch %.2f, useDistance %s)",
                sound, x, y, z, category, volume, pitch, useDistance));
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        if (!effect.toString().equals(particle)) flushParticles();
        particle = effect.toString();
        particles++;
        sumX += x;
        sumY += y;
        sumZ += z;
    }

    /** Prints the particles added since the last line: their count, type and mean position. */
    public void flushParticles() {
        if (particles == 0) return;
        String line = String.format(Locale.ROOT, "[Particles] %d x %s around %.1f, %.1f, %.1f", particles, particle,
                sumX / particles, sumY / particles, sumZ / particles);
        particles = 0;
        sumX = sumY = sumZ = 0;
        particle = null;
        client.print(line);
    }
}
