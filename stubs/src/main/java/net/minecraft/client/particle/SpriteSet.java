// Stand-in for Minecraft's SpriteSet: the textures that assets/<ns>/particles/<path>.json names.
// A missing description or texture fails.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;

public final class SpriteSet {
    private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");
    private final List<ResourceLocation> sprites;

    private SpriteSet(List<ResourceLocation> sprites) { this.sprites = sprites; }

    /**
     * Gives a texture id; the game's SpriteSet gives an atlas sprite.
     */
    public ResourceLocation get(Random random) { return sprites.get(random.nextInt(sprites.size())); }

    public static SpriteSet load(ResourceLocation particle) {
        String description = "assets/" + particle.getNamespace() + "/particles/" + particle.getPath() + ".json";
        List<ResourceLocation> sprites = new ArrayList<>();
        try (InputStream in = resource(description)) {
            Matcher m = TEXTURES.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("No textures in " + description);
            Matcher s = STRING.matcher(m.group(1));
            while (s.find()) {
                ResourceLocation id = ResourceLocation.parse(s.group(1));
                resource("assets/" + id.getNamespace() + "/textures/particle/" + id.getPath() + ".png").close();
                sprites.add(id);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures in " + description);
        return new SpriteSet(sprites);
    }

    private static InputStream resource(String path) {
        InputStream in = SpriteSet.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing resource " + path);
        return in;
    }
}
